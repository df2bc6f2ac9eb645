package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.h5gamessdk.model.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * SDK本地配置及历史帐号存储
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "sq_h5_sdk_pref";
    private static final String KEY_ACCOUNTS = "sq_h5_sdk_accounts";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    /** 历史帐号，按保存先后排列（最近保存的在末尾，登录页倒序显示） */
    public static ArrayList<Account> getAccountsList(Context context) {
        ArrayList<Account> list = new ArrayList<Account>();
        try {
            JSONArray array = new JSONArray(getString(context, KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new Account(obj.optString("name"), obj.optString("pwd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 保存帐号，已存在的同名帐号移到最近 */
    public static void addAccount(Context context, Account account) {
        ArrayList<Account> list = getAccountsList(context);
        remove(list, account.getName());
        list.add(account);
        saveAccounts(context, list);
    }

    public static void removeAccount(Context context, Account account) {
        ArrayList<Account> list = getAccountsList(context);
        remove(list, account.getName());
        saveAccounts(context, list);
    }

    private static void remove(ArrayList<Account> list, String name) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(name)) list.remove(i);
        }
    }

    private static void saveAccounts(Context context, ArrayList<Account> list) {
        JSONArray array = new JSONArray();
        try {
            for (Account account : list) {
                array.put(new JSONObject().put("name", account.getName()).put("pwd", account.getPwd()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setString(context, KEY_ACCOUNTS, array.toString());
    }
}
