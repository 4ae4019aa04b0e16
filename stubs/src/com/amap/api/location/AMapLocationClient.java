// Stand-in for AMap's AMapLocationClient (the served SDK needs its cloud and a GPS): it reports the
// position the phone stand-in was told with its `where` command, read from the Java system
// properties phone.lat, phone.lng and phone.city (phone.province when set). Without them it
// reports error 12 (no position). Reports arrive on the main looper after startLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /** The SDK refuses to start before the privacy notice was shown and agreed to. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先调用updatePrivacyShow和updatePrivacyAgree");
        }
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("phone.lat");
        String lng = System.getProperty("phone.lng");
        try {
            if (lat == null || lng == null) {
                throw new NumberFormatException();
            }
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限或无法获取位置 #1201");
            return location;
        }
        location.setErrorCode(0);
        location.setErrorInfo("success");
        if (option.isNeedAddress()) {
            String city = System.getProperty("phone.city", "");
            String province = System.getProperty("phone.province", "");
            location.setCity(city);
            location.setProvince(province);
            location.setAddress(province + city);
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
