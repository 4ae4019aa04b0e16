/*
 * Base RxJava observer for BaseReponse results that handles network state, a loading dialog and
 * expired logins before handing control to three abstract callbacks. onSubscribe stores the
 * Disposable and checks the network type. onNext sends accepted codes to onSuccess and other codes
 * to onCodeError, and onError maps the exception and calls onFailure. onError and onComplete
 * dispose the subscription and clear the dialog, and subclasses supply onSuccess, onCodeError and
 * onFailure.
 */
package com.belbedor.txgy.network;

import android.content.Context;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.NetworkUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseReponse<T>> {
    private Context mContext;
    private Disposable disposable;
    private boolean mShowDialog = false;
    private LoadingDialog dialog;
    public BaseObserver(Context context) {
        this.mContext = context;
    }

    public BaseObserver(Context context, Boolean showDialog) {
        this.mContext = context;
        mShowDialog = showDialog;
    }

    public abstract void onSuccess(BaseReponse<T> response);

    public abstract void onCodeError(BaseReponse response);

    public abstract void onFailure(Throwable e, String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
        // Stored first because onError and onComplete dispose through this field, so they assume
        // onSubscribe has already run.
        disposable = d;
        int networkConnect = isConnected(mContext);
        // With no network, a toast is shown and the request is disposed here; no dialog is built
        // in this branch.
        if (networkConnect == 0) {
            ToastUtils.makeText(mContext,"未连接网络");
            if (!d.isDisposed()) {
                d.dispose();
            }
        } else if (networkConnect == 1 || networkConnect == 2) {
            ToastUtils.makeText(mContext,"当前网络不佳");
            if (dialog == null && mShowDialog) {
                dialog = new LoadingDialog.Builder(mContext)
                        .setShowMessage(true)
                        .setMessage(mContext.getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .create();
            }
        } else {
            if (dialog == null && mShowDialog) {
                dialog = new LoadingDialog.Builder(mContext)
                        .setShowMessage(false)
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .create();
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        // Exception codes 401 and 10001 raise the expired-login toast and EventBus event 1, but
        // onFailure is still called afterwards.
        if(RxExceptionUtil.exceptionCodeHandler(e)==401||RxExceptionUtil.exceptionCodeHandler(e)==10001){
            ToastUtils.makeText(mContext,"登录信息已过期，请重新登录");
            EventBusUtil.sendEvent(1);
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        hidDialog();
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
        LogUtils.d(RxExceptionUtil.exceptionHandler(e));

    }

    @Override
    public void onNext(BaseReponse<T> tBaseReponse) {
        // Codes 10002, 10005 and 10012 count as success even when isSuccess is false.
        if (tBaseReponse.isSuccess()||tBaseReponse.getCode()==10002||10005==tBaseReponse.getCode()||10012==tBaseReponse.getCode()) {
            onSuccess(tBaseReponse);
        } else {
            // Code 10001 is handled here alone: neither onSuccess nor onCodeError runs for it.
            if(tBaseReponse.getCode()==10001){
                ToastUtils.makeText(mContext,"登录信息已过期，请重新登录");
                EventBusUtil.sendEvent(1);
            }else {
                onCodeError(tBaseReponse);
            }
        }
    }

    @Override
    public void onComplete() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        hidDialog();
    }

    public void hidDialog() {
        // The dialog is only dismissed when mShowDialog is set, matching the only cases where
        // onSubscribe builds one.
        if (dialog != null && mShowDialog) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Maps the network type to 0 for NETWORK_NO, 1 for NETWORK_2G, 2 for NETWORK_3G and 3 for any
     * other value. onSubscribe treats 1 and 2 as a poor connection.
     */
    public static int isConnected(Context context) {
        //获取网络类型：0 无网络，1 2G，2 3G，3 其它
        NetworkType status = NetworkUtils.getNetworkType(context);
        if (NetworkType.NETWORK_NO.equals(status)) {
            return 0;
        } else if (NetworkType.NETWORK_2G.equals(status)) {
            return 1;
        } else if (NetworkType.NETWORK_3G.equals(status)) {
            return 2;
        }
        return 3;
    }

}
