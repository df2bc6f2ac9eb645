package com.game.usdk.xutils.http.response;

/**
 * NormalResp desc： 服务器通用响应 {code, msg, data}
 */
public class NormalResp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
