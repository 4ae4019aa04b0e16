/*
 * Holds a name with two flags, isReal and isVideo, all set through one constructor.
 */
package com.belbedor.txgy.bean;

public class RecommendPersonInfo {

    public String name;
    public boolean isReal;
    public boolean isVideo;

    public RecommendPersonInfo(String name, boolean isReal, boolean isVideo) {
        this.name = name;
        this.isReal = isReal;
        this.isVideo = isVideo;
    }
}
