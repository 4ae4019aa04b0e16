package com.belbedor.txgy.info.listener;

/**
 * @Description:选择城市的回调
 */
public interface ChooseCityListener {
    /**
     * Gives the typed note and the chosen city.
     */
    void chooseCityResult(String bio,String city);
}
