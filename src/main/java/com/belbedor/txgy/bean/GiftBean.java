/*
 * Describes one gift with id, file, price, image, name and count; isChoose marks selection and
 * setChoose sets it.
 */
package com.belbedor.txgy.bean;

public class GiftBean {
    //id
    public int id;
    public String file;
    public String price;
    public String image;
    public String name;
    public String num;

    public boolean isChoose;

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
