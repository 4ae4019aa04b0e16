// Stand-in for RongCloud's call kit (RongCallCustomerHandlerListener): the app's hook into the
// call screen, set with RongCallKit.setCustomerHandlerListener. SingleCallActivity tells it when a
// call connects and when it ends; the other methods belong to group calls and incoming calls,
// which this stand-in does not have.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.List;

public interface RongCallCustomerHandlerListener {
    List<String> handleActivityResult(int requestCode, int resultCode, Intent data);

    void addMember(Context context, ArrayList<String> existedMemberList);

    void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType);

    void onCallConnected(RongCallSession callSession, SurfaceView localVideo);

    void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);

    void onCallMissed(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);
}
