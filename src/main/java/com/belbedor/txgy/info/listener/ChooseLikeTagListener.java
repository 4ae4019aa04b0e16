package com.belbedor.txgy.info.listener;

import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

/**
 * @Description:选择标签的回调
 */
public interface ChooseLikeTagListener {
    /**
     * Gives the like tags with their choice flags and the id of the chosen relation tag.
     */
    void chooseResult(List<TagChooseBean> tagChooseBeans, String relation);
}
