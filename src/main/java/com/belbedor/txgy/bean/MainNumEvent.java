/*
 * Carries one string, num_dynamic, set by the constructor and exposed through a getter and setter
 * over the same public field.
 */
package com.belbedor.txgy.bean;

public class MainNumEvent {
    public String num_dynamic;

    public MainNumEvent(String num_dynamic) {
        this.num_dynamic = num_dynamic;
    }

    public String getNum_dynamic() {
        return num_dynamic;
    }

    public void setNum_dynamic(String num_dynamic) {
        this.num_dynamic = num_dynamic;
    }
}
