/*
 * Runtime permission requests through AndPermission. The three public methods differ only in the
 * rationale text shown to the user, or in passing none. They all build and start the same request
 * in request().
 */
package com.belbedor.txgy.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限申请（AndPermission）
 */
public class PermissionUtils {

    /**
     * 相机和存储：拍照、选图
     */
    public static final String[] CAMERA_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 麦克风、相机和存储：聊天里发语音、照片和音视频通话
     */
    public static final String[] AUDIO_CAMERA_STORAGE = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Receives the granted or the denied permissions, as AndPermission reports them.
     */
    public interface RequestPermissionCallBack {
        void onRequestPermissionSuccess(List<String> permissions);

        void onRequestPermissionFailure(List<String> permissions);
    }

    /**
     * 定位权限；用户拒绝过一次后再申请时先说明用途
     */
    public static void requestLocationPermission(Activity activity, RequestPermissionCallBack callBack, String[] permissions) {
        // Uses the location rationale text; the permissions argument decides what is actually
        // requested.
        request(activity, callBack, "需要获取您的位置，用于推荐附近的人和同城动态", permissions);
    }

    /**
     * 相机、存储等权限；用户拒绝过一次后再申请时先说明用途
     */
    public static void requestPermission(Activity activity, RequestPermissionCallBack callBack, String[] permissions) {
        // The rationale always mentions camera and storage, whatever permissions are passed.
        request(activity, callBack, "需要相机和存储权限，用于拍照和选择图片", permissions);
    }

    /**
     * 不弹说明直接申请：调用方（聊天页）自己显示了权限说明弹窗
     */
    public static void requestPermissionWithoutRationale(Activity activity, RequestPermissionCallBack callBack, String[] permissions) {
        // A null rationale makes request() skip the dialog entirely.
        request(activity, callBack, null, permissions);
    }

    private static void request(Activity activity, RequestPermissionCallBack callBack, String rationaleText, String[] permissions) {
        // The success and failure callbacks are wired straight to AndPermission's onGranted and
        // onDenied.
        com.yanzhenjie.permission.runtime.PermissionRequest request = AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(callBack::onRequestPermissionSuccess)
                .onDenied(callBack::onRequestPermissionFailure);
        // No rationale handler is registered when rationaleText is null, so AndPermission proceeds
        // with no explanation.
        if (rationaleText != null) {
            // The dialog cannot be dismissed from outside, so the user must choose. "去授权"
            // continues the request through executor.execute(), and "取消" ends it through
            // executor.cancel().
            request.rationale((context, data, executor) -> new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage(rationaleText)
                    .setCancelable(false)
                    .setPositiveButton("去授权", (dialog, which) -> executor.execute())
                    .setNegativeButton("取消", (dialog, which) -> executor.cancel())
                    .show());
        }
        // Nothing is requested until start() is called.
        request.start();
    }
}
