/*
 * Shared string constants for web page handling. These are query flags for opening and closing
 * pages, a pagestyle parameter with values 0 and 1, a default referer, and URL scheme prefixes.
 */
package com.lanrato.h5gamessdk.activity;

public interface IWebUrl {
	public static final String NAME_PAGESTYLE = "pagestyle";
	public static final String FLAG_PARAMS_INNER_OPEN = "sq_new=1";
	public static final String FLAG_PARAMS_OUT_OPEN = "sq_out=1";
	public static final String FLAG_PARAMS_BACK_CLOSE = "backclose=1";
	/**
	 * Built from NAME_PAGESTYLE, so this flag reads pagestyle=0 and the PORT flag below differs
	 * only in the value 1.
	 */
	public static final String FLAG_PARAMS_PAGESTYLE_LAND = NAME_PAGESTYLE + "=0";
	public static final String FLAG_PARAMS_PAGESTYLE_PORT = NAME_PAGESTYLE + "=1";
	
	public static final String NAME_DEFAULT_REFERER_DEMAIN="http://portal.example";
	
	/**
	 * Every scheme prefix keeps its trailing colon, so it can be matched against the start of a
	 * URL with nothing appended.
	 */
	public static final String SCHEME_HTTP = "http:";
	public static final String SCHEME_HTTPS = "https:";
	public static final String SCHEME_TEL = "tel:";
	public static final String SCHEME_ALIPAY = "alipay:";
	public static final String SCHEME_ALIPAYS = "alipays:";
	public static final String SCHEME_WEIXIN = "weixin:";
	public static final String SCHEME_QQ = "mqqwpa:";
	public static final String SCHEME_QQ_GROUP = "mqqopensdkapi:";
	public static final String SCHEME_MAILTO = "mailto:";
}
