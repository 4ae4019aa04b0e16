package com.belbedor.txgy.network;

/**
 * 服务端统一返回结构 {"code": int, "msg": String, "data": T}；code 为 1 表示成功。
 */
public class BaseReponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 返回 data 字段
     */
    public T getResult() {
        return data;
    }

    /**
     * Only code 1 counts as success. Every other value, 0 included, goes to the error path.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
