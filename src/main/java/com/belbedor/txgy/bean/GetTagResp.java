package com.belbedor.txgy.bean;

import java.util.List;

/**
 *获取标签数据接口
 */
public class GetTagResp {
    /** 交友性质-标签列表 */
    public List<TagChooseBean> relation;
    /** 职业-标签列表 */
    public List<TagChooseBean> occupation;
    /** 性格-标签列表 */
    public List<TagChooseBean> characters;
    /** 标签列表 */
    public List<TagChooseBean> label;
}
