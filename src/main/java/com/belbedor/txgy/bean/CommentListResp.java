/*
 * Wraps one page of comments: the paging figures arrive as strings, and the CommentBean rows for
 * that page sit in list.
 */
package com.belbedor.txgy.bean;

import java.util.List;

public class CommentListResp {
    /**
     * 每页条数
     */
    public String limit;
    /**
     * 当前页
     */
    public String current_page;
    /**
     * 总条数
     */
    public String num;
    /**
     * 总页数
     */
    public String page_num;
    /**
     * 列表
     */
    public List<CommentBean> list;
}
