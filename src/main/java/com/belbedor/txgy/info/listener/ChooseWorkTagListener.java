package com.belbedor.txgy.info.listener;

import com.belbedor.txgy.bean.TagChooseBean;

import java.util.List;

public interface ChooseWorkTagListener {

        /**
         * Gives the worker value together with the chosen tags.
         */
        void chooseWorkResult(String worker, List<TagChooseBean> tagChooseBeans);
}
