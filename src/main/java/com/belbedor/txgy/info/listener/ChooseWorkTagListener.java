package com.belbedor.txgy.info.listener;

import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

public interface ChooseWorkTagListener {

        /**
         * Gives the chosen occupation together with the personal tags.
         */
        void chooseWorkResult(String work, List<TagChooseBean> tagChooseBeans);
}
