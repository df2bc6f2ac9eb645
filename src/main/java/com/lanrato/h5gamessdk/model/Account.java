package com.lanrato.h5gamessdk.model;

/**
 * 本地保存的账号密码
 */
public class Account {
    public String name;
    private String pwd;

    public Account(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
