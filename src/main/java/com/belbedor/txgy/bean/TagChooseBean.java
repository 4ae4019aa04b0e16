/*
 * Holds one selectable tag, with a display name, selection flag, colour, id, type and code, and
 * can travel through an Android Parcel. writeToParcel writes the six fields in a fixed order and
 * the Parcel constructor reads them back in that same order, so both must change together.
 */
package com.belbedor.txgy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagChooseBean implements Parcelable {

    /**
     * Sets only code; every other field stays null or false.
     */
    public TagChooseBean(String code) {
        this.code = code;
    }

    /**
     * vale
     */
    public String name;

    /**
     * 是否选择
     */
    public boolean isChoose;
    /**
     * cz颜色
     */
    public String color;
    /**
     * cz_id
     */
    public String id;

    /**
     * 交友性质 1 是 赚金币 2 是 赚靓号 3 是 高额返点 4 是 共同谋利 5 是 平台最稳定 6 是 相伴一生
     */
    public String type;

    public String code;

    protected TagChooseBean(Parcel in) {
        name = in.readString();
        // The boolean travels as one byte: true writes 1, false writes 0, and any nonzero byte
        // reads back as true.
        isChoose = in.readByte() != 0;
        color = in.readString();
        id = in.readString();
        type = in.readString();
        code = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<TagChooseBean> CREATOR = new Creator<TagChooseBean>() {
        @Override
        public TagChooseBean createFromParcel(Parcel in) {
            return new TagChooseBean(in);
        }

        @Override
        public TagChooseBean[] newArray(int size) {
            return new TagChooseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isChoose ? 1 : 0));
        dest.writeString(color);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(code);
    }
}
