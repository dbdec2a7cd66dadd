/*
 * Ties WeChat sharing to the timeline scene. The text, image, audio and video methods and the
 * drawable-id web share forward their arguments, plus the fixed SCENE, to the matching
 * AbstractShareToWX method, so callers never choose a scene.
 */
package help.huhu.androidframe.util.share.tencent;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到微信朋友圈
 */
public class ShareToWXTimeline extends AbstractShareToWX {

    /**
     * The WeChat SDK constant for posting to the timeline; every forwarded call uses it.
     */
    private static final int SCENE = SendMessageToWX.Req.WXSceneTimeline;

    public ShareToWXTimeline(String appID, Context context) {
        super(appID, context);
    }

    public void shareText(String text) {
        super.shareText(text, SCENE);
    }

    public void shareImage(int drawableId) {
        super.shareImage(drawableId, SCENE);
    }

    public void shareImage(String imgUrl) {
        super.shareImage(imgUrl, SCENE);
    }

    public void shareAudio(String title, String description, int drawableId, String musicUrl, boolean isBand) {
        super.shareAudio(title, description, drawableId, musicUrl, isBand, SCENE);
    }

    /**
     * This variant has no isBand parameter; true is always passed to the base method.
     */
    public void shareVideo(String title, String description, int drawableId, String videoUrl) {
        super.shareVideo(title, description, drawableId, videoUrl, true, SCENE);
    }

    @Override
    public void shareWeb(Activity activity, String title, String description, String targetUrl, String imgUrl) {

    }

    @Override
    public void shareWeb(Activity activity, String title, String description, String targetUrl, int defaultImgHola) {
        // Only title, description, URL and drawable id are forwarded with the scene; the activity
        // argument is not passed on.
        super.shareWeb(title, description, targetUrl, defaultImgHola, SCENE);
    }

}
