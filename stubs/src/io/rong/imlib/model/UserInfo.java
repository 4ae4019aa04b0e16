// Stand-in for RongCloud's IM lib (UserInfo): a user's id, display name and portrait, as the relay's
// im/user_info answers them (RongUserInfoManager caches them).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    /**
     * No setters here, unlike RongCloud's UserInfo.
     */
    private final String userId;
    private final String name;
    private final Uri portraitUri;
    /** The friend remark; the relay has none, so it stays null and getName() is shown. */
    private String alias;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getAlias() {
        return alias;
    }
}
