/*
 * Defines a custom RongIM message tagged sendGift that carries a gift's image URL, SVGA URL and
 * name; its flags make it count toward unread totals and be stored. The three fields travel as a
 * UTF-8 JSON object through encode and the byte[] constructor. They also travel as a parcel
 * through writeToParcel and the Parcel constructor, whose read order must match the write order.
 * obtain builds an instance for sending.
 */
package com.belbedor.txgy.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.belbedor.txgy.util.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息体
 */
@MessageTag(value = "sendGift",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SendGiftMessageContent extends MessageContent {
    private static final String TAG = "SendGiftMessageContent";

    private String imageUrl;
    private String svgaUrl;
    private String name;

    public static SendGiftMessageContent obtain(String imageUrl,String svgaUrl,String name) {
        SendGiftMessageContent sendGiftMessageContent = new SendGiftMessageContent();
        sendGiftMessageContent.imageUrl = imageUrl;
        sendGiftMessageContent.svgaUrl = svgaUrl;
        sendGiftMessageContent.name = name;
        return sendGiftMessageContent;
    }

    public SendGiftMessageContent() {
    }

    /**
     * Decoding constructor: null data leaves every field null, and a body that is not valid JSON
     * is logged and leaves the fields null as well.
     */
    public SendGiftMessageContent(byte[] data) {
        if (data == null)
            return;
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            LogUtils.e("SendGiftMessageContentUnsupportedEncodingException " + e);
        }

        if (jsonStr == null){
            LogUtils.e("SendGiftMessageContentjsonStr is null ");
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonStr);
            // Each key is read only when present, so a missing key stays null instead of becoming
            // the empty string that optString would return.
            if (object.has("imageUrl"))
                imageUrl = object.optString("imageUrl");
            if (object.has("svgaUrl"))
                svgaUrl = object.optString("svgaUrl");
            if (object.has("name"))
                name = object.optString("name");
            LogUtils.i("SendGiftMessageContentSendGiftMessageContent====" + object.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

    }
    @Override
    public byte[] encode() {
        // JSONObject.put with a null value drops the key, so a null name is encoded as a missing
        // key and decodes back to null.
        JSONObject object = new JSONObject();
        try {
            object.put("svgaUrl", svgaUrl);
            object.put("imageUrl", imageUrl);
            object.put("name", name);
            LogUtils.i("SendGiftMessageContentencode====="+object.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException ", e);
        }

        // Reached only when encoding to UTF-8 fails.
        return null;

    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imgUrl) {
        this.imageUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Extra goes first and then image URL, SVGA URL and name; the Parcel constructor reads
        // them back in exactly this order, so the two must change together.
        ParcelUtils.writeToParcel(parcel, this.getExtra());
        ParcelUtils.writeToParcel(parcel, this.getImageUrl());
        ParcelUtils.writeToParcel(parcel, this.getSvgaUrl());
        ParcelUtils.writeToParcel(parcel, this.getName());
    }

    public SendGiftMessageContent(Parcel in) {

        this.setExtra(ParcelUtils.readFromParcel(in));
        this.setImageUrl(ParcelUtils.readFromParcel(in));
        this.setSvgaUrl(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));

    }

    /**
     * Lets Android rebuild the message from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<SendGiftMessageContent> CREATOR = new Parcelable.Creator<SendGiftMessageContent>() {
        @Override
        public SendGiftMessageContent createFromParcel(Parcel in) {
            return new SendGiftMessageContent(in);
        }

        @Override
        public SendGiftMessageContent[] newArray(int size) {
            return new SendGiftMessageContent[size];
        }
    };

}
