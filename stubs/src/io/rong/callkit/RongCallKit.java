// Stand-in for RongCloud's call kit (RongCallKit): startSingleCall opens the call screen for a
// call with one user. The real kit finds the screen through the manifest's call intent action;
// here it is the app's call screen, com.belbedor.txgy.message.MyCallActivity (a SingleCallActivity
// registered in the app's manifest), started by class name.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RongCallKit {
    static final String CALL_ACTIVITY = "com.belbedor.txgy.message.MyCallActivity";
    static final String EXTRA_TARGET_ID = "targetId";
    static final String EXTRA_MEDIA_TYPE = "mediaType";

    private static RongCallCustomerHandlerListener customerHandlerListener;

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /**
     * No check for a call already in progress here, unlike the kit.
     */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Intent intent = new Intent();
        intent.setClassName(context, CALL_ACTIVITY);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_MEDIA_TYPE, mediaType.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setCustomerHandlerListener(RongCallCustomerHandlerListener listener) {
        customerHandlerListener = listener;
    }

    public static RongCallCustomerHandlerListener getCustomerHandlerListener() {
        return customerHandlerListener;
    }
}
