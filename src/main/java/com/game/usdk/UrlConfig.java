package com.game.usdk;

public class UrlConfig {
    public static final String URL_DATA_REPORT = "https://report.sdkvendor.example/index.php?c=android_sdk";

    public static final String URL_U_INIT = "https://gameapi.sdkvendor.example/index.php?c=app-pakageinfo";

    public static final String URL_U_ORDER = "https://pay.sdkvendor.example/index.php?c=order_android_sdk&a=create_order";

    public static final String URL_U_VERIFY_TOKEN = "https://login.sdkvendor.example/index.php?c=sdk-login&a=act_login";

    public static final String URL_FIRST_REPORT = "https://clickdata.sdkvendor.example/controller/pt.php";
    public static final String URL_FIRST_REPORT_V2 = "https://report.sdkvendor.example/index.php?c=android_sdk";
}
