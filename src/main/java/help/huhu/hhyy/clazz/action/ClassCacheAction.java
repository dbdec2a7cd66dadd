/*
 * Keeps a local SQL cache of classroom content (carousel images, raise-children items, specialist
 * talks and mother-listen items with their shared author, content and audio rows), plus the
 * current user's read records. Update methods parse a server JSONArray, sort items into upsert and
 * delete lists by their state field, and write both lists in one transaction. They then re-query
 * the joined tables and pass the result to a ResponseActionHandler under a numeric action code.
 * Load and Query methods only read. Private writers take a bTransaction flag so they can share a
 * caller's commit. Most timestamps are stored as UTC Unix seconds and read back as local time.
 */
package help.huhu.hhyy.clazz.action;

import android.content.Context;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.model.ClassArticleReadStatusModel;
import help.huhu.hhyy.classroom.model.ClazzAnchorModel;
import help.huhu.hhyy.classroom.model.ClazzAudioModel;
import help.huhu.hhyy.classroom.model.ClazzDetailModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.clazz.model.CarousePic;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAction, whose getContext() is used to open the cache; the DrawViewHandler is only
 * passed on to the base class.
 */
public class ClassCacheAction extends BaseAction {

    /**
     * The one LocalCache every method reads and writes through; each method checks it for null
     * first and then returns false, does nothing, or returns a fallback time string.
     */
    private LocalCache mCache;
    private String updateTime;

    /**
     * The cache is opened from the context held by the base class, so it can only be created after
     * super(...) has stored it.
     */
    public ClassCacheAction(Context context, DrawViewHandler viewHandler) {
        super(context, viewHandler);
        mCache = new LocalCache(getContext());
    }

    /**
     * Finds when the current user last read anything. Because of limit 1 the list holds at most
     * one row, and it is empty if the user has no read records. The stored Unix seconds come back
     * as local 'YYYY-MM-DD HH:MM:SS' text. The raw list goes to the handler as action 8038, and
     * false is returned only when there is no cache.
     */
    public boolean LoadArticleReadStatusLastUpdateTime(ResponseActionHandler responseHandler) {

        if (mCache == null) {
            return false;
        }

        String strId = AppUser.instance().getUserId();
        // Descending order on updated_at puts the latest record first; the fixed-width local-time
        // text sorts in the same order as the seconds it came from.
        List<HashMap<String, String>> updateTimList = mCache.queryForList("select datetime(updated_at, 'unixepoch', 'localtime') as updated_at from t_user_read where user_id = ? order by updated_at desc limit 1", strId);

        if (responseHandler != null) {
            responseHandler.responseAction(8038, updateTimList);
        }

        return true;
    }

    /**
     * 读取用户读取的历史记录
     */
    public boolean LoadArticleReadStatus(ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }

        String strId = AppUser.instance().getUserId();
        // Returns every read row of the current user as one map per row, keyed by column name,
        // with updated_at turned into local time. It applies no filter by article type and passes
        // the list to the handler as action 8039.
        List<HashMap<String, String>> isReadList = mCache.queryForList("select user_id, article_id, article_type, datetime(updated_at, 'unixepoch', 'localtime') as updated_at from t_user_read where  user_id = ?", strId);

        if (responseHandler != null) {
            responseHandler.responseAction(8039, isReadList);
        }

        return true;
    }

    /**
     * Overwrites play_count of one mother-listen row in its own transaction. The count is joined
     * into the SQL text as an int, while the id is bound as a parameter. No row changes if the id
     * is not cached, and true is still returned.
     */
    public boolean UpdateMotherListenPlayCount(String strID, final int nPlayCount) {

        if (mCache == null) {
            return false;
        }
        mCache.startTransaction();
        mCache.execSQL("update t_mother_listen set play_count = " + nPlayCount + " where mother_listen_id = ?", strID);
        mCache.commit();

        return true;
    }

    /**
     * 主要加载历史已看数据
     */
    public boolean UpdateArticleReadStatusCacheData(Object jsonObject, ResponseActionHandler responseHandler, int nActionCode) {

        if (mCache == null) {
            return false;
        }
        // A null payload is not an error: nothing is written, the handler is not called, and true
        // is returned.
        if (jsonObject == null) {
            return true;
        }

        List<ClassArticleReadStatusModel> readStatusList = new ArrayList<ClassArticleReadStatusModel>();
        // The payload must be a JSONArray; any other type fails this cast with ClassCastException
        // before anything is written.
        JSONArray readStatusArray = (JSONArray) jsonObject;
        for (int nIndex = 0; nIndex < readStatusArray.length(); nIndex++) {
            try {
                // getString throws JSONException when a key is absent, so an element missing any
                // of the four keys lands in the catch below; only that element is dropped and the
                // loop goes on.
                JSONObject obj = readStatusArray.getJSONObject(nIndex);
                String strUserID = obj.getString("userId");
                String strArticleID = obj.getString("contentId");
                String strArticleType = obj.getString("contentType");
                String strUpdatedAt = obj.getString("updatedAt");

                // Elements with any empty field are skipped too, so every model passed on carries
                // all four values. For example, an element with contentId "" is left out while its
                // neighbours are kept.
                if (strUserID == null || strUserID.isEmpty() || strArticleID == null || strArticleID.isEmpty() || strArticleType == null || strArticleType.isEmpty() || strUpdatedAt == null || strUpdatedAt.isEmpty()) {
                    continue;
                }

                ClassArticleReadStatusModel curModel = new ClassArticleReadStatusModel();
                curModel.setUserID(strUserID);
                curModel.setArticleID(strArticleID);
                curModel.setArticleType(strArticleType);
                curModel.setUpdatedAt(strUpdatedAt);

                readStatusList.add(curModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // All parsed records go through the list overload with bTransaction false, so the inner
        // call does not open a second transaction and the whole batch shares this one commit.
        mCache.startTransaction();
        UpdateArticleReadStatusCacheData(readStatusList, false);
        mCache.commit();

        // The handler gets the list just parsed, not a fresh read of t_user_read, under whatever
        // action code the caller passed in.
        if (responseHandler != null) {
            responseHandler.responseAction(nActionCode, readStatusList);
        }

        return true;
    }

    /**
     * Upserts read records with replace into. strftime with the 'utc' modifier reads updatedAt as
     * local time and stores UTC Unix seconds; text the date functions cannot parse is stored as
     * NULL. Pass bTransaction true to wrap the loop in its own transaction, or false when the
     * caller has already opened one. A null list writes nothing and returns true.
     */
    public boolean UpdateArticleReadStatusCacheData(List<ClassArticleReadStatusModel> modelList, boolean bTransaction) {

        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            ClassArticleReadStatusModel curModel = modelList.get(nIndex);
            mCache.execSQL("replace into t_user_read (user_id, article_id, article_type, updated_at) values(?, ?, ?, strftime('%s', ?, 'utc'))", curModel.getUserID(), curModel.getArticleID(), curModel.getArticleType(), curModel.getUpdatedAt());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;
    }

    /**
     * Records one article as read in its own transaction; unlike the list overload it takes no
     * user id, because the id comes from AppUser at call time.
     */
    public boolean UpdateArticleReadStatusCacheData(String strID, String strType) {

        if (mCache == null) {
            return false;
        }

        mCache.startTransaction();
        // Writes a read record for the current user, stamped with APPApplication.sServerDate
        // through the same strftime step the list path uses.
        mCache.execSQL("replace into t_user_read (user_id, article_id, article_type, updated_at) values  (?, ?, ?, strftime('%s', ?, 'utc'))", AppUser.instance().getUserId(), strID, strType, APPApplication.sServerDate);
        mCache.commit();

        return true;
    }

    /**
     * Reads all cached carousel images, largest updated_at first, and passes the raw row maps to
     * the handler as action 8000. The image updated_at is stored as the text the server sent, so
     * this is text order, not numeric time order.
     */
    public boolean LoadCarousePicListFromCache(ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }

        List<HashMap<String, String>> mCarousePicList = mCache.queryForList("select image_id, image_url, action_uri, action_type, title, updated_at  from t_child_class_cycle_image order by updated_at desc");
        if (responseHandler != null) {
            responseHandler.responseAction(8000, mCarousePicList);
        }

        return true;
    }

    /**
     * Merges a JSONArray of carousel items into t_child_class_cycle_image, then re-reads the whole
     * table and sends it as action 8001. Unlike the other update methods, an item without a state
     * field is kept. Only state 1 or a missing state upserts the image; every other value deletes
     * it by image id.
     */
    public boolean UpdateCarousePicListCache(Object jsonObject, ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }
        if (jsonObject == null) {
            return true;
        }

        JSONArray imgList = (JSONArray) jsonObject;
        List<CarousePic> curModelList = new ArrayList<CarousePic>();
        List<CarousePic> deleteList = new ArrayList<CarousePic>();
        for (int nIndex = 0; nIndex < imgList.length(); nIndex++) {
            try {
                // Elements without an id are ignored; every other text field falls back to an
                // empty string when its key is absent.
                JSONObject curImgInfo = (JSONObject) imgList.get(nIndex);
                if (curImgInfo.has("id")) {
                    CarousePic curModel = new CarousePic();
                    curModel.setImageId(!curImgInfo.has("id") ? "" : curImgInfo.getString("id"));
                    curModel.setImageURL(!curImgInfo.has("img") ? "" : curImgInfo.getString("img"));
                    curModel.setTitle(!curImgInfo.has("title") ? "" : curImgInfo.getString("title"));
                    curModel.setActionURI(!curImgInfo.has("url") ? "" : curImgInfo.getString("url"));
                    curModel.setUpdatedAt(!curImgInfo.has("updatedAt") ? "" : curImgInfo.getString("updatedAt"));

                    // The action type is always stored as an empty string; no field of the payload
                    // is read for it.
                    curModel.setActionType("");

                    // Worked cases: with no state, nState stays 1 and the image is written; state
                    // 0 or 2 both put it on the delete list. A non-numeric state makes getInt
                    // throw, and the catch drops the element.
                    int nState = 1;
                    if (curImgInfo.has("state")) {
                        nState = curImgInfo.getInt("state");
                    }
                    if (nState == 1)
                        curModelList.add(curModel);
                    else
                        deleteList.add(curModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Update data base;
        mCache.startTransaction();
        // Upserts run before deletes inside one transaction, so an id sent twice, once with state
        // 1 and once with state 0, ends up deleted. The image updated_at is written as received,
        // without strftime.
        for (int nIndex = 0; nIndex < curModelList.size(); nIndex++) {
            CarousePic curModel = curModelList.get(nIndex);
            mCache.queryForList("replace into t_child_class_cycle_image (image_id, image_url, action_uri, action_type, title, updated_at)  values (?, ?, ?, ?, ?, ?)", curModel.getImageId(), curModel.getImageURL(), curModel.getActionURI(), curModel.getActionType(), curModel.getTitle(), curModel.getUpdatedAt());
        }

        for (int nIndex = 0; nIndex < deleteList.size(); nIndex++) {
            CarousePic curModel = deleteList.get(nIndex);
            mCache.queryForList("delete from t_child_class_cycle_image where image_id = ?", curModel.getImageId());
        }

        mCache.commit();


        // The re-read covers the whole table, not just this payload, so the handler also sees
        // images cached by earlier calls.
        List<HashMap<String, String>> mCarousePicList = mCache.queryForList("select image_id, image_url, action_uri, action_type, title, updated_at  from t_child_class_cycle_image order by updated_at desc");
        if (responseHandler != null) {
            responseHandler.responseAction(8001, mCarousePicList);
        }
        return true;
    }

    /**
     * 加载前 nLimit 个新生育儿
     */
    public boolean LoadFirstScreenClazzRaiseFromCache(int nLimit, ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }
        String strUserID = AppUser.instance().getUserId();

        // The comma-listed tables behave as inner joins through the where clause, so a raise item
        // is listed only if its author, content and audio rows all exist. The left join on
        // t_user_read keeps unread items. isRead is the matched article_id, or an empty string
        // when the current user has no "postpartum" record for that item.
        String strSQL = "select r.raise_children_id, r.raise_children_title, r.raise_children_sub_title, r.low_img, r.top_image, r.default_color,  r.play_count, ";
        strSQL += "ifnull(readStatus.article_id, \"\") as isRead, ifnull(datetime(r.update_at, 'unixepoch', 'localtime'), \"\") as update_at,  ";
        strSQL += "author.author_id, author.author_head_img, ifnull(author.author_content, \"\") as author_content, author.author_name,  ";
        strSQL += "ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated, c.content_id, c.detail_url, audio.audio_id,  ";
        strSQL += "ifnull(audio.audio_url, \"\") as audio_url ";
        strSQL += "from t_raise_children r, t_author author, t_content c, t_audio audio  ";
        strSQL += "left join t_user_read as readStatus on r.raise_children_id = readStatus.article_id and readStatus.article_type = \"postpartum\" and readStatus.user_id = ? ";
        // Most-played items come first. nLimit is appended to the SQL text, so 6 gives 'limit 6';
        // in SQLite a negative limit means no upper bound.
        strSQL += " where r.author_id = author.author_id and r.content_id = c.content_id and r.audio_id = audio.audio_id order by r.play_count DESC limit " + nLimit;

        List<HashMap<String, String>> raiseList = mCache.queryForList(strSQL, strUserID);
        if (responseHandler != null) {
            // The raw row maps go to the handler as action 8058, with numeric and time columns
            // still held as strings.
            responseHandler.responseAction(8058, raiseList);
        }

        return true;
    }

    /**
     * 加载第一界面前 nLimit 个专家指导
     */
    public boolean LoadFirstScreenClazzExpertFromCache(int nLimit, ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }
        String strUserID = AppUser.instance().getUserId();

        String strSQL = "";
        strSQL += "select sp.specialist_speak_id, sp.specialist_speak_title, author.author_id, author.author_head_img, author.author_content, author.author_name,  ";
        strSQL += "ifnull(datetime(author.updated_at,'unixepoch','localtime'), \"\") as author_updated, c.content_id, c.detail_url, audio.audio_id,  ";
        strSQL += "audio.audio_url, sp.default_color, ifnull(datetime(sp.update_at, 'unixepoch', 'localtime'), \"\") as update_at,  ";
        strSQL += "ifnull(readStatus.article_id, \"\") as isRead, sp.play_count, ifnull(datetime(sp.show_time, 'unixepoch', 'localtime'), \"\") as show_time  ";
        strSQL += "from t_specialist_speak sp, t_author author, t_content c, t_audio audio ";
        strSQL += "left join t_user_read as readStatus on  ";
        strSQL += "sp.specialist_speak_id = readStatus.article_id and readStatus.article_type = \"expertsay\" and readStatus.user_id = ? ";
        // Only talks whose show_time is at or before the server time are listed.
        // APPApplication.sServerDate is turned into a Unix-second string by
        // TimeUtils.Date2TimeStamp with the 'yyyy-MM-dd HH:mm:ss' pattern and bound as the second
        // parameter. Talks scheduled later stay cached but hidden, and a NULL show_time never
        // passes the comparison.
        strSQL += " where sp.author_id = author.author_id and sp.content_id = c.content_id and sp.audio_id = audio.audio_id and sp.show_time <= ? ";
        // Newest show_time first, at most nLimit rows; the list goes to the handler as action
        // 8046.
        strSQL += " order by sp.show_time desc limit " + nLimit;

        List<HashMap<String, String>> expertList = mCache.queryForList(strSQL, strUserID, TimeUtils.Date2TimeStamp(APPApplication.sServerDate, "yyyy-MM-dd HH:mm:ss"));
        if (responseHandler != null) {
            responseHandler.responseAction(8046, expertList);
        }

        return true;
    }

    /**
     * 加载妈妈课的信息的缓存
     */

    public boolean LoadFirstScreenClazzMotherListenFromCache(int nLimit, ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }
        String strUserID = AppUser.instance().getUserId();

        String strSQL = "";
        // Same join shape as the specialist query, for mother-listen items. Missing top_image
        // becomes an empty string and a NULL play_percent becomes the text "0.0", so callers
        // always get a parseable progress value.
        strSQL += "select listen.mother_listen_id, listen.mother_listen_title, author.author_id, author.author_head_img, author.author_content,  ";
        strSQL += "author.author_name, ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated,  ";
        strSQL += "c.content_id, c.detail_url, audio.audio_id, audio.audio_url, ifnull(listen.top_image, \"\") as top_image, listen.default_color,  ";
        strSQL += "ifnull(datetime(listen.update_at, 'unixepoch', 'localtime'), \"\") as update_at, ifnull(readStatus.article_id, \"\") as isRead,  ";
        strSQL += "listen.play_count, ifnull(datetime(listen.show_time, 'unixepoch', 'localtime'), \"\") as show_time,  ";
        strSQL += "ifnull(listen.play_percent, \"0.0\") as play_percent  ";
        strSQL += "from t_mother_listen listen, t_author author, t_content c, t_audio audio ";
        strSQL += "left join t_user_read as readStatus on  ";
        strSQL += "listen.mother_listen_id = readStatus.article_id and readStatus.article_type = \"motherlisten\" and readStatus.user_id = ? ";
        strSQL += " where listen.author_id = author.author_id and listen.content_id = c.content_id and listen.audio_id = audio.audio_id and ";
        // Items are filtered by server time as in the specialist query: only those shown at or
        // before sServerDate, newest first, at most nLimit.
        strSQL += " listen.show_time <= ? order by listen.show_time desc limit " + nLimit;


        List<HashMap<String, String>> listenList = mCache.queryForList(strSQL, strUserID, TimeUtils.Date2TimeStamp(APPApplication.sServerDate, "yyyy-MM-dd HH:mm:ss"));
        if (responseHandler != null) {
            // The raw rows go to the handler as action 8057.
            responseHandler.responseAction(8057, listenList);
        }

        return true;
    }

    /**
     * 获取前6个新生的专属主页
     */

    public boolean UpdateClassroomFirstRaiseCache(Object jsonObject, ResponseActionHandler responseHandler, boolean bReadStatusFromJSON) {

        // The fixed first page: offset 0, six rows, answered as action 8066.
        return UpdateClassroomRaiseCache(jsonObject, 0, 6, responseHandler, 8066, bReadStatusFromJSON);
    }

    public boolean UpdateClassroomRaiseCache(Object jsonObject, int nOffset, int nLimit, ResponseActionHandler responseHandler, boolean bReadStatusFromJSON) {

        // The paged form always answers as action 8030, a code it shares with the paged specialist
        // and mother-listen updates.
        return UpdateClassroomRaiseCache(jsonObject, nOffset, nLimit, responseHandler, 8030, bReadStatusFromJSON);
    }

    /**
     * Parses raise-children items, upserts those with state 1 and deletes those with state 0 or no
     * state, all in one transaction. It then reads the page at nOffset, nLimit back from the
     * joined tables and hands RaiseChildrenModel objects to the handler. Any other state value
     * leaves the cached row untouched.
     */
    private boolean UpdateClassroomRaiseCache(Object jsonObject, int nOffset, int nLimit, ResponseActionHandler responseHandler, int nActionCode, boolean bReadStatusFromJSON) {

        if (mCache == null) {
            return false;
        }
        if (jsonObject == null) {
            return true;
        }

        List<RaiseChildrenModel> raiseModelList = new ArrayList<RaiseChildrenModel>();
        List<RaiseChildrenModel> deleteList = new ArrayList<RaiseChildrenModel>();

        JSONArray topicArray = (JSONArray) jsonObject;
        for (int nIndex = 0; nIndex < topicArray.length(); nIndex++) {
            try {
                JSONObject obj = topicArray.getJSONObject(nIndex);
                if (obj.has("id")) {
                    String strID = obj.getString("id");
                    // Items whose id is empty are skipped before a model is built, so no row is
                    // keyed by an empty id.
                    if (strID == null || strID.isEmpty()) {
                        continue;
                    }

                    RaiseChildrenModel curModel = new RaiseChildrenModel();

                    curModel.setID(strID);
                    // Each text field falls back to an empty string when its key is absent; week
                    // and audioDuration fall back to "0" instead.
                    curModel.setTitle(!obj.has("title") ? "" : obj.getString("title") == null ? "" : obj.getString("title"));
                    curModel.setSubTitle(!obj.has("subTitle") ? "" : obj.getString("subTitle") == null ? "" : obj.getString("subTitle"));
                    curModel.setLowImg(!obj.has("lowImg") ? "" : obj.getString("lowImg") == null ? "" : obj.getString("lowImg"));
                    curModel.setTopImg(!obj.has("topImg") ? "" : obj.getString("topImg") == null ? "" : obj.getString("topImg"));
                    curModel.setDefaultColor(!obj.has("defaultColor") ? "" : obj.getString("defaultColor") == null ? "" : obj.getString("defaultColor"));
                    curModel.setWeek(!obj.has("week") ? "0" : obj.getString("week") == null ? "0" : obj.getString("week"));
                    curModel.setUpdatedAt(!obj.has("updatedAt") ? "" : obj.getString("updatedAt") == null ? "" : obj.getString("updatedAt"));

                    curModel.setAnchorID(!obj.has("anchorId") ? "" : obj.getString("anchorId") == null ? "" : obj.getString("anchorId"));
                    curModel.setAnchorName(!obj.has("anchorName") ? "" : obj.getString("anchorName") == null ? "" : obj.getString("anchorName"));
                    curModel.setAnchorHeadImgURL(!obj.has("anchorHeadImg") ? "" : obj.getString("anchorHeadImg") == null ? "" : obj.getString("anchorHeadImg"));
                    curModel.setAnchorAbstract(!obj.has("anchorContent") ? "" : obj.getString("anchorContent") == null ? "" : obj.getString("anchorContent"));
                    // Anchor, content and audio timestamps fall back to the item's own updatedAt.
                    // contentId and audioId fall back to the item id, so content and audio rows
                    // are still keyed when the server sends no separate ids.
                    curModel.setAnchorUpdatedAt(!obj.has("anchorUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("anchorUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("anchorUpdatedAt"));

                    curModel.setDetailID(!obj.has("contentId") ? strID : obj.getString("contentId") == null ? strID : obj.getString("contentId"));
                    curModel.setDetailURL(!obj.has("detail") ? "" : obj.getString("detail") == null ? "" : obj.getString("detail"));
                    curModel.setDetailUpdatedAt(!obj.has("contentUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("contentUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("contentUpdatedAt"));

                    curModel.setAudioID(!obj.has("audioId") ? strID : obj.getString("audioId") == null ? strID : obj.getString("audioId"));
                    curModel.setAudioURL(!obj.has("audio") ? "" : obj.getString("audio") == null ? "" : obj.getString("audio"));
                    curModel.setAudioDuration(!obj.has("audioDuration") ? "0" : obj.getString("audioDuration") == null ? "0" : obj.getString("audioDuration"));
                    curModel.setAudioUpdatedAt(!obj.has("audioUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("audioUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("audioUpdatedAt"));

                    // A non-numeric playCount makes getInt throw, and the catch at the end of the
                    // loop body then drops the whole item.
                    curModel.setPlayCount(!obj.has("playCount") ? 0 : obj.getInt("playCount"));


                    int nState = 0;
                    // A missing state counts as 0, so such items are removed from the cache rather
                    // than kept.
                    if (!obj.has("state")) {
                        nState = 0;
                    } else {
                        nState = obj.getInt("state");
                    }
                    boolean bIsRead;
                    // With bReadStatusFromJSON, only a missing isRead or the literal "0" means
                    // unread; "1", "true" or any other text means read. Otherwise the flag comes
                    // from ClassroomModelData.QueryIsRead with type "postpartum".
                    if (bReadStatusFromJSON) {
                        String strIsRead;
                        if (!obj.has("isRead")) {
                            strIsRead = "0";
                        } else {
                            strIsRead = obj.getString("isRead") == null ? "0" : obj.getString("isRead");
                        }
                        if (strIsRead.equals("0"))
                            bIsRead = false;
                        else
                            bIsRead = true;
                    } else {
                        bIsRead = ClassroomModelData.QueryIsRead("postpartum", strID);
                    }
                    // The flag stays on this parsed model; the models handed to the handler below
                    // take their read state from the t_user_read join.
                    curModel.setIsRead(bIsRead);

                    if (nState == 1) {
                        raiseModelList.add(curModel);
                    } else if (nState == 0) {
                        deleteList.add(curModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Upserts run first, then deletes, all under one commit; the helpers get bTransaction
        // false so they open no transactions of their own. If one id arrives with states 1 and 0,
        // the delete runs last and the row is gone.
        mCache.startTransaction();
        UpdateRaiseCacheData(raiseModelList, false);
        DeleteRaiseCacheData(deleteList, false);
        mCache.commit();

        String strSQL = "select r.raise_children_id, r.raise_children_title, r.raise_children_sub_title, r.low_img, r.top_image, r.default_color,  r.play_count, ";
        strSQL += "ifnull(readStatus.article_id, \"\") as isRead, ifnull(datetime(r.update_at, 'unixepoch', 'localtime'), \"\") as update_at,  ";
        strSQL += "author.author_id, author.author_head_img, ifnull(author.author_content, \"\") as author_content, author.author_name,  ";
        strSQL += "ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated, c.content_id, c.detail_url, audio.audio_id,  ";
        strSQL += "ifnull(audio.audio_url, \"\") as audio_url ";
        strSQL += "from t_raise_children r, t_author author, t_content c, t_audio audio  ";
        strSQL += "left join t_user_read as readStatus on r.raise_children_id = readStatus.article_id and readStatus.article_type = \"postpartum\" and readStatus.user_id = ? ";
        // SQLite reads 'limit a, b' as offset a and count b. For example, nOffset 6 and nLimit 6
        // return the 7th to 12th rows by play_count, highest first.
        strSQL += " where r.author_id = author.author_id and r.content_id = c.content_id and r.audio_id = audio.audio_id order by r.play_count DESC limit " + nOffset + ", " + nLimit;

        // The page is drawn from the whole table, so it can include rows cached by earlier calls
        // and need not match the items just parsed.
        List<HashMap<String, String>> list = mCache.queryForList(strSQL, AppUser.instance().getUserId());
        List<RaiseChildrenModel> modelList = new ArrayList<RaiseChildrenModel>();
        for (int nIndex = 0; nIndex < list.size(); nIndex++) {
            String strRaiseID = list.get(nIndex).get("raise_children_id");
            if (strRaiseID == null || strRaiseID.isEmpty())
                continue;

            RaiseChildrenModel curModel = new RaiseChildrenModel();
            curModel.setID(strRaiseID);
            curModel.setTitle(list.get(nIndex).get("raise_children_title") == null ? "" : list.get(nIndex).get("raise_children_title"));
            curModel.setSubTitle(list.get(nIndex).get("raise_children_sub_title") == null ? "" : list.get(nIndex).get("raise_children_sub_title"));
            curModel.setTopImg(list.get(nIndex).get("top_image") == null ? "" : list.get(nIndex).get("top_image"));
            curModel.setLowImg(list.get(nIndex).get("low_img") == null ? "" : list.get(nIndex).get("low_img"));
            // A NULL default_color falls back to a fixed colour string; the other text columns
            // fall back to empty strings.
            curModel.setDefaultColor(list.get(nIndex).get("default_color") == null ? "#ff5c5c" : list.get(nIndex).get("default_color"));
            curModel.setUpdatedAt(list.get(nIndex).get("update_at") == null ? "" : list.get(nIndex).get("update_at"));

            curModel.setAnchorID(list.get(nIndex).get("author_id") == null ? "" : list.get(nIndex).get("author_id"));
            curModel.setAnchorName(list.get(nIndex).get("author_name") == null ? "" : list.get(nIndex).get("author_name"));
            curModel.setAnchorAbstract(list.get(nIndex).get("author_content") == null ? "" : list.get(nIndex).get("author_content"));
            curModel.setAnchorHeadImgURL(list.get(nIndex).get("author_head_img") == null ? "" : list.get(nIndex).get("author_head_img"));

            curModel.setDetailID(list.get(nIndex).get("content_id") == null ? "" : list.get(nIndex).get("content_id"));
            curModel.setDetailURL(list.get(nIndex).get("detail_url") == null ? "" : list.get(nIndex).get("detail_url"));
            curModel.setAudioID(list.get(nIndex).get("audio_id") == null ? "" : list.get(nIndex).get("audio_id"));
            curModel.setAudioURL(list.get(nIndex).get("audio_url") == null ? "" : list.get(nIndex).get("audio_url"));
            // isRead holds the joined article_id, so any non-empty value means the current user
            // has a read record for this item.
            curModel.setIsRead(list.get(nIndex).get("isRead") == null ? false : !list.get(nIndex).get("isRead").isEmpty());
            // play_count must hold an integer string here; Integer.parseInt throws
            // NumberFormatException otherwise.
            curModel.setPlayCount(Integer.parseInt(list.get(nIndex).get("play_count")));
            modelList.add(curModel);
        }

        if (responseHandler != null) {
            responseHandler.responseAction(nActionCode, modelList);
        }

        return true;
    }

    /**
     * Deletes raise-children rows by id. The author, content and audio rows they pointed to stay
     * in place, since other items may share them.
     */
    private boolean DeleteRaiseCacheData(List<RaiseChildrenModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            RaiseChildrenModel curModel = modelList.get(nIndex);
            mCache.execSQL("delete from t_raise_children where raise_children_id = ?", curModel.getID());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;
    }

    /**
     * Upserts raise-children rows. For each model, the audio, anchor and content sub-models from
     * getAudio(), getAnchor() and getDetail() are written first with bTransaction false, so they
     * share the caller's transaction. The main row is written last, and the re-query joins it to
     * those rows by id.
     */
    private boolean UpdateRaiseCacheData(List<RaiseChildrenModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            RaiseChildrenModel curModel = modelList.get(nIndex);

            UpdateAudioCacheData(curModel.getAudio(), false);
            UpdateAnchorCacheData(curModel.getAnchor(), false);
            UpdateContentCacheData(curModel.getDetail(), false);

            // update_at goes through strftime from local text to UTC seconds, while play_count and
            // default_color are bound as given.
            mCache.execSQL("replace into t_raise_children (raise_children_id, raise_children_title,raise_children_sub_title, low_img, top_image, author_id, content_id, audio_id, update_at, play_count, default_color)  values (?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, 'utc'), ?, ?)",
                    curModel.getID(), curModel.getTitle(), curModel.getSubTitle(), curModel.getLowImg(), curModel.getTopImg(), curModel.getAnchorID(), curModel.getDetailID(), curModel.getAudioID(), curModel.getUpdatedAt(), curModel.getPlayCount(), curModel.getDefaultColor());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;
    }

    /**
     * Writes one author row inside its own transaction.
     */
    public boolean UpdateAnchorCacheData(ClazzAnchorModel model) {
        return UpdateAnchorCacheData(model, true);
    }

    /**
     * Upserts one author row and converts updated_at to UTC seconds. A null model writes nothing
     * and returns true. bTransaction decides whether this call opens and commits its own
     * transaction.
     */
    private boolean UpdateAnchorCacheData(ClazzAnchorModel model, boolean bTransaction) {

        if (mCache == null) {
            return false;
        }
        if (model == null) {
            return true;
        }

        if (bTransaction)
            mCache.startTransaction();
        mCache.execSQL("replace into t_author (author_id, author_name, author_head_img, author_content, updated_at) values(?, ?, ?, ?, strftime('%s', ?, 'utc'))", model.getID(), model.getAnchorName(), model.getAnchorHeadImg(), model.getAnchorContent(), model.getUpdatedAt());

        if (bTransaction)
            mCache.commit();
        return true;
    }

    /**
     * Writes one audio row inside its own transaction.
     */
    public boolean UpdateAudioCacheData(ClazzAudioModel model) {
        return UpdateAudioCacheData(model, true);
    }

    /**
     * Upserts one audio row. Unlike the author and content writers, it binds updated_at as
     * received, without strftime conversion, so the column holds the caller's text.
     */
    private boolean UpdateAudioCacheData(ClazzAudioModel model, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (model == null) {
            return true;
        }

        if (bTransaction)
            mCache.startTransaction();
        mCache.execSQL("replace into t_audio (audio_id, audio_url, duration, updated_at) values(?, ?, ?, ?)", model.getID(), model.getAudioURL(), model.getDuration(), model.getUpdatedAt());

        if (bTransaction)
            mCache.commit();

        return true;
    }

    /**
     * Writes one content row inside its own transaction.
     */
    public boolean UpdateContentCacheData(ClazzDetailModel model) {
        return UpdateContentCacheData(model, true);
    }

    /**
     * Public like the single-argument form, so outside callers can also batch content writes into
     * a transaction they opened. updated_at is converted to UTC seconds, and a null model returns
     * true.
     */
    public boolean UpdateContentCacheData(ClazzDetailModel model, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (model == null) {
            return true;
        }

        if (bTransaction)
            mCache.startTransaction();
        mCache.execSQL("replace into t_content (content_id, detail_url, updated_at) values(?, ?, strftime('%s', ?, 'utc'))", model.getID(), model.getDetailURL(), model.getUpdatedAt());

        if (bTransaction)
            mCache.commit();

        return true;
    }

    /**
     * 加载第一界面专家团指导缓存
     */
    public boolean UpdateSpecialistSpeakFirstScreenCache(Object jsonObject, ResponseActionHandler responseHandler, boolean bReadStatusFromJSON) {
        // The first screen: no time limit (null strLimitedTime), offset 0, three rows, answered as
        // action 8068.
        return UpdateSpecialistCache(jsonObject, null, 0, 3, responseHandler, 8068, bReadStatusFromJSON);
    }

    /**
     * 加载专家团指导缓存
     */

    public boolean UpdateSpecialistCache(Object jsonObject, String strLimitedTime, int nOffset, int nLimit, ResponseActionHandler responseHandler, boolean bReadStatusFromJSON) {
        // Paged form with the default action code 8030.
        return UpdateSpecialistCache(jsonObject, strLimitedTime, nOffset, nLimit, responseHandler, 8030, bReadStatusFromJSON);
    }

    /**
     * Runs the same parse, write and re-read cycle as the raise-children update, for specialist
     * talks. Item fields come from getUpdateSpecialistModelDate. State 1 upserts, state 0 or a
     * missing state deletes, and other states leave the row as it is.
     */
    public boolean UpdateSpecialistCache(Object jsonObject, String strLimitedTime, int nOffset, int nLimit, ResponseActionHandler responseHandler, int nActionCode, boolean bReadStatusFromJSON) {
        if (mCache == null) {
            return false;
        }
        if (jsonObject == null) {
            return true;
        }

        List<SpecialistSpeakModel> listenModelList = new ArrayList<SpecialistSpeakModel>();
        List<SpecialistSpeakModel> deleteList = new ArrayList<SpecialistSpeakModel>();
        JSONArray listenArray = (JSONArray) jsonObject;

        for (int i = 0; i < listenArray.length(); i++) {
            try {
                JSONObject object = listenArray.getJSONObject(i);
                if (object.has("id")) {
                    String strID = object.getString("id");
                    if (strID == null || strID.isEmpty()) {
                        continue;
                    }

                    // The builder catches its own JSONException, so a bad field yields a partly
                    // filled model that is still kept; only a failing state read below drops the
                    // item.
                    SpecialistSpeakModel curModel = getUpdateSpecialistModelDate(object, strID);

                    int nState = 0;
                    if (!object.has("state")) {
                        nState = 0;
                    } else {
                        nState = object.getInt("state");
                    }

                    if (nState == 1) {
                        listenModelList.add(curModel);
                    } else if (nState == 0) {
                        deleteList.add(curModel);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Upserts run before deletes under one commit, so a duplicate id with states 1 and 0 ends
        // up deleted.
        mCache.startTransaction();
        UpdateSpecialistSpeakCacheData(listenModelList, false);
        DeleteSpecialistSpeakCacheData(deleteList, false);
        mCache.commit();

        String strSQL = "select sp.specialist_speak_id, sp.specialist_speak_title, author.author_id, author.author_head_img, author.author_content, author.author_name,  ";
        strSQL += "datetime(author.updated_at,'unixepoch','localtime') as author_updated, c.content_id, c.detail_url, audio.audio_id, audio.audio_url,  ";
        strSQL += "sp.default_color, ifnull(datetime(sp.update_at, 'unixepoch', 'localtime'), \"\") as update_at, ifnull(readStatus.article_id, \"\") as isRead,  ";
        strSQL += "sp.play_count, ifnull(datetime(sp.show_time, 'unixepoch', 'localtime'), \"\") as show_time from t_specialist_speak sp, t_author author, t_content c,  ";
        strSQL += "t_audio audio left join t_user_read as readStatus on sp.specialist_speak_id = readStatus.article_id and readStatus.article_type= \"expertsay\"  ";
        strSQL += "and readStatus.user_id = ? where sp.author_id = author.author_id and sp.content_id = c.content_id and sp.audio_id = audio.audio_id ";

        List<HashMap<String, String>> list = null;
        // With no time limit the page covers all cached talks. With a limit, strLimitedTime is
        // turned into Unix seconds and only talks shown at or before it are listed. Both branches
        // sort by newest show_time first.
        if (strLimitedTime == null) {
            strSQL += " order by sp.show_time desc limit " + nOffset + ", " + nLimit + "";
            list = mCache.queryForList(strSQL, AppUser.instance().getUserId());
        } else {
            strSQL += " and sp.show_time <= ? order by sp.show_time desc limit " + nOffset + ", " + nLimit + "";
            // The timestamp string is parsed with Integer.parseInt and printed back, so it must be
            // a decimal that fits in an int. Otherwise NumberFormatException leaves this method
            // after the cache write has already been committed.
            list = mCache.queryForList(strSQL, AppUser.instance().getUserId(), String.valueOf(Integer.parseInt(TimeUtils.Date2TimeStamp(strLimitedTime, "yyyy-MM-dd HH:mm:ss"))));
        }

        List<SpecialistSpeakModel> modelList = new ArrayList<SpecialistSpeakModel>();
        for (int i = 0; i < list.size(); i++) {
            SpecialistSpeakModel model = new SpecialistSpeakModel();

            // Row values are copied as returned, without the empty-string fallbacks used in the
            // raise-children result loop.
            model.setID(list.get(i).get("specialist_speak_id"));
            model.setDetailID(list.get(i).get("content_id"));
            model.setDefaultColor(list.get(i).get("default_color"));
            model.setAnchorHeadImgURL(list.get(i).get("author_head_img"));
            model.setAnchorUpdatedAt(list.get(i).get("author_updated"));
            // play_count must be an integer string, or Integer.parseInt throws.
            model.setPlayCount(Integer.parseInt(list.get(i).get("play_count")));
            model.setAnchorAbstract(list.get(i).get("author_content"));
            model.setShowTime(list.get(i).get("show_time"));
            model.setTitle(list.get(i).get("specialist_speak_title"));
            model.setDetailURL(list.get(i).get("detail_url"));
            model.setAnchorID(list.get(i).get("author_id"));
            model.setAudioURL(list.get(i).get("audio_url"));
            model.setAnchorName(list.get(i).get("author_name"));
            model.setUpdatedAt(list.get(i).get("update_at"));
            model.setAudioID(list.get(i).get("audio_id"));
            modelList.add(model);
        }


        if (responseHandler != null) {
            responseHandler.responseAction(nActionCode, modelList);
        }

        return true;
    }

    // 对专家团讲课数据对象赋值
    private SpecialistSpeakModel getUpdateSpecialistModelDate(JSONObject curItem, String strID) {
        // Builds one talk model from a JSON item with the same fallbacks as the raise-children
        // parse: empty strings for text, and the item id for content and audio ids.
        SpecialistSpeakModel curModel = new SpecialistSpeakModel();
        curModel.setID(strID);

        // If any getString or getInt throws, the fields set so far keep their values, the rest
        // stay as the constructor left them, and the model is still returned.
        try {
            curModel.setTitle(!curItem.has("title") ? "" : curItem.getString("title") == null ? "" : curItem.getString("title"));
            curModel.setTopImg(!curItem.has("topImg") ? "" : curItem.getString("topImg") == null ? "" : curItem.getString("topImg"));
            curModel.setDefaultColor(!curItem.has("defaultColor") ? "" : curItem.getString("defaultColor") == null ? "" : curItem.getString("defaultColor"));
            curModel.setUpdatedAt(!curItem.has("updatedAt") ? "" : curItem.getString("updatedAt") == null ? "" : curItem.getString("updatedAt"));

            curModel.setAnchorID(!curItem.has("anchorId") ? "" : curItem.getString("anchorId") == null ? "" : curItem.getString("anchorId"));
            curModel.setAnchorName(!curItem.has("anchorName") ? "" : curItem.getString("anchorName") == null ? "" : curItem.getString("anchorName"));
            curModel.setAnchorHeadImgURL(!curItem.has("anchorHeadImg") ? "" : curItem.getString("anchorHeadImg") == null ? "" : curItem.getString("anchorHeadImg"));
            curModel.setAnchorAbstract(!curItem.has("anchorContent") ? "" : curItem.getString("anchorContent") == null ? "" : curItem.getString("anchorContent"));
            // Anchor, content and audio timestamps default to the item's updatedAt, which was set
            // just above, so the order of these setters matters.
            curModel.setAnchorUpdatedAt(!curItem.has("anchorUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("anchorUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("anchorUpdatedAt"));

            curModel.setDetailID(!curItem.has("contentId") ? strID : curItem.getString("contentId") == null ? strID : curItem.getString("contentId"));
            curModel.setDetailURL(!curItem.has("detail") ? "" : curItem.getString("detail") == null ? "" : curItem.getString("detail"));
            curModel.setDetailUpdatedAt(!curItem.has("contentUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("contentUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("contentUpdatedAt"));

            curModel.setAudioID(!curItem.has("audioId") ? strID : curItem.getString("audioId") == null ? strID : curItem.getString("audioId"));
            curModel.setAudioURL(!curItem.has("audio") ? "" : curItem.getString("audio") == null ? "" : curItem.getString("audio"));
            curModel.setAudioDuration(!curItem.has("audioDuration") ? "" : curItem.getString("audioDuration") == null ? "" : curItem.getString("audioDuration"));
            curModel.setAudioUpdatedAt(!curItem.has("audioUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("audioUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("audioUpdatedAt"));

            curModel.setPlayCount(!curItem.has("playCount") ? 0 : curItem.getInt("playCount"));
            // showTime is later converted by strftime, so a missing value is stored as NULL and
            // the talk never passes a show_time <= ? filter.
            curModel.setShowTime(!curItem.has("showTime") ? "" : curItem.getString("showTime") == null ? "" : curItem.getString("showTime"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return curModel;
    }

    // 删除专家团讲课数据
    private boolean DeleteSpecialistSpeakCacheData(List<SpecialistSpeakModel> modelList, boolean bTransaction) {
        // Deletes talk rows by id, either in its own transaction or in the caller's one as
        // bTransaction says; the shared author, content and audio rows stay in place.
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            SpecialistSpeakModel curModel = modelList.get(nIndex);
            mCache.execSQL("delete from t_specialist_speak where specialist_speak_id = ?", curModel.getID());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;

    }

    // 更新专家团讲课数据
    private boolean UpdateSpecialistSpeakCacheData(List<SpecialistSpeakModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            SpecialistSpeakModel curModel = modelList.get(nIndex);

            // Sub-rows are written first, then the talk row. Both update_at and show_time go from
            // local text to UTC seconds.
            UpdateAudioCacheData(curModel.getAudio(), false);
            UpdateAnchorCacheData(curModel.getAnchor(), false);
            UpdateContentCacheData(curModel.getDetail(), false);

            mCache.execSQL("replace into t_specialist_speak (specialist_speak_id, specialist_speak_title, author_id, content_id, audio_id, update_at, default_color, play_count, show_time)  values(?, ?, ?, ?, ?, strftime('%s', ?, 'utc'), ?, ?, strftime('%s', ?, 'utc') )",
                    curModel.getID(), curModel.getTitle(), curModel.getAnchorID(), curModel.getDetailID(), curModel.getAudioID(), curModel.getUpdatedAt(), curModel.getDefaultColor(), curModel.getPlayCount(), curModel.getShowTime());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;

    }


    /**
     * 更新妈咪课堂第一页缓存
     */
    public boolean UpdateClassroomFirstScreenMotherListenCache(Object jsonObject, int nLimit, ResponseActionHandler responseHandler, boolean bReadStatsFromJSON) {
        if (mCache == null) {
            return false;
        }
        if (jsonObject == null) {
            return true;
        }

        // Builds MotherListenModel objects like the paged mother-listen update, except that
        // playPercent is read when present and the read flag can come from the JSON.
        List<MotherListenModel> listenModelList = new ArrayList<MotherListenModel>();
        List<MotherListenModel> deleteList = new ArrayList<MotherListenModel>();

        JSONArray listenArray = (JSONArray) jsonObject;
        for (int nIndex = 0; nIndex < listenArray.length(); nIndex++) {
            try {
                JSONObject obj = listenArray.getJSONObject(nIndex);
                if (obj.has("id")) {
                    String strID = obj.getString("id");
                    if (strID == null || strID.isEmpty()) {
                        continue;
                    }
                    MotherListenModel curModel = new MotherListenModel();
                    curModel.setID(strID);
                    curModel.setTitle(!obj.has("title") ? "" : obj.getString("title") == null ? "" : obj.getString("title"));
                    curModel.setTopImg(!obj.has("topImg") ? "" : obj.getString("topImg") == null ? "" : obj.getString("topImg"));
                    curModel.setDefaultColor(!obj.has("defaultColor") ? "" : obj.getString("defaultColor") == null ? "" : obj.getString("defaultColor"));
                    curModel.setUpdatedAt(!obj.has("updatedAt") ? "" : obj.getString("updatedAt") == null ? "" : obj.getString("updatedAt"));

                    curModel.setAnchorID(!obj.has("anchorId") ? "" : obj.getString("anchorId") == null ? "" : obj.getString("anchorId"));
                    curModel.setAnchorName(!obj.has("anchorName") ? "" : obj.getString("anchorName") == null ? "" : obj.getString("anchorName"));
                    curModel.setAnchorHeadImgURL(!obj.has("anchorHeadImg") ? "" : obj.getString("anchorHeadImg") == null ? "" : obj.getString("anchorHeadImg"));
                    curModel.setAnchorAbstract(!obj.has("anchorContent") ? "" : obj.getString("anchorContent") == null ? "" : obj.getString("anchorContent"));
                    curModel.setAnchorUpdatedAt(!obj.has("anchorUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("anchorUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("anchorUpdatedAt"));

                    curModel.setDetailID(!obj.has("contentId") ? strID : obj.getString("contentId") == null ? strID : obj.getString("contentId"));
                    curModel.setDetailURL(!obj.has("detail") ? "" : obj.getString("detail") == null ? "" : obj.getString("detail"));
                    curModel.setDetailUpdatedAt(!obj.has("contentUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("contentUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("contentUpdatedAt"));

                    curModel.setAudioID(!obj.has("audioId") ? strID : obj.getString("audioId") == null ? strID : obj.getString("audioId"));
                    curModel.setAudioURL(!obj.has("audio") ? "" : obj.getString("audio") == null ? "" : obj.getString("audio"));
                    curModel.setAudioDuration(!obj.has("audioDuration") ? "" : obj.getString("audioDuration") == null ? "" : obj.getString("audioDuration"));
                    curModel.setAudioUpdatedAt(!obj.has("audioUpdatedAt") ? curModel.getUpdatedAt() : obj.getString("audioUpdatedAt") == null ? curModel.getUpdatedAt() : obj.getString("audioUpdatedAt"));

                    curModel.setPlayCount(!obj.has("playCount") ? 0 : obj.getInt("playCount"));
                    curModel.setShowTime(!obj.has("showTime") ? "" : obj.getString("showTime") == null ? "" : obj.getString("showTime"));

                    // A missing state counts as 0, so such items are deleted; states other than 0
                    // and 1 are ignored.
                    int nState = 0;
                    if (!obj.has("state")) {
                        nState = 0;
                    } else {
                        nState = obj.getInt("state");
                    }

                    // Without playPercent the model keeps the value getPlayPercent() already
                    // returns. getDouble is narrowed to float, so values with many digits may
                    // round.
                    curModel.setPlayPercent(!obj.has("playPercent") ? curModel.getPlayPercent() : (float) obj.getDouble("playPercent"));

                    boolean bIsRead;
                    // With bReadStatsFromJSON, only a missing isRead or "0" means unread;
                    // otherwise QueryIsRead with type "motherlisten" decides.
                    if (bReadStatsFromJSON) {
                        String strIsRead;
                        if (!obj.has("isRead")) {
                            strIsRead = "0";
                        } else {
                            strIsRead = obj.getString("isRead") == null ? "0" : obj.getString("isRead");
                        }
                        if (strIsRead.equals("0"))
                            bIsRead = false;
                        else
                            bIsRead = true;
                    } else {
                        bIsRead = ClassroomModelData.QueryIsRead("motherlisten", strID);
                    }

                    curModel.setIsRead(bIsRead);

                    if (nState == 1) {
                        listenModelList.add(curModel);
                    } else if (nState == 0) {
                        deleteList.add(curModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Rows already cached with the same audio are updated in place, and the others are
        // rewritten; the deletes follow, all under one commit. Neither write path stores
        // play_percent, so rows updated in place keep the progress updateAudioPercent last wrote.
        mCache.startTransaction();
        InsertAndUpdateMotherListenCacheData(listenModelList, false);
        DeleteMotherListenCacheData(deleteList, false);
        mCache.commit();

        String strUserID = AppUser.instance().getUserId();
        String strSQL = "";
        strSQL += "select listen.mother_listen_id, listen.mother_listen_title, author.author_id, author.author_head_img, author.author_content,  ";
        strSQL += "author.author_name, ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated,  ";
        strSQL += "c.content_id, c.detail_url, audio.audio_id, audio.audio_url, ifnull(listen.top_image, \"\") as top_image, listen.default_color,  ";
        strSQL += "ifnull(datetime(listen.update_at, 'unixepoch', 'localtime'), \"\") as update_at, ifnull(readStatus.article_id, \"\") as isRead,  ";
        strSQL += "listen.play_count, ifnull(datetime(listen.show_time, 'unixepoch', 'localtime'), \"\") as show_time,  ";
        strSQL += "ifnull(listen.play_percent, \"0.0\") as play_percent  ";
        strSQL += "from t_mother_listen listen, t_author author, t_content c, t_audio audio ";
        strSQL += "left join t_user_read as readStatus on  ";
        strSQL += "listen.mother_listen_id = readStatus.article_id and readStatus.article_type = \"motherlisten\" and readStatus.user_id = ? ";
        strSQL += " where listen.author_id = author.author_id and listen.content_id = c.content_id and listen.audio_id = audio.audio_id and ";
        // This method filters by the server time in APPApplication.sServerDate and takes the first
        // nLimit rows with no offset.
        strSQL += " listen.show_time <= ? order by listen.show_time desc limit " + nLimit;

        List<HashMap<String, String>> listenList = mCache.queryForList(strSQL, strUserID, TimeUtils.Date2TimeStamp(APPApplication.sServerDate, "yyyy-MM-dd HH:mm:ss"));
        List<MotherListenModel> motherListen = new ArrayList<MotherListenModel>();
        for (int nIndex = 0; nIndex < listenList.size(); nIndex++) {
            String strListenID = listenList.get(nIndex).get("mother_listen_id");
            if (strListenID == null || strListenID.isEmpty())
                continue;

            MotherListenModel curModel = new MotherListenModel();

            curModel.setID(strListenID);
            curModel.setTitle(listenList.get(nIndex).get("mother_listen_title") == null ? "" : listenList.get(nIndex).get("mother_listen_title"));
            curModel.setTopImg(listenList.get(nIndex).get("top_image") == null ? "" : listenList.get(nIndex).get("top_image"));
            // A NULL default_color falls back to the same fixed colour string as the
            // raise-children path.
            curModel.setDefaultColor(listenList.get(nIndex).get("default_color") == null ? "#ff5c5c" : listenList.get(nIndex).get("default_color"));
            curModel.setUpdatedAt(listenList.get(nIndex).get("update_at") == null ? "" : listenList.get(nIndex).get("update_at"));

            curModel.setAnchorID(listenList.get(nIndex).get("author_id") == null ? "" : listenList.get(nIndex).get("author_id"));
            curModel.setAnchorName(listenList.get(nIndex).get("author_name") == null ? "" : listenList.get(nIndex).get("author_name"));
            curModel.setAnchorAbstract(listenList.get(nIndex).get("author_content") == null ? "" : listenList.get(nIndex).get("author_content"));
            curModel.setAnchorHeadImgURL(listenList.get(nIndex).get("author_head_img") == null ? "" : listenList.get(nIndex).get("author_head_img"));

            curModel.setDetailID(listenList.get(nIndex).get("content_id") == null ? "" : listenList.get(nIndex).get("content_id"));
            curModel.setDetailURL(listenList.get(nIndex).get("detail_url") == null ? "" : listenList.get(nIndex).get("detail_url"));
            curModel.setAudioID(listenList.get(nIndex).get("audio_id") == null ? "" : listenList.get(nIndex).get("audio_id"));
            curModel.setAudioURL(listenList.get(nIndex).get("audio_url") == null ? "" : listenList.get(nIndex).get("audio_url"));
            curModel.setShowTime(listenList.get(nIndex).get("show_time") == null ? "" : listenList.get(nIndex).get("show_time"));
            // The query already turns a NULL play_percent into "0.0" through ifnull, so the value
            // parsed here is normally a number string.
            curModel.setPlayPercent(listenList.get(nIndex).get("play_percent") == null ? 0.0f : Float.parseFloat(listenList.get(nIndex).get("play_percent")));
            // A non-empty joined article_id means the current user has a "motherlisten" read
            // record for this item.
            curModel.setIsRead(listenList.get(nIndex).get("isRead") == null ? false : !listenList.get(nIndex).get("isRead").isEmpty());
            curModel.setPlayCount(listenList.get(nIndex).get("play_count") == null ? 0 : Integer.parseInt(listenList.get(nIndex).get("play_count")));
            motherListen.add(curModel);
        }

        if (responseHandler != null) {
            // Always answers as action 8067, whatever the caller is showing.
            responseHandler.responseAction(8067, motherListen);
        }

        return true;
    }

    /**
     * 更新妈妈课堂的缓存
     */
    public boolean UpdateMotherListenCache(Object jsonObject, String strLimitedTime, int nOffset, int nLimit, ResponseActionHandler responseHandler) {
        if (mCache == null) {
            return false;
        }
        if (jsonObject == null) {
            return true;
        }

        List<MotherListenModel> listenModelList = new ArrayList<MotherListenModel>();
        List<MotherListenModel> deleteList = new ArrayList<MotherListenModel>();

        // Parses the same fields as the first-screen mother-listen update, except for playPercent,
        // which this path does not read.
        JSONArray listenArray = (JSONArray) jsonObject;
        for (int nIndex = 0; nIndex < listenArray.length(); nIndex++) {
            try {
                JSONObject curItem = listenArray.getJSONObject(nIndex);
                if (curItem.has("id")) {
                    String strID = curItem.getString("id");
                    if (strID == null || strID.isEmpty()) {
                        continue;
                    }
                    MotherListenModel curModel = new MotherListenModel();
                    curModel.setID(strID);
                    curModel.setTitle(!curItem.has("title") ? "" : curItem.getString("title") == null ? "" : curItem.getString("title"));
                    curModel.setTopImg(!curItem.has("topImg") ? "" : curItem.getString("topImg") == null ? "" : curItem.getString("topImg"));
                    curModel.setDefaultColor(!curItem.has("defaultColor") ? "" : curItem.getString("defaultColor") == null ? "" : curItem.getString("defaultColor"));
                    curModel.setUpdatedAt(!curItem.has("updatedAt") ? "" : curItem.getString("updatedAt") == null ? "" : curItem.getString("updatedAt"));

                    curModel.setAnchorID(!curItem.has("anchorId") ? "" : curItem.getString("anchorId") == null ? "" : curItem.getString("anchorId"));
                    curModel.setAnchorName(!curItem.has("anchorName") ? "" : curItem.getString("anchorName") == null ? "" : curItem.getString("anchorName"));
                    curModel.setAnchorHeadImgURL(!curItem.has("anchorHeadImg") ? "" : curItem.getString("anchorHeadImg") == null ? "" : curItem.getString("anchorHeadImg"));
                    curModel.setAnchorAbstract(!curItem.has("anchorContent") ? "" : curItem.getString("anchorContent") == null ? "" : curItem.getString("anchorContent"));
                    curModel.setAnchorUpdatedAt(!curItem.has("anchorUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("anchorUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("anchorUpdatedAt"));

                    curModel.setDetailID(!curItem.has("contentId") ? strID : curItem.getString("contentId") == null ? strID : curItem.getString("contentId"));
                    curModel.setDetailURL(!curItem.has("detail") ? "" : curItem.getString("detail") == null ? "" : curItem.getString("detail"));
                    curModel.setDetailUpdatedAt(!curItem.has("contentUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("contentUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("contentUpdatedAt"));

                    curModel.setAudioID(!curItem.has("audioId") ? strID : curItem.getString("audioId") == null ? strID : curItem.getString("audioId"));
                    curModel.setAudioURL(!curItem.has("audio") ? "" : curItem.getString("audio") == null ? "" : curItem.getString("audio"));
                    curModel.setAudioDuration(!curItem.has("audioDuration") ? "" : curItem.getString("audioDuration") == null ? "" : curItem.getString("audioDuration"));
                    curModel.setAudioUpdatedAt(!curItem.has("audioUpdatedAt") ? curModel.getUpdatedAt() : curItem.getString("audioUpdatedAt") == null ? curModel.getUpdatedAt() : curItem.getString("audioUpdatedAt"));

                    curModel.setShowTime(!curItem.has("showTime") ? "" : curItem.getString("showTime") == null ? "" : curItem.getString("showTime"));
                    curModel.setPlayCount(!curItem.has("playCount") ? 0 : curItem.getInt("playCount"));

                    int nState = 0;
                    if (!curItem.has("state")) {
                        nState = 0;
                    } else {
                        nState = curItem.getInt("state");
                    }

                    // Here the read flag always comes from ClassroomModelData.QueryIsRead; there
                    // is no JSON option.
                    boolean bIsRead = ClassroomModelData.QueryIsRead("motherlisten", strID);
                    curModel.setIsRead(bIsRead);

                    if (nState == 1) {
                        listenModelList.add(curModel);
                    } else if (nState == 0) {
                        deleteList.add(curModel);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Writes and deletes share one commit, and the delete list runs last.
        mCache.startTransaction();
        InsertAndUpdateMotherListenCacheData(listenModelList, false);
        DeleteMotherListenCacheData(deleteList, false);
        mCache.commit();

        // Reads the page at nOffset, nLimit among items shown at or before strLimitedTime, which
        // is converted to Unix seconds the same way as in UpdateSpecialistCache. In this query
        // play_percent is not wrapped in ifnull.
        List<HashMap<String, String>> list = mCache.queryForList("select listen.mother_listen_id, listen.mother_listen_title, author.author_id, author.author_head_img, author.author_content,  " +
                        "author.author_name, datetime(author.updated_at,'unixepoch','localtime') as author_updated, c.content_id, c.detail_url,  " +
                        "audio.audio_id, audio.audio_url, ifnull(listen.top_image, \"\") as top_image, listen.default_color,  " +
                        "ifnull(datetime(listen.update_at, 'unixepoch', 'localtime'), \"\") as update_at, ifnull(readStatus.article_id, \"\") as isRead, " +
                        "listen.play_count, ifnull(datetime(listen.show_time, 'unixepoch', 'localtime'), \"\") as show_time, listen.play_percent " +
                        " from t_mother_listen listen,t_author author, t_content c, t_audio audio left join t_user_read as readStatus on " +
                        " listen.mother_listen_id = readStatus.article_id and readStatus.article_type = \"motherlisten\" and readStatus.user_id = ? " +
                        " where listen.author_id = author.author_id and listen.content_id = c.content_id and listen.audio_id = audio.audio_id and " +
                        " listen.show_time <= ? order by listen.show_time desc limit " + nOffset + ", " + nLimit,
                AppUser.instance().getUserId(), String.valueOf(Integer.parseInt(TimeUtils.Date2TimeStamp(strLimitedTime, "yyyy-MM-dd HH:mm:ss"))));

        List<MotherListenModel> modelList = new ArrayList<MotherListenModel>();
        for (int i = 0; i < list.size(); i++) {
            MotherListenModel model = new MotherListenModel();

            model.setID(list.get(i).get("mother_listen_id"));
            model.setDetailID(list.get(i).get("content_id"));
            model.setDefaultColor(list.get(i).get("default_color"));
            model.setAnchorHeadImgURL(list.get(i).get("author_head_img"));
            model.setAnchorUpdatedAt(list.get(i).get("author_updated"));
            // play_count must be an integer string, or Integer.parseInt throws.
            model.setPlayCount(Integer.parseInt(list.get(i).get("play_count")));
            model.setAnchorAbstract(list.get(i).get("author_content"));

            model.setShowTime(list.get(i).get("show_time"));
            model.setTitle(list.get(i).get("mother_listen_title"));
            model.setDetailURL(list.get(i).get("detail_url"));
            model.setAnchorID(list.get(i).get("author_id"));

            model.setAudioURL(list.get(i).get("audio_url"));
            model.setAnchorName(list.get(i).get("author_name"));
            model.setUpdatedAt(list.get(i).get("update_at"));
            model.setAudioID(list.get(i).get("audio_id"));
            model.setIsRead(ClassroomModelData.QueryIsRead("motherlisten", list.get(i).get("isRead")));

            // Progress is set only when the column has a value; otherwise the model keeps its own
            // default.
            if (list.get(i).get("play_percent") != null) {
                model.setPlayPercent((float) Double.parseDouble(list.get(i).get("play_percent")));
            }

            modelList.add(model);
        }

        if (responseHandler != null) {
            // The list goes out as action 8030, the same code the paged raise and specialist
            // updates use.
            responseHandler.responseAction(8030, modelList);
        }

        return true;
    }

    /**
     * Deletes mother-listen rows by id; the shared author, content and audio rows stay in place.
     */
    private boolean DeleteMotherListenCacheData(List<MotherListenModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            MotherListenModel curModel = modelList.get(nIndex);
            mCache.execSQL("delete from t_mother_listen where mother_listen_id = ?", curModel.getID());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;

    }

    /**
     * Writes every model with replace into, after its audio, anchor and content rows, without the
     * existing-row check that InsertAndUpdateMotherListenCacheData makes.
     */
    private boolean UpdateMotherListenCacheData(List<MotherListenModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        if (modelList == null) {
            return true;
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            MotherListenModel curModel = modelList.get(nIndex);

            UpdateAudioCacheData(curModel.getAudio(), false);
            UpdateAnchorCacheData(curModel.getAnchor(), false);
            UpdateContentCacheData(curModel.getDetail(), false);

            // update_at and show_time are converted from local text to UTC seconds; play_percent
            // is not among the listed columns.
            mCache.execSQL("replace into t_mother_listen (mother_listen_id, mother_listen_title, author_id, content_id, audio_id, update_at," +
                            "top_image, default_color,play_count,show_time)  values(?, ?, ?, ?, ?," +
                            "strftime('%s', ?, 'utc'), ?, ?, ? ,strftime('%s', ?, 'utc'))",
                    curModel.getID(), curModel.getTitle(), curModel.getAnchorID(), curModel.getDetailID(), curModel.getAudioID(),
                    curModel.getUpdatedAt(), curModel.getTopImg(), curModel.getDefaultColor(),
                    curModel.getPlayCount(), curModel.getShowTime());

        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;

    }

    // 已缓存且音频未变的条目做更新，其余条目整条写入
    private boolean InsertAndUpdateMotherListenCacheData(List<MotherListenModel> modelList, boolean bTransaction) {
        if (mCache == null) {
            return false;
        }
        // Null or empty input returns true before any SQL is built or any transaction is opened.
        if (modelList == null || modelList.size() == 0) {
            return true;
        }

        List<MotherListenModel> UpdateList = new ArrayList<MotherListenModel>();
        List<MotherListenModel> InsertList = new ArrayList<MotherListenModel>();

        // Maps each model id to its list index. If an id repeats, the later index overwrites the
        // earlier one, so only the last copy is written.
        HashMap<String, Integer> ModelIndexMap = new HashMap<String, Integer>();

        String strInData = "";
        List<String> inIDArgs = new ArrayList<String>();
        // Builds one ? per model for the IN clause and binds the ids in the same order; for
        // example, three models give "?,?,?".
        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            ModelIndexMap.put(modelList.get(nIndex).getID(), nIndex);

            if (nIndex > 0) {
                strInData += ",";
            }
            strInData += "?";
            inIDArgs.add(modelList.get(nIndex).getID());
        }

        if (bTransaction) {
            mCache.startTransaction();
        }

        // Fetches the already cached rows among these ids, along with their stored audio_id.
        List<HashMap<String, String>> inIDList = mCache.queryForList("select mother_listen_id, audio_id from t_mother_listen where mother_listen_id in (" + strInData + ")", inIDArgs.toArray(new String[0]));
        for (int nIndex = 0; nIndex < inIDList.size(); nIndex++) {
            String strID = inIDList.get(nIndex).get("mother_listen_id");
            String strAudioID = inIDList.get(nIndex).get("audio_id");

            Integer curIndex = ModelIndexMap.get(strID);
            // A cached row joins the update list only when its stored audio_id equals the incoming
            // one. It is then removed from the map, so it is not also rewritten.
            if (curIndex != null && strAudioID.equals(modelList.get(curIndex).getAudioID())) {
                UpdateList.add(modelList.get(curIndex));
                ModelIndexMap.remove(strID);
            }
        }

        // What remains in the map is rewritten in full: ids not yet cached, or cached with another
        // audio_id. HashMap iteration order is unspecified. Example: a payload A(a1), B(b1), C
        // against a cache holding A(a1) and B(b2) updates A and rewrites B and C.
        for (Map.Entry<String, Integer> entry : ModelIndexMap.entrySet()) {
            Integer curIndex = entry.getValue();
            InsertList.add(modelList.get(curIndex));
        }


        for (int nIndex = 0; nIndex < UpdateList.size(); nIndex++) {
            MotherListenModel curModel = UpdateList.get(nIndex);

            UpdateAudioCacheData(curModel.getAudio(), false);
            UpdateAnchorCacheData(curModel.getAnchor(), false);
            UpdateContentCacheData(curModel.getDetail(), false);

            // The UPDATE sets neither audio_id nor play_percent, so a matched row keeps its stored
            // playback progress. Its audio, anchor and content rows are still rewritten first.
            mCache.execSQL("Update t_mother_listen set mother_listen_title = ?, author_id = ?, content_id = ?,  " +
                            "update_at = strftime('%s', ?, 'utc'), top_image = ?, default_color = ?, play_count = ?, show_time = strftime('%s', ?, 'utc') " +
                            " where mother_listen_id = ?",
                    curModel.getTitle(), curModel.getAnchorID(), curModel.getDetailID(),
                    curModel.getUpdatedAt(), curModel.getTopImg(), curModel.getDefaultColor(),
                    curModel.getPlayCount(), curModel.getShowTime(), curModel.getID());
        }

        for (int nIndex = 0; nIndex < InsertList.size(); nIndex++) {
            MotherListenModel curModel = InsertList.get(nIndex);

            UpdateAudioCacheData(curModel.getAudio(), false);
            UpdateAnchorCacheData(curModel.getAnchor(), false);
            UpdateContentCacheData(curModel.getDetail(), false);

            // A row whose audio changed is rebuilt only from the listed columns; play_percent is
            // not among them.
            mCache.execSQL("replace into t_mother_listen (mother_listen_id, mother_listen_title, author_id, content_id, audio_id, update_at," +
                            "top_image, default_color,play_count,show_time)  values(?, ?, ?, ?, ?," +
                            "strftime('%s', ?, 'utc'), ?, ?, ? ,strftime('%s', ?, 'utc'))",
                    curModel.getID(), curModel.getTitle(), curModel.getAnchorID(), curModel.getDetailID(), curModel.getAudioID(),
                    curModel.getUpdatedAt(), curModel.getTopImg(), curModel.getDefaultColor(),
                    curModel.getPlayCount(), curModel.getShowTime());
        }

        if (bTransaction) {
            mCache.commit();
        }

        return true;

    }

    //更新播放进度
    public void updateAudioPercent(double dPercent, String strMotherListenID) {
        if (mCache == null) {
            return;
        }

        // dPercent is joined into the SQL text in Java's double form, so 0.5 gives 'play_percent =
        // 0.5', while the id is bound. The update runs in its own transaction.
        String strSQL = "update t_mother_listen set play_percent = " + dPercent + " where mother_listen_id = ?";
        mCache.startTransaction();
        mCache.execSQL(strSQL, strMotherListenID);
        mCache.commit();

    }

    //查询专家团基讲座时间
    public String QuerySpecialLastUpdatedTime() {
        // Without a cache, the same fixed fallback time string used below is returned.
        if (mCache == null) {
            return "2016-01-01 00:00:00";
        }

        String strUpdatedTime = "2016-01-01 00:00:00";
        // Picks the largest stored update_at and returns it as local time. SQLite sorts NULLs
        // lowest, so a NULL comes back (as an empty string through ifnull) only when every row's
        // update_at is NULL. An empty table leaves the fallback string.
        List<HashMap<String, String>> maxTime = mCache.queryForList("select ifnull(datetime(update_at, 'unixepoch', 'localtime'), \"\") as update_at from t_specialist_speak order by update_at desc limit 1");
        if (maxTime != null && maxTime.size() != 0) {
            strUpdatedTime = maxTime.get(0).get("update_at");
        }

        return strUpdatedTime;
    }

    /**
     * 查询妈妈课堂最新更新时间
     */
    public String QueryMotherListenLastUpdatedTime() {
        if (mCache == null) {
            return "2016-01-01 00:00:00";
        }

        String strUpdatedTime = "2016-01-01 00:00:00";
        // The same newest-update lookup as QuerySpecialLastUpdatedTime, over t_mother_listen. It
        // can return an empty string when only NULL update_at values are cached.
        List<HashMap<String, String>> maxTime = mCache.queryForList("select ifnull(datetime(update_at, 'unixepoch', 'localtime'), \"\") as update_at from t_mother_listen order by update_at desc limit 1");
        if (maxTime != null && maxTime.size() != 0) {
            strUpdatedTime = maxTime.get(0).get("update_at");
        }

        return strUpdatedTime;
    }

    /**
     * 查询专属主页最新的更新时间
     */
    public String QueryRaiseLastUpdatedTime() {
        if (mCache == null) {
            return "2016-01-01 00:00:00";
        }

        String strUpdatedTime = "2016-01-01 00:00:00";
        // The same newest-update lookup over t_raise_children, with the fallback string when the
        // table is empty.
        List<HashMap<String, String>> maxTime = mCache.queryForList("select ifnull(datetime(update_at, 'unixepoch', 'localtime'), \"\") as update_at from t_raise_children order by update_at desc limit 1");
        if (maxTime != null && maxTime.size() != 0) {
            strUpdatedTime = maxTime.get(0).get("update_at");
        }

        return strUpdatedTime;
    }
}
