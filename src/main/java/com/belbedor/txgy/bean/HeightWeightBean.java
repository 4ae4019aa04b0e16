/*
 * One-level picker option that shows the label but reports the value, so picking "170CM" yields
 * "170".
 */
package com.belbedor.txgy.bean;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.List;

/**
 * 身高/体重选项：value 为数字（如 "170"），label 为显示文字（如 "170CM"）。
 */
public class HeightWeightBean implements OptionDataSet {
    private final String value;
    private final String label;

    public HeightWeightBean(String value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public CharSequence getCharSequence() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // No sub-options; null makes this a single-column choice.
        return null;
    }
}
