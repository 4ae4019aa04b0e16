/*
 * Callback from the feed filter dialog, delivering the chosen gender value and city.
 */
package com.belbedor.txgy.home.listener;

public interface ChooseFilterListener {
    public void chooseFilterResult(int screenGender,String city);
}
