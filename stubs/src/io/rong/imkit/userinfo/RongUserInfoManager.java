// Stand-in for RongCloud's IM kit (RongUserInfoManager): names and portraits of users. getUserInfo
// answers from memory; a user not yet known is fetched from the relay's im/user_info in the
// background (null is returned meanwhile) and the observers (the conversation screens) are told on
// the main thread when it arrives.
package io.rong.imkit.userinfo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RelayHttp;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RongUserInfoManager {
    private static final String TAG = "RongUserInfoManager";
    private static final RongUserInfoManager instance = new RongUserInfoManager();

    /** Told on the main thread when a user's info arrived. */
    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);
    }

    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private final Set<String> loading = new HashSet<>();
    private final List<UserDataObserver> observers = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rong-user-info");
        thread.setDaemon(true);
        return thread;
    });

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /** The user's info if known; otherwise null, and it is fetched for the observers. */
    public UserInfo getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        UserInfo info = cache.get(userId);
        if (info != null) {
            return info;
        }
        // No user info provider can be set: unknown users always come from the relay. RongCloud
        // asks the provider the app registered instead.
        String token = RongIMClient.getInstance().getToken();
        if (token == null) {
            return null;
        }
        synchronized (loading) {
            if (!loading.add(userId)) {
                return null;
            }
        }
        executor.execute(() -> fetch(token, userId));
        return null;
    }

    public void addUserDataObserver(UserDataObserver observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    private void fetch(String token, String userId) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("token", token);
        fields.put("user_id", userId);
        UserInfo info = null;
        try {
            JSONObject reply = RelayHttp.post("im/user_info", fields);
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("code") == RelayHttp.CODE_SUCCESS && data != null) {
                String portrait = data.optString("portrait");
                info = new UserInfo(userId, data.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
                cache.put(userId, info);
            } else {
                Log.w(TAG, "im/user_info refused for " + userId + ": " + reply);
            }
        } catch (IOException e) {
            Log.w(TAG, "im/user_info: " + e);
        }
        synchronized (loading) {
            // Unknown users may be asked again later.
            loading.remove(userId);
        }
        if (info != null) {
            UserInfo arrived = info;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (UserDataObserver observer : new ArrayList<>(observers)) {
                    observer.onUserUpdate(arrived);
                }
            });
        }
    }
}
