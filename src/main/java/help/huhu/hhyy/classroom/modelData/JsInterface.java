/*
 * Offers share methods that page script can call once an instance is added to a WebView, since
 * each is marked @JavascriptInterface. Each method copies its arguments into a new
 * PlatformShareModel, wraps it in a Message from the shared pool and sends it to the Handler given
 * at construction. The share itself is then handled on that Handler's thread, and the receiver
 * tells the requests apart by msg.what.
 */
package help.huhu.hhyy.classroom.modelData;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import help.huhu.hhyy.classroom.model.PlatformShareModel;

public class JsInterface
{
	/**
	 * This stays null when the constructor is given a null handler.
	 */
	private Handler mNotifyHandler;

	public JsInterface(Handler handler)
	{
		if (handler != null)
			mNotifyHandler = handler;
	}

	/**
	 * This method carries all eight values, including the platform and media fields that the other
	 * methods do not set. It leaves msg.what at the default 0, so the receiver must recognise this
	 * request by that value.
	 */
	@JavascriptInterface
	public void shareWeChatCircle(String plateformType, String mediaType, String mediaUrl, String mediaImgUrl, String mediaMsg, String shareTitle, String shareDesc, String shareUrl)
	{
		PlatformShareModel shareModel = new PlatformShareModel();
		shareModel.setPlateformType(plateformType);
		shareModel.setMediaType(mediaType);
		shareModel.setMediaUrl(mediaUrl);
		shareModel.setMediaImgUrl(mediaImgUrl);
		shareModel.setMediaMsg(mediaMsg);
		shareModel.setShareTitle(shareTitle);
		shareModel.setShareDesc(shareDesc);
		shareModel.setShareUrl(shareUrl);

		Message msg = Message.obtain();
		msg.obj = shareModel;

		// sendMessage queues the message instead of handling it right away, so the call returns to
		// the script before the share is processed.
		mNotifyHandler.sendMessage(msg);
	}

	//QQ会话
	@JavascriptInterface
	public void shareQQSession(String title, String description, String imgUrl, String shareUrl)
	{
		PlatformShareModel shareModel = new PlatformShareModel();
		shareModel.setShareTitle(title);
		shareModel.setShareDesc(description);
		shareModel.setShareUrl(shareUrl);
		// This method and shareQzone include an image URL, while the two WeChat methods send none.
		shareModel.setShareImgUrl(imgUrl);

		Message msg = Message.obtain();
		// Each share method sends its own what code, from 8059 to 8062, and the receiving Handler
		// must match it; changing one here needs the same change on the receiving side.
		msg.what = 8059;
		msg.obj = shareModel;

		mNotifyHandler.sendMessage(msg);
	}

	//QQ空间
	@JavascriptInterface
	public void shareQzone(String title, String description, String imgUrl, String shareUrl)
	{
		PlatformShareModel shareModel = new PlatformShareModel();
		shareModel.setShareTitle(title);
		shareModel.setShareDesc(description);
		shareModel.setShareUrl(shareUrl);
		shareModel.setShareImgUrl(imgUrl);

		Message msg = Message.obtain();
		msg.what = 8060;
		msg.obj = shareModel;

		mNotifyHandler.sendMessage(msg);
	}

	//微信朋友圈
	@JavascriptInterface
	public void shareWXTimeline(String title, String description, String shareUrl)
	{
		PlatformShareModel shareModel = new PlatformShareModel();
		shareModel.setShareTitle(title);
		shareModel.setShareDesc(description);
		shareModel.setShareUrl(shareUrl);

		Message msg = Message.obtain();
		msg.what = 8061;
		msg.obj = shareModel;

		mNotifyHandler.sendMessage(msg);
	}

	//微信会话
	@JavascriptInterface
	public void shareWXSession(String title, String description, String shareUrl)
	{
		PlatformShareModel shareModel = new PlatformShareModel();
		shareModel.setShareTitle(title);
		shareModel.setShareDesc(description);
		shareModel.setShareUrl(shareUrl);

		Message msg = Message.obtain();
		msg.what = 8062;
		msg.obj = shareModel;

		mNotifyHandler.sendMessage(msg);
	}
}
