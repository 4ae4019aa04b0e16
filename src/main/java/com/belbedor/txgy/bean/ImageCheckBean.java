package com.belbedor.txgy.bean;

/**
 * msg and success encode the result differently, one as a string and one as an int.
 */
public class ImageCheckBean {

    /**
     *扫描结果 1合规 2不合规
     */
    public String msg;

    /**
     *1 通过 0不合规
     */
    public int success;
}
