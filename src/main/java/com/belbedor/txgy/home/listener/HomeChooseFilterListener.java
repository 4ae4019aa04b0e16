/*
 * Callback reporting a chosen gender, city and age range from a filter.
 */
package com.belbedor.txgy.home.listener;

public interface HomeChooseFilterListener {
    public void chooseFilterResult(String gender,String city,int minAge,int maxAge);
}
