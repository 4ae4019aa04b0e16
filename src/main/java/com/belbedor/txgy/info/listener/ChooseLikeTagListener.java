package com.belbedor.txgy.info.listener;

import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

/**
 * @Description:选择标签的回调
 */
public interface ChooseLikeTagListener {
    /**
     * isOverChoose is passed as a string flag, not a boolean.
     */
    void chooseResult(List<TagChooseBean> tagChooseBeans, String isOverChoose);
}
