/*
 * Wraps AMap location so each call starts its own one-shot, high-accuracy fix. Every client stays
 * in a shared list until its result arrives or stopLocationService runs. On success the latitude,
 * longitude and city are written to MKUtil under "lat", "lng" and "city". The caller's listener is
 * then called for both success and failure. Access to the list is guarded by this, and clients are
 * destroyed outside the lock.
 */
package com.belbedor.txgy.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德定位封装：每次调用做一次高精度单次定位。定位成功时把经纬度和城市存入 MKUtil
 * （lat、lng、city），供发布动态、筛选和主页距离使用。
 */
public class LocationManager {
    /**
     * The clients that have started and not yet been released. Guarded by this.
     */
    private final List<AMapLocationClient> clients = new ArrayList<>();

    private LocationManager() {
    }

    private static final class Holder {
        private static final LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开始一次定位；结果（成功或失败，同高德 SDK）回调给 listener 后该定位客户端即被销毁。
     * 多个页面可同时发起，互不覆盖监听。
     */
    public void startLocationService(Context context, AMapLocationListener listener) {
        try {
            // Built on the application context so that an in-flight fix does not hold the calling
            // activity.
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A once-location client delivers a single result and then stops on its own.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(aMapLocation -> {
                // Removing and destroying the client before anything else means it is released
                // even if the listener below throws.
                release(client);
                // Only error code 0 counts as success; a null or non-zero result leaves the stored
                // lat, lng and city unchanged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    MKUtil.put("lat", String.valueOf(aMapLocation.getLatitude()));
                    MKUtil.put("lng", String.valueOf(aMapLocation.getLongitude()));
                    MKUtil.put("city", aMapLocation.getCity());
                } else {
                    LogUtils.e("定位失败：" + (aMapLocation == null ? "null" : aMapLocation.getErrorCode()));
                }
                // Called on success and on failure alike, so the listener must handle a null or
                // failed location itself.
                listener.onLocationChanged(aMapLocation);
            });
            // The client is added before startLocation, so release() in the callback always finds
            // it in the list.
            synchronized (this) {
                clients.add(client);
            }
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止并销毁所有还在进行的定位
     */
    public void stopLocationService() {
        List<AMapLocationClient> running;
        synchronized (this) {
            // Copies and empties the list under the lock. Any callback that arrives later then
            // finds nothing to remove and does not destroy the client a second time.
            running = new ArrayList<>(clients);
            clients.clear();
        }
        for (AMapLocationClient client : running) {
            client.onDestroy();
        }
    }

    private void release(AMapLocationClient client) {
        boolean removed;
        synchronized (this) {
            removed = clients.remove(client);
        }
        // Only the caller that removed the client destroys it, so each client is destroyed once
        // whether the callback or stopLocationService gets there first.
        if (removed) {
            client.onDestroy();
        }
    }
}
