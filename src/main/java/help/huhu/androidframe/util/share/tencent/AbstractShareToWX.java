/*
 * Each share method builds a WXMediaMessage for its content, adds a thumbnail through setThumb
 * where there is an image, and hands it to send with a type tag and the scene. send checks that
 * WeChat is installed, gives the current listener to WXAPIEventHandler, and sends the request. Any
 * failure before WeChat accepts the request goes through reportFailure, which calls onError and
 * then onResponse. Network images are downloaded on a worker thread, and the message is built and
 * sent back on the main thread through mainHandler.
 */
package help.huhu.androidframe.util.share.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import help.huhu.androidframe.util.share.AbstractShareToOther;
import help.huhu.androidframe.util.share.ShareObject;
import help.huhu.androidframe.util.share.ShareResponseListener;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base for WeChat friend and timeline sharing; subclasses differ only in the scene they pass.
 * WeChat answers through WXAPIEventHandler (the app's WXEntryActivity); a share that never
 * reaches WeChat is reported here to the share response listener.
 */
public abstract class AbstractShareToWX extends AbstractShareToOther {

    /**
     * Side of the square thumbnail sent with a message, in pixels.
     */
    private static final int THUMB_SIZE = 150;

    private final IWXAPI api;
    private final Context context;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created this
     * object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AbstractShareToWX(String appID, Context context) {
        // Only the application context is kept, so this object does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.api = WXAPIFactory.createWXAPI(this.context, appID, true);
        this.api.registerApp(appID);
        // WXEntryActivity hands WeChat's answer to this api.
        WXAPIEventHandler.setApi(this.api);
    }

    @Override
    public IWXAPI getApi() {
        return this.api;
    }

    /**
     * 分享文本
     *
     * @param text  文本内容
     * @param scene 微信好友或者朋友圈
     */
    protected void shareText(String text, int scene) {
        // The text serves as both the content and the description.
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", msg, scene);
    }

    /**
     * 分享一个本地图片资源
     *
     * @param drawableId 图片的id
     * @param scene      微信好友或者朋友圈
     */
    protected void shareImage(int drawableId, int scene) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // decodeResource returns null for a resource it cannot decode; setThumb then leaves the
        // message without a thumbnail.
        setThumb(msg, bitmap);
        send("img", msg, scene);
    }

    /**
     * 分享一个网络图片，下载完成后在主线程发送
     *
     * @param imgUrl 图片地址
     * @param scene  微信好友或者朋友圈
     */
    protected void shareImage(final String imgUrl, final int scene) {
        // A new thread for each call, since Android forbids network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                    // Any other status or an exception leaves data null, which the main-thread
                    // step reports as a failure.
                    if (conn.getResponseCode() == 200) {
                        data = new ImageNetwork().inputStreamToByte(conn.getInputStream());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final byte[] imgData = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Bytes that do not decode also give null and are reported the same way.
                        Bitmap bitmap = imgData == null ? null : BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        if (bitmap == null) {
                            reportFailure(BaseResp.ErrCode.ERR_SENT_FAILED, "图片获取失败");
                            return;
                        }
                        // The image object carries the downloaded bytes; the decoded bitmap is
                        // used only for the thumbnail.
                        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(imgData));
                        setThumb(msg, bitmap);
                        send("img", msg, scene);
                    }
                });
            }
        }).start();
    }

    /**
     * 分享一个音乐
     *
     * @param title       标题
     * @param description 描述
     * @param drawableId  缩略图的id
     * @param musicUrl    音乐地址
     * @param isBand      是否为低带宽地址
     * @param scene       微信好友或者朋友圈
     */
    protected void shareAudio(String title, String description, int drawableId, String musicUrl, boolean isBand, int scene) {
        WXMusicObject music = new WXMusicObject();
        // Only one of the two URL fields is set; the other stays null.
        if (isBand) {
            music.musicLowBandUrl = musicUrl;
        } else {
            music.musicUrl = musicUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = title;
        msg.description = description;
        setThumb(msg, BitmapFactory.decodeResource(context.getResources(), drawableId));
        send("music", msg, scene);
    }

    /**
     * 分享一个视频
     *
     * @param title       标题
     * @param description 描述
     * @param drawableId  缩略图的id
     * @param videoUrl    视频地址
     * @param isBand      是否为低带宽地址
     * @param scene       微信好友或者朋友圈
     */
    protected void shareVideo(String title, String description, int drawableId, String videoUrl, boolean isBand, int scene) {
        WXVideoObject video = new WXVideoObject();
        if (isBand) {
            video.videoLowBandUrl = videoUrl;
        } else {
            video.videoUrl = videoUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = description;
        setThumb(msg, BitmapFactory.decodeResource(context.getResources(), drawableId));
        send("video", msg, scene);
    }

    /**
     * 分享一个网页
     *
     * @param title       标题
     * @param description 描述
     * @param targetUrl   链接地址
     * @param drawableId  缩略图的id
     * @param scene       微信好友或者朋友圈
     */
    protected void shareWeb(String title, String description, String targetUrl, int drawableId, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(targetUrl));
        msg.title = title;
        msg.description = description;
        setThumb(msg, BitmapFactory.decodeResource(context.getResources(), drawableId));
        send("webpage", msg, scene);
    }

    /**
     * Scales the image down to the thumbnail size; a null bitmap leaves the message without one.
     */
    private void setThumb(WXMediaMessage msg, Bitmap bitmap) {
        if (bitmap != null) {
            // Scaled to 150 by 150 regardless of shape, so a 300 by 150 image is squeezed to a
            // square; true turns on filtering.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    /**
     * Sends the message to WeChat. WeChat's answer goes to WXEntryActivity, which reports it to
     * the listener set here; when WeChat is missing or refuses the request it is reported at once.
     */
    private void send(String type, WXMediaMessage msg, int scene) {
        if (!api.isWXAppInstalled()) {
            reportFailure(BaseResp.ErrCode.ERR_UNSUPPORT, "未安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type tag plus the current time in milliseconds, such as img followed by the time,
        // tells apart requests sent in different milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Set before sendReq, so WeChat's answer goes to the listener that was current when this
        // request was sent.
        WXAPIEventHandler.setResponseListener(getShareResponseListener());
        // The listener is already registered when this fails, and the failure is reported to it
        // directly.
        if (!api.sendReq(req)) {
            reportFailure(BaseResp.ErrCode.ERR_SENT_FAILED, "微信分享发送失败");
        }
    }

    /**
     * Reports a share that did not reach WeChat the way WXEntryActivity reports an error.
     */
    private void reportFailure(int code, String message) {
        ShareResponseListener listener = getShareResponseListener();
        // Without a listener, failures are dropped silently.
        if (listener == null) {
            return;
        }
        ShareObject shareObject = new ShareObject();
        shareObject.setCode(code);
        shareObject.setMessage(message);
        listener.onError(shareObject);
        // onError always comes first, then onResponse with the same object.
        listener.onResponse(shareObject);
    }

}
