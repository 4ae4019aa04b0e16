package com.belbedor.txgy.bean;

/**
 * Response model for the authentication status; auth_status is an int with the four states listed
 * below.
 */
public class AuthResultBean {
    /**
     * 状态 0：未提交 1：待审核 2：通过 3：不通过
     */
    public int auth_status;
    /**
     *视频认证说明
     */
    public String video_failure;
    /**
     * 认证文件
     */
    public String auth_file;
    /**
     * 封面
     */
    public String auth_image;
}
