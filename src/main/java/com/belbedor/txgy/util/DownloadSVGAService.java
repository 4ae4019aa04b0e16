/*
 * Runs as a started service that fetches the gift list from the server, keeps the entries whose
 * file contains ".svga", and has SVGAParser download and decode each of those URLs. Every URL that
 * finishes, whether decoding succeeds or fails, is added to finishedSvgaUrls. Once that list
 * contains every URL in allSvgaUrls, it is saved as JSON under the "svgaCache" key through MKUtil
 * and the service stops itself. onStartCommand restores the saved list before requesting the gift
 * list, so a run whose URLs were all handled earlier stops without downloading.
 */
package com.belbedor.txgy.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadSVGAService extends Service {
    /**
     * URLs from the current gift list that contain ".svga"; finishedSvgaUrls is compared against
     * this list to decide when to stop.
     */
    private List<String> allSvgaUrls = new ArrayList<>();
    /**
     * URLs already handled, successfully or not. It starts empty, may be replaced by the saved
     * list, and grows from the decode callbacks.
     */
    private List<String> finishedSvgaUrls = new ArrayList<>();
    private List<GiftBean> allSvgList = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and the foreground notification are only set up on Android 8.0 and later,
        // where notification channels exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.belbedor.mx";
            String CHANNEL_ONE_NAME = "My Background Service";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("糖心公园服务正在运行").build();
            // Puts the service in the foreground with notification id 2, on the low-importance
            // channel created above.
            startForeground(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("DownloadSVGAService------");
        try {
            // Restores the URLs handled in an earlier run; an empty string means none were saved,
            // so the fresh empty list is kept.
            String cache = MKUtil.getString("svgaCache", "");
            if(!TextUtils.isEmpty(cache)){
                finishedSvgaUrls = JSON.parseArray(cache, String.class);
            }
            loadSvga();
        } catch (Exception e) {
            // Any failure while restoring the list or starting the request ends the service.
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }


    private void loadSvga() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the user's token.
        map.put("token", UserManager.getInstance().getToken());
        BaseRequest.getInstance().getApiService()
                .all_gift_list(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<GiftBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> response) {
                        List<GiftBean> list = response.getResult();
                        // Entries are appended to allSvgList rather than replacing it, and then
                        // the URLs are extracted.
                        allSvgList.addAll(list);
                        cacheSvga(allSvgList);
                    }

                    // Without the gift list there is nothing to download, so the service stops.
                    @Override
                    public void onCodeError(BaseReponse reponse) {
                        stopSelf();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        stopSelf();
                    }
                });
    }

    private void cacheSvga(List<GiftBean> allSvgList) {
        SVGAParser parser = new SVGAParser(this);
        for (GiftBean serverSVGA : allSvgList) {
            // This is a substring test, so a file such as "a.svga?v=2" also counts.
            if(serverSVGA.file.contains(".svga")){
                allSvgaUrls.add(serverSVGA.file);
            }
        }
        LogUtils.d("allStartIdList.size-----"+allSvgaUrls.size());
        // With no .svga entries neither branch runs, so nothing is downloaded or saved.
        if(allSvgaUrls!=null&&allSvgaUrls.size()>0){
            LogUtils.d("finishedStartIdList.size-----"+finishedSvgaUrls.size());
            // containsAll ignores order and extra entries. A saved list [b, a, c] against the
            // current [a, b] is a match, so the list is saved again and the service stops without
            // downloading.
            if(finishedSvgaUrls!=null&&finishedSvgaUrls.size()>0&&finishedSvgaUrls.containsAll(allSvgaUrls)){
                MKUtil.put("svgaCache",GsonUtil.obj2Json(finishedSvgaUrls));
                LogUtils.d("stop-----"+finishedSvgaUrls.size());
                stopSelf();
            }else{
                // Otherwise every current URL is decoded, including ones already in the saved
                // list.
                for (String giftUrl:allSvgaUrls) {
                    showServerSVG(parser, giftUrl);
                }
            }
        }
    }

    private void showServerSVG(SVGAParser parser,String giftUrl) {
        try {
            // Decoding runs asynchronously, so the stop check happens in the callbacks, once for
            // each finished URL.
            parser.decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                   LogUtils.d("onComplete-----"+giftUrl);
                   finishedSvgaUrls.add(giftUrl);
                    if(finishedSvgaUrls.containsAll(allSvgaUrls)){
                        MKUtil.put("svgaCache",GsonUtil.obj2Json(finishedSvgaUrls));
                        LogUtils.d("stop-----"+finishedSvgaUrls.size());
                        stopSelf();
                    }
                }

                @Override
                public void onError() {
                    LogUtils.d("onError-----"+giftUrl);
                    // A failed URL still counts as finished, so one bad file does not hold the
                    // service open; it is saved along with the others.
                    finishedSvgaUrls.add(giftUrl);
                    if(finishedSvgaUrls.containsAll(allSvgaUrls)){
                        MKUtil.put("svgaCache",GsonUtil.obj2Json(finishedSvgaUrls));
                        LogUtils.d("stop-----"+finishedSvgaUrls.size());
                        stopSelf();
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
