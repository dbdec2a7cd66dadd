/*
 * Loads one week's emphasis item for a detail screen, first from the cache and then, optionally,
 * from the server, and attaches its audio track. LoadData hands this object to the cache action,
 * and responseAction code 8018 carries cached rows; the first complete row becomes a one-element
 * model list. Without server refresh, GetAudioInfo fetches the track. With it, the cached list is
 * shown and GetEmphasisDetailFromServer asks for the detail, whose code 600 reply is parsed and
 * rebuilt the same way before fetching audio. mModel and mEmphasisList are replaced on each build,
 * and the audio callback updates whichever model was built last.
 */
package help.huhu.hhyy.classroom.Delegation;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.audio.AudioUtils;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomDetailActivityDataRequestDelegation implements ResponseActionHandler {
    private ClassCacheAction mClazzCache = null;
    private ClassAction mRemote = null;
    /**
     * Week id passed to LoadData and sent as the "week" field of the server request; it is never
     * null afterward, because a null id becomes an empty string.
     */
    private String mDId = "";

    private ClazzEmphasisModel mModel = null;
    /**
     * Chooses what follows a usable cache row: false fetches audio directly, while true shows the
     * cached item and then asks the server.
     */
    private boolean mbRefreshFromServer = false;
    private List<ClazzEmphasisModel> mEmphasisList = null;
    /**
     * Shared player taken once from the application; each successful audio lookup adds its track
     * list to it under the emphasis tag.
     */
    private AudioPlayer gAudioPlayer = null;
    private UpdateDetailActivityHandler mHandler = null;

    private Context mContext;

    public ClassroomDetailActivityDataRequestDelegation(Context context, ClassCacheAction cacheAction, ClassAction remoteAction,
                                                        UpdateDetailActivityHandler handler, boolean bRefreshFromServer) {
        mContext = context;
        mClazzCache = cacheAction;
        mRemote = remoteAction;
        mHandler = handler;
        mbRefreshFromServer = bRefreshFromServer;
        gAudioPlayer = APPApplication.getAudioPlayer();
    }

    public void LoadData(String strId) {
        mDId = strId;
        if (mDId == null) mDId = "";
        mClazzCache.LoadClazzEmphasisBaseDataFromCacheNew(mDId, this);
    }

    private void UpdateEmphasisDataFromCache(List<HashMap<String, String>> dataList) {
        // A null or empty list returns here without calling the update handler.
        if (dataList == null || dataList.size() == 0)
            return;

        String strWeek = "";
        String strTopImg = "";
        String strDefaultColor = "";
        String strAuthorName = "";
        String strDetailURL = "";
        String strAudioURL = "";

        boolean bValid = false;
        // Scans rows in order and keeps the first one whose six fields are all non-empty; values
        // left from a rejected last row are never used, because bValid stays false.
        for (int nIndex = 0; nIndex < dataList.size(); nIndex++) {
            if (dataList.get(nIndex).get("week") == null)
                strWeek = "";
            else
                strWeek = dataList.get(nIndex).get("week");

            if (dataList.get(nIndex).get("top_img") == null)
                strTopImg = "";
            else
                strTopImg = dataList.get(nIndex).get("top_img");

            // A missing color falls back to #ff5c5c, so only a color stored as an empty string
            // disqualifies a row.
            if (dataList.get(nIndex).get("default_color") == null)
                strDefaultColor = "#ff5c5c";
            else
                strDefaultColor = dataList.get(nIndex).get("default_color");

            if (dataList.get(nIndex).get("author_name") == null)
                strAuthorName = "";
            else
                strAuthorName = dataList.get(nIndex).get("author_name");

            if (dataList.get(nIndex).get("detail_url") == null)
                strDetailURL = "";
            else
                strDetailURL = dataList.get(nIndex).get("detail_url");

            if (dataList.get(nIndex).get("audio_url") == null)
                strAudioURL = "";
            else
                strAudioURL = dataList.get(nIndex).get("audio_url");

            if (dataList.get(nIndex).get("isRead") == null || dataList.get(nIndex).get("isRead").isEmpty()) {

            }

            // Example: a row with week "12" but no audio_url gets an empty audio URL, fails this
            // test, and the next row is tried.
            if (strWeek.equals("") || strTopImg.equals("")
                    || strDefaultColor.equals("") || strAuthorName.equals("")
                    || strDetailURL.equals("") || strAudioURL.equals("")) {

            } else {
                bValid = true;
                break;
            }
        }
        if (bValid) {
            CreateEmphasisModel(strWeek, strTopImg, strDefaultColor, strAuthorName, strDetailURL, strAudioURL);
            // Refresh path: the cached list is shown at once, and the server reply later arrives
            // through responseAction as code 600.
            if (!mbRefreshFromServer) {
                GetAudioInfo(strAudioURL);
            } else {
                if (mHandler != null)
                    mHandler.UpdateDetailData(APPApplication.sEmphasisPushTag, mEmphasisList, 0);
                GetEmphasisDetailFromServer();
            }
        }
    }

    /**
     * Builds a new list rather than clearing the old one, so a list already handed to the update
     * handler is left unchanged; the week value is stored as the title.
     */
    private void CreateEmphasisModel(String strTitle, String strTopImg, String strDefaultColor,
                                     String strAuthorName, String strDetailURL, String strAudioURL) {
        mEmphasisList = new ArrayList<ClazzEmphasisModel>();
        mModel = new ClazzEmphasisModel();
        mModel.setTitle(strTitle);
        mModel.setTopImg(strTopImg);
        mModel.setDefaultColor(strDefaultColor);
        mModel.setAnchorName(strAuthorName);
        mModel.setDetailURL(strDetailURL);
        mModel.setAudioURL(strAudioURL);
        mEmphasisList.add(mModel);
    }

    private void GetAudioInfo(String strURL) {
        AudioUtils.AudioRequestActionHandler handler = new AudioUtils.AudioRequestActionHandler() {
            @Override
            public void onSuccess(BatchTrackList list) {
                if (list != null) {
                    List<Track> tracks = list.getTracks();
                    if (tracks != null && tracks.size() > 0) {
                        // Only the first track's duration is kept, in string form; for example,
                        // 180 becomes "180".
                        mModel.setAudioDuration("" + tracks.get(0).getDuration());

                        gAudioPlayer.addPlayList(APPApplication.sEmphasisPushTag, list);
                        if (mHandler != null) {
                            mHandler.UpdateEmphasisDetailData(APPApplication.sEmphasisPushTag, mEmphasisList, 0, true);
                            // Returns so that the null-list report below runs only for a missing
                            // list or a reply with no tracks.
                            return;
                        }
                    }
                }
                if (mHandler != null)
                    mHandler.UpdateDetailData(APPApplication.sEmphasisPushTag, null, 0);
            }

            @Override
            public void onError(int code, String message) {
                if (mHandler != null)
                    mHandler.UpdateDetailData(APPApplication.sEmphasisPushTag, null, 0);
            }
        };
        AudioUtils.RequestAudioList(strURL, handler);
    }

    /**
     * Does nothing when mRemote is null; without a stored user name and key, it reports the cached
     * list instead of asking the server.
     */
    private void GetEmphasisDetailFromServer() {
        if (mRemote != null) {
            String strUserName = AppUser.instance().getUserName();
            String strUserKey = AppUser.instance().getUserKey();
            if (strUserName != null && strUserKey != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("week", mDId);
                map.put("userName", strUserName);
                map.put("userKey", strUserKey);
                // This object is the callback, so the reply comes back through responseAction.
                mRemote.emphasisDetailRequest(null, map, this);
            } else {
                if (mHandler != null)
                    mHandler.UpdateDetailData(APPApplication.sEmphasisPushTag, mEmphasisList, 0);
            }
        }
    }

    @Override
    public void responseAction(int nActionCode, Object obj) {
        switch (nActionCode) {
            case -1:
                ToastUtils.showToast(mContext, "网络异常");
                break;
            case 8018:
                // Cached rows arrive as a list of string maps, one per row; the cast is unchecked.
                UpdateEmphasisDataFromCache((List<HashMap<String, String>>) obj);
                break;
            case 600:
                try {
                    // getString throws JSONException for an absent key, so a missing field ends in
                    // the catch below rather than in the empty-string branches.
                    JSONObject jo = new JSONObject(obj.toString());
                    String strTitle = "", strTopImg= "", strDefaultColor = "";
                    String strAuthorName = "", strDetailURL= "", strAudioURL = "";
                    if (jo.getString("title") == null)
                        strTitle = "";
                    else
                        strTitle = jo.getString("title");

                    if (jo.getString("topImg") == null)
                        strTopImg = "";
                    else
                        strTopImg = jo.getString("topImg");

                    if (jo.getString("defaultColor") == null)
                        strDefaultColor = "";
                    else
                        strDefaultColor = jo.getString("defaultColor");

                    if (jo.getString("anchorName") == null)
                        strAuthorName = "";
                    else
                        strAuthorName = jo.getString("anchorName");

                    if (jo.getString("detail") == null)
                        strDetailURL = "";
                    else
                        strDetailURL = jo.getString("detail");

                    if (jo.getString("audio") == null)
                        strAudioURL = "";
                    else
                        strAudioURL = jo.getString("audio");

                    // Same rule as for cache rows, but with no default color, so an empty
                    // defaultColor rejects the reply; a rejected reply sends nothing, leaving any
                    // cached item on screen.
                    boolean bValid = false;
                    if (!strTitle.equals("") && !strTopImg.equals("")
                            && !strDefaultColor.equals("") && !strAuthorName.equals("")
                            && !strDetailURL.equals("") && !strAudioURL.equals("")) {
                        bValid = true;
                    }
                    if (bValid) {
                        CreateEmphasisModel(strTitle, strTopImg, strDefaultColor, strAuthorName, strDetailURL, strAudioURL);
                        // The server path fetches audio whatever the value of mbRefreshFromServer.
                        GetAudioInfo(strAudioURL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "解析本周重点数据失败");
                }
                break;
            case -2:
                ToastUtils.showToast(mContext, "加载本周重点数据失败");
                break;
            default:
                ToastUtils.showToast(mContext, "未知错误-加载本周重点数据失败");
                break;
        }
    }
}
