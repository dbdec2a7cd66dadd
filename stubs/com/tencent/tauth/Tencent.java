/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not
 * serve; written from this project's calls, not from the SDK's code. No QQ app is reachable.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;

/**
 * QQ entry point. There is no QQ app on this device, so every share fails with
 * ERROR_QQ_NOT_INSTALLED: to the listener when one is given, otherwise as the activity's result
 * (request code REQUEST_QZONE_SHARE when SHARE_TO_QQ_EXT_INT is 1, else REQUEST_QQ_SHARE), which
 * onActivityResultData turns into onError.
 */
public class Tencent {

    private static final int ERROR_QQ_NOT_INSTALLED = -1;
    private static final String QQ_NOT_INSTALLED = "QQ is not installed";
    private static final int EXT_QZONE = 1;

    private static final String KEY_ERROR_CODE = "com.tencent.tauth.error_code";
    private static final String KEY_ERROR_MESSAGE = "com.tencent.tauth.error_message";
    private static final String KEY_ERROR_DETAIL = "com.tencent.tauth.error_detail";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /**
     * The params are read here only to pick the request code when no listener is given; the SDK's
     * share hands them on to QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error = new UiError(ERROR_QQ_NOT_INSTALLED, QQ_NOT_INSTALLED, null);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
            return;
        }
        int requestCode = params.getInt(QQShare.SHARE_TO_QQ_EXT_INT) == EXT_QZONE
                ? Constants.REQUEST_QZONE_SHARE : Constants.REQUEST_QQ_SHARE;
        Intent data = new Intent();
        data.putExtra(KEY_ERROR_CODE, error.errorCode);
        data.putExtra(KEY_ERROR_MESSAGE, error.errorMessage);
        data.putExtra(KEY_ERROR_DETAIL, error.errorDetail);
        PendingIntent result = activity.createPendingResult(requestCode, data,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // A runtime without an activity manager (a JVM test runtime) hands out no pending result;
        // the outcome then goes unreported, as it does when the activity is gone.
        if (result == null) {
            return;
        }
        try {
            result.send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            // The activity is gone; nobody is left to tell.
        }
    }

    /**
     * Hands a share result carried by an activity result to the listener.
     *
     * @return whether the result was a QQ share result
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The resultCode is never read here, and only results carrying the error extra are
        // handled, so onComplete and onCancel are never called; the SDK's version reports those
        // outcomes too.
        if ((requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE)
                || data == null || !data.hasExtra(KEY_ERROR_CODE)) {
            return false;
        }
        if (listener != null) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0),
                    data.getStringExtra(KEY_ERROR_MESSAGE), data.getStringExtra(KEY_ERROR_DETAIL)));
        }
        return true;
    }
}
