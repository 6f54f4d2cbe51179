/*
 * The reply's numeric code, 0 until set, and its message; the tests read 0 with ok as success, 2
 * as a refused login and -1 as no reply.
 */
package com.cyvoria.sdk.d9core.model;

/**
 * The reply every request gets; JsonReader fills it through the public setters.
 */
public class Rsp {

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
