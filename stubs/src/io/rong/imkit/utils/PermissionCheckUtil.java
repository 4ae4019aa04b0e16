// Stand-in for RongCloud's IM kit (PermissionCheckUtil): when a kit part needs a permission the
// app lacks (the picture plugin: storage), it first asks the app's listener
// (setRequestPermissionListListener), which may explain and request it; the listener answers
// through the callback (confirmed: the kit requests the permissions itself). Without a listener
// the kit requests them right away. The part runs on the next tap once they are granted.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    private static IRequestPermissionListListener requestPermissionListListener;

    public interface IRequestPermissionListListener {
        void onRequestPermissionList(Context context, List<String> permissionList, IPermissionEventCallback callback);
    }

    public interface IPermissionEventCallback {
        /** Go on: the kit requests the permissions. */
        void confirmed();

        /** The user declined; nothing is requested. */
        void cancelled();
    }

    public static void setRequestPermissionListListener(IRequestPermissionListListener listener) {
        requestPermissionListListener = listener;
    }

    /** True when every permission is granted; otherwise asks for the missing ones and is false. */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        Context context = fragment.requireContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        String[] request = missing.toArray(new String[0]);
        if (requestPermissionListListener == null) {
            fragment.requestPermissions(request, requestCode);
            return false;
        }
        requestPermissionListListener.onRequestPermissionList(context, missing, new IPermissionEventCallback() {
            @Override
            public void confirmed() {
                if (fragment.isAdded()) {
                    fragment.requestPermissions(request, requestCode);
                }
            }

            @Override
            public void cancelled() {
            }
        });
        return false;
    }
}
