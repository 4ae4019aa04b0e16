// Stand-in for RongCloud's call kit (SingleCallActivity): the screen of a call with one user, built
// in code: the other user's name (android:id/title), the call state and, once connected, its length
// (android:id/summary), and a "挂断" button (android:id/button1; back does the same). It places the
// call through RongCallClient (no media: the other side "answers" after 2 s) and tells the app's
// RongCallCustomerHandlerListener when the call connects and ends; when the call ends, the screen
// closes.
package io.rong.callkit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Locale;

public class SingleCallActivity extends AppCompatActivity implements IRongCallListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String targetId;
    private RongCallCommon.CallMediaType mediaType;
    private TextView nameView;
    private TextView statusView;
    private long connectedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // connectedAt is the session's active time, set when the stubbed client connects; 125
            // s later this shows 02:05.
            long seconds = (System.currentTimeMillis() - connectedAt) / 1000;
            showStatus(String.format(Locale.ROOT, "通话中 %02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    private final RongUserInfoManager.UserDataObserver userDataObserver = info -> {
        if (info.getUserId().equals(targetId)) {
            showName();
        }
    };

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra(RongCallKit.EXTRA_TARGET_ID);
        mediaType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO.name().equals(getIntent().getStringExtra(RongCallKit.EXTRA_MEDIA_TYPE))
                ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#263238"));
        root.setPadding(dp(24), dp(96), dp(24), dp(48));
        nameView = new TextView(this);
        nameView.setId(android.R.id.title);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView = new TextView(this);
        statusView.setId(android.R.id.summary);
        statusView.setTextColor(Color.parseColor("#CFD8DC"));
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.topMargin = dp(12);
        statusParams.bottomMargin = dp(96);
        root.addView(statusView, statusParams);
        Button hangUp = new Button(this);
        hangUp.setId(android.R.id.button1);
        hangUp.setText("挂断");
        hangUp.setTextColor(Color.WHITE);
        GradientDrawable red = new GradientDrawable();
        red.setCornerRadius(dp(28));
        red.setColor(Color.parseColor("#E53935"));
        hangUp.setBackground(red);
        hangUp.setOnClickListener(v -> RongCallClient.getInstance().hangUpCall());
        root.addView(hangUp, new LinearLayout.LayoutParams(dp(160), dp(56)));
        setContentView(root);

        RongUserInfoManager.getInstance().addUserDataObserver(userDataObserver);
        showName();
        RongCallClient.getInstance().setVoIPCallListener(this);
        // Unlike the kit, which also answers incoming calls on this screen, it only places an
        // outgoing call, which RongCallClient plays out on timers.
        RongCallClient.getInstance().startCall(targetId, mediaType);
    }

    private void showName() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        nameView.setText(info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : targetId);
    }

    private void showStatus(String state) {
        statusView.setText((mediaType == RongCallCommon.CallMediaType.VIDEO ? "视频通话" : "语音通话") + " · " + state);
    }

    @Override
    public void onBackPressed() {
        RongCallClient.getInstance().hangUpCall();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        RongUserInfoManager.getInstance().removeUserDataObserver(userDataObserver);
        // Leaving the screen ends the call.
        RongCallClient.getInstance().hangUpCall();
        // Hanging up before clearing the listener still delivers onCallDisconnected here while the
        // screen is closing, so the isFinishing check there stops a second finish().
        RongCallClient.getInstance().setVoIPCallListener(null);
        super.onDestroy();
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        showStatus("正在呼叫…");
    }

    @Override
    public void onRemoteUserRinging(String userId) {
        showStatus("对方已响铃，等待接听…");
    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
        showStatus("对方已接听");
    }

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        connectedAt = callSession.getActiveTime();
        handler.post(tick);
        RongCallCustomerHandlerListener listener = RongCallKit.getCustomerHandlerListener();
        if (listener != null) {
            listener.onCallConnected(callSession, localVideo);
        }
    }

    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        handler.removeCallbacks(tick);
        showStatus(reason == RongCallCommon.CallDisconnectedReason.CANCEL ? "已取消" : "通话结束");
        RongCallCustomerHandlerListener listener = RongCallKit.getCustomerHandlerListener();
        if (listener != null) {
            listener.onCallDisconnected(callSession, reason);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
        RongCallClient.getInstance().hangUpCall();
    }

    @Override
    public void onError(RongCallCommon.CallErrorCode errorCode) {
        showStatus("通话出错");
        RongCallClient.getInstance().hangUpCall();
    }

    // Without media the following never happen; subclasses may still override them.

    @Override
    public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean disabled) {
    }

    @Override
    public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
    }

    @Override
    public void onNetworkReceiveLost(String userId, int lossRate) {
    }

    @Override
    public void onNetworkSendLost(int lossRate, int delay) {
    }

    @Override
    public void onFirstRemoteVideoFrame(String userId, int height, int width) {
    }

    @Override
    public void onAudioLevelSend(String audioLevel) {
    }

    @Override
    public void onAudioLevelReceive(HashMap<String, String> audioLevel) {
    }

    @Override
    public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
    }

    @Override
    public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
    }
}
