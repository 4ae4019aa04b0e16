/*
 * Holds the two forms of an uploaded file's address, the bare path and the full one.
 */
package com.belbedor.txgy.bean;

public class UploadBean {

    /**
     * 返回不带http的地址
     */
    public String url;
    /**
     * 返回带http的地址
     */
    public String fullurl;

}
