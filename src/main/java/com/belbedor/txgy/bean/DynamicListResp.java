package com.belbedor.txgy.bean;

import java.util.List;

/**
 *获取动态列表
 */
public class DynamicListResp {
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
    public List<DynamicInfoBean> list;
}
