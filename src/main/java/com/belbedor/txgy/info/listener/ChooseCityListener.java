package com.belbedor.txgy.info.listener;

/**
 * @Description:选择城市的回调
 */
public interface ChooseCityListener {
    /**
     * Gives the chosen city's display name and its code.
     */
    void chooseCityResult(String cityName,String city_code);
}
