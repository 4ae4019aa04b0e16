/*
 * Call screen that keeps all of SingleCallActivity's behavior and adds debug log lines when a call
 * is dialed out, connected and ended. Every override calls the superclass first, so the library's
 * own handling runs before any logging.
 */
package com.belbedor.txgy.message;

import android.view.SurfaceView;

import com.belbedor.txgy.util.LogUtils;

import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.HashMap;

public class MyCallActivity extends SingleCallActivity {
    /**
     * Logs after super returns, so the line appears only once the library has finished its
     * outgoing-call handling.
     */
    @Override
    public void onCallOutgoing(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallOutgoing(callProfile, localVideo);
        LogUtils.d("--MyCallActivity--------电话已拨出-----");
    }

    @Override
    public void onCallConnected(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallConnected(callProfile, localVideo);
        LogUtils.d("--MyCallActivity--------已建立通话-----");
    }

    /**
     * Runs for every disconnect reason. The reason is passed on to super but not logged.
     */
    @Override
    public void onCallDisconnected(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason) {
        super.onCallDisconnected(callProfile, reason);
        LogUtils.d("--MyCallActivity--------通话结束-----");
    }

    /**
     * This override and each one below only forward to the superclass, so they behave exactly as
     * in SingleCallActivity. Logic placed after the super call keeps the same order as in the
     * three overrides above.
     */
    @Override
    public void onRemoteUserRinging(String userId) {
        super.onRemoteUserRinging(userId);
    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
        super.onRemoteUserJoined(userId, mediaType, userType, remoteVideo);
    }

    @Override
    public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
        super.onRemoteUserInvited(userId, mediaType);
    }

    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
        super.onRemoteUserLeft(userId, reason);
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
        super.onMediaTypeChanged(userId, mediaType, video);
    }

    @Override
    public void onError(RongCallCommon.CallErrorCode errorCode) {
        super.onError(errorCode);
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean disabled) {
        super.onRemoteCameraDisabled(userId, disabled);
    }

    @Override
    public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
        super.onRemoteMicrophoneDisabled(userId, disabled);
    }

    @Override
    public void onNetworkReceiveLost(String userId, int lossRate) {
        super.onNetworkReceiveLost(userId, lossRate);
    }

    @Override
    public void onNetworkSendLost(int lossRate, int delay) {
        super.onNetworkSendLost(lossRate, delay);
    }

    /**
     * Height comes before width in this callback's parameters, and both are passed on in that
     * order.
     */
    @Override
    public void onFirstRemoteVideoFrame(String userId, int height, int width) {
        super.onFirstRemoteVideoFrame(userId, height, width);
    }

    @Override
    public void onAudioLevelSend(String audioLevel) {
        super.onAudioLevelSend(audioLevel);
    }

    @Override
    public void onAudioLevelReceive(HashMap<String, String> audioLevel) {
        super.onAudioLevelReceive(audioLevel);
    }

    @Override
    public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
        super.onRemoteUserPublishVideoStream(userId, streamId, tag, surfaceView);
    }

    @Override
    public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
        super.onRemoteUserUnpublishVideoStream(userId, streamId, tag);
    }

}
