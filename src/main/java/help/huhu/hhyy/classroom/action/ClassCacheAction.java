/*
 * Keeps a local SQL cache of classroom content and serves it back to callers: week items, daily
 * listen items, topics, the author, content and audio rows they point to, label colours, and the
 * current user's read marks. Load methods run one query on mCache and pass the resulting row list,
 * each row a column-to-string map, to a ResponseActionHandler under a fixed action code. Update
 * methods turn server JSON into model objects and sort them by their state field into rows to
 * write and rows to remove. They apply both inside one transaction they open themselves. The
 * single-row and list writers take a bUseTransaction flag so these callers can fold many
 * statements into that one transaction. Every writer returns false only when mCache is null, and
 * returns true for null input without touching the cache.
 */
package help.huhu.hhyy.classroom.action;

import android.content.Context;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.hhyy.classroom.model.ClassArticleReadStatusModel;
import help.huhu.hhyy.classroom.model.ClassContentBaseModel;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.LabelColorModel;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;
import help.huhu.hhyy.classroom.model.ClazzAnchorModel;
import help.huhu.hhyy.classroom.model.ClazzAudioModel;
import help.huhu.hhyy.classroom.model.ClazzDetailModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAction so that getContext() is available to the field initialiser below; every
 * method here calls the handler directly before it returns its boolean.
 */
public class ClassCacheAction extends BaseAction {
    /**
     * Java runs field initialisers after the super(...) call, so getContext() is called only once
     * super(context, drawViewHandler) has finished; every method below shares this one cache
     * object.
     */
    private LocalCache mCache = new LocalCache(getContext());

    public ClassCacheAction(Context context, DrawViewHandler drawViewHandler) {
        super(context, drawViewHandler);
    }


    /**
     * Reads every t_fetus_week row ordered by week and hands the list to the handler as action
     * 8007. updated_at is read as Unix seconds and shown as a local date-time string, or as ""
     * when the column is null. The method returns true whenever the cache exists, including when
     * the table is empty and the list has no rows.
     */
    public boolean LoadFetusWeekInfoFromCache(ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strSQL = "select fetus_week, img_name, fetus_text, fetus_image, ifnull(datetime(updated_at, 'unixepoch', 'localtime'), \"\") as updated from t_fetus_week order by fetus_week;";
            // A null handler still runs the query; the rows are simply dropped.
            List<HashMap<String, String>> List = mCache.queryForList(strSQL);

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8007,List);
            }
            bResult = true;
        }

        return bResult;
    }

    /**
     * Same pattern as the week loader, but for t_fetus_today ordered by day, reported as action
     * 8008, with the same "" fallback for a null updated_at.
     */
    public boolean LoadFetusDayInfoFromCache(ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strSQL = "select fetus_day, weight, height, ifnull(datetime(updated_at, 'unixepoch', 'localtime'), \"\") as updated from t_fetus_today order by fetus_day;";
            List<HashMap<String, String>> List = mCache.queryForList(strSQL);

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8008,List);
            }
            bResult = true;
        }

        return bResult;
    }


    /**
     * Loads the week item rows for one week together with their author, content and audio columns
     * and the current user's read mark, and reports them as 8003.
     */
    public boolean LoadFirstScreenClazzEmphasisFromCacheNew(int nWeek, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strUserID = AppUser.instance().getUserId();
            // The comma joins act as inner joins, so a t_week_emphasis row appears only if
            // matching t_author, t_content and t_audio rows exist; this is why the update path
            // writes those tables before the item row. The left join to t_user_read keeps unread
            // items, and ifnull turns the missing article_id into "", so isRead is "" when unread
            // and the item id when read.
            String strSQL = "select we.emphasis_id, we.emphasis_title, we.week, we.low_img, we.top_img, we.default_color, we.tag_array," +
                            "ifnull(readStatus.article_id, \"\") as isRead, " +
                            "ifnull(datetime(we.updated_at, 'unixepoch', 'localtime'), \"\") as updated_at,  " +
                            "author.author_id, author.author_head_img,  ifnull(author.author_content, \"\") as author_content, author.author_name, " +
                            "ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated,  " +
                            "c.content_id, c.detail_url, audio.audio_id, audio.audio_url from t_week_emphasis we, t_author author, t_content c, t_audio audio  left join t_user_read as readStatus on we.emphasis_id = readStatus.article_id and readStatus.article_type = \"weeknotice\" and readStatus.user_id = ? where we.author_id = author.author_id and we.content_id = c.content_id and  we.audio_id = audio.audio_id  and we.week = ?";
            // The two ? markers are bound in order: the user id first, then the week as text, so
            // week 12 is bound as "12".
            List<HashMap<String, String>> List = mCache.queryForList(strSQL, strUserID, String.valueOf(nWeek));

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8003,List);
            }
            bResult = true;
        }

        return bResult;
    }

    /**
     * Loads label colours ordered by color_id and reports them as 8006. A positive nLimit appends
     * a limit clause, so 5 gives "... order by color_id limit 5". Zero or a negative value leaves
     * the clause empty and returns every row.
     */
    public boolean LoadClazzLabelColorFromCache(int nLimit, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strLimit = "";
            if(nLimit > 0){
                strLimit = "limit " + nLimit;
            }

            // The limit text is appended after the order by clause, so it must stay the last piece
            // of the statement.
            String strSQL = "select color_id, color, ifnull(datetime(updated_at, 'unixepoch', 'localtime'), \"\") as updated_at from t_label_color order by color_id " + strLimit;
            List<HashMap<String, String>> List = mCache.queryForList(strSQL);

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8006, List);
            }

            bResult =  true;
        }

        return bResult;
    }


    /**
     * Loads the newest listen items for one day, newest updated_at first, with their author,
     * content, audio and "todaylisten" read mark, and reports them as 8004.
     */
    public boolean LoadFirstScreenClazzListenFromCacheNew(int nDay, int nLimit, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strUserID = AppUser.instance().getUserId();
            // nLimit is appended with no positive check, unlike the label-colour loader: 0 yields
            // no rows and, in SQLite, a negative limit means no upper bound. Items without
            // matching author, content and audio rows are dropped by the comma joins.
            // author_content is not wrapped in ifnull here, while the week and topic queries wrap
            // it.
            String strSQL = "select listen.listen_id, listen.listen_title, ifnull(listen.top_img, \"\") as top_img, listen.default_color, " +
                    "ifnull(readStatus.article_id, \"\") as isRead, " +
                    "ifnull(datetime(listen.updated_at, 'unixepoch', 'localtime'), \"\") as updated_at, listen.day,  " +
                    "author.author_id, author.author_head_img,  author.author_content, author.author_name, " +
                    "ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated, \n" +
                    "c.content_id, c.detail_url, audio.audio_id, audio.audio_url " +
                    " from t_listen listen, t_author author, t_content c, t_audio audio  left join t_user_read as readStatus on listen.listen_id = readStatus.article_id and readStatus.article_type = \"todaylisten\" and readStatus.user_id = ? " +
                    " where listen.author_id = author.author_id and " +
                    " listen.content_id = c.content_id and listen.audio_id = audio.audio_id \n" +
                    " and listen.day = ? order by listen.updated_at DESC limit " + nLimit;

            // Bound in order: the user id for the read-mark join, then the day as text.
            List<HashMap<String, String>> List = mCache.queryForList(strSQL, strUserID, String.valueOf(nDay));

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8004, List);
            }

            bResult =  true;
        }

        return bResult;
    }


    /**
     * Loads the nLimit most played topics across all weeks, each joined to its author, content and
     * audio rows and to the user's "pregnancy" read mark, and reports them as 8005.
     */
    public boolean LoadFirstScreenClazzTopicFromCacheNew(int nLimit, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strUserID = AppUser.instance().getUserId();
            String strSQL = "select topic.topic_id, topic.topic_title, topic.low_img, topic.top_img, topic.default_color, topic.play_count, ifnull(readStatus.article_id, \"\") as isRead,\n " +
                            " ifnull(datetime(topic.updated_at, 'unixepoch', 'localtime'), \"\") as updated_at, author.author_id, author.author_head_img,  " +
                            " ifnull(author.author_content, \"\") as author_content, author.author_name, ifnull(datetime(author.updated_at, 'unixepoch', 'localtime'), \"\") as author_updated, c.content_id, c.detail_url, audio.audio_id, ifnull(audio.audio_url, \"\") as audio_url " +
                            " from t_topic topic, t_author author, t_content c, t_audio audio  left join t_user_read as readStatus on topic.topic_id = readStatus.article_id and readStatus.article_type = \"pregnancy\" and readStatus.user_id = ? " +
                            " where topic.author_id = author.author_id and topic.content_id = c.content_id and topic.audio_id = audio.audio_id " +
                            " order by topic.play_count DESC limit " + nLimit;

            // Only one parameter, the user id, is bound because the statement has no week or day
            // filter.
            List<HashMap<String, String>> List = mCache.queryForList(strSQL, strUserID);

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8005, List);
            }

            bResult =  true;
        }

        return bResult;
    }

    /**
     * Loads a reduced column set for the week given as a string and reports it as 8018. The
     * read-mark join compares article_type with the literal "weekNotice".
     */
    public boolean LoadClazzEmphasisBaseDataFromCacheNew(String strWeek, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache != null){
            String strUserID = AppUser.instance().getUserId();
            String strSQL = " select we.week,we.top_img, we.default_color, author.author_name, c.detail_url, audio.audio_url , ifnull(readStatus.article_id, \"\") as isRead " +
                            " from t_week_emphasis we, t_author author, t_content c, t_audio audio  left join t_user_read as readStatus on we.emphasis_id = readStatus.article_id and readStatus.article_type = \"weekNotice\" and readStatus.user_id = ? " +
                            " where we.author_id = author.author_id and we.content_id = c.content_id and we.audio_id = audio.audio_id  and  we.week = ?";

            // strWeek is bound as passed, so the caller decides its text form.
            List<HashMap<String, String>> List = mCache.queryForList(strSQL, strUserID, strWeek);

            if(responseActionHandler != null){
                responseActionHandler.responseAction(8018, List);
            }

            bResult =  true;
        }

        return bResult;
    }

    /**
     * List form of the week-item update, reported under action code 8030.
     */
    public boolean UpdateClassroomEmphasisCacheNew(Object jsonObject, boolean bArray, ResponseActionHandler responseActionHandler, boolean bReadStatsFromJSON){
        return UpdateClassroomEmphasisCacheNew(jsonObject, bArray, responseActionHandler, 8030, bReadStatsFromJSON);
    }

    /**
     * First-screen form of the same parsing and writing, reported under action code 8009.
     */
    public boolean UpdateClassroomFirstScreenEmphasisCacheNew(Object jsonObject, boolean bArray, ResponseActionHandler responseActionHandler, boolean bReadStatsFromJSON){
        return UpdateClassroomEmphasisCacheNew(jsonObject, bArray, responseActionHandler, 8009, bReadStatsFromJSON);
    }

    /**
     * Parses one JSON object or a JSON array of week items. Items with state 1 are written and
     * items with state 0 are removed, all in one transaction, and then only the written items go
     * to the handler under nActionCode. Returns false if the cache is missing.
     */
    public boolean UpdateClassroomEmphasisCacheNew(Object jsonObject, boolean bArray, ResponseActionHandler responseActionHandler, int nActionCode, boolean bReadStatsFromJSON){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        // Null input counts as nothing to do: the method reports success without opening a
        // transaction or calling the handler.
        if(jsonObject == null){
            return true;
        }

        List<JSONObject> jsonList = new ArrayList<JSONObject>();
        // bArray picks the cast. Passing a JSONObject with bArray true, or a JSONArray with it
        // false, throws ClassCastException out of this method. Array elements that are not objects
        // are logged and skipped.
        if(bArray){//jsonArray
            JSONArray jsonArray = (JSONArray)jsonObject;
            for (int i = 0; i < jsonArray.length(); i ++){
                try {
                    jsonList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else{//jsonObject
            JSONObject jsonObject1 = (JSONObject)jsonObject;
            jsonList.add(jsonObject1);
        }


        List<ClazzEmphasisModel> addEmphasisList = new ArrayList<>();
        List<ClazzEmphasisModel> deleteEmphasisList = new ArrayList<>();


        // Each item is parsed inside its own try, so a JSONException, such as a non-numeric
        // playCount or state, drops only that item and the loop moves on.
        for(int i = 0; i < jsonList.size(); i ++){
            JSONObject jsonEmphasis = jsonList.get(i);

            try {
                // Every read is guarded by has() because getString throws JSONException for an
                // absent key. An item without an id, or with an empty one, is skipped because the
                // id keys every row written below.
                String strEmphasisID = "";
                if(jsonEmphasis.has("id")){
                    strEmphasisID = jsonEmphasis.getString("id");
                }
                if(strEmphasisID == null || strEmphasisID.isEmpty()){
                    continue;
                }

                ClazzEmphasisModel emphasisModel = new ClazzEmphasisModel();
                emphasisModel.setID(strEmphasisID);
                //title
                emphasisModel.setTitle(!jsonEmphasis.has("title") ? "" : jsonEmphasis.getString("title") == null ? "" : jsonEmphasis.getString("title"));
                //week
                emphasisModel.setWeek(!jsonEmphasis.has("week") ? "" : jsonEmphasis.getString("week") == null ? "" : jsonEmphasis.getString("week"));
                //lowImg
                emphasisModel.setLowImg(!jsonEmphasis.has("lowImg") ? "" : jsonEmphasis.getString("lowImg") == null ? "" : jsonEmphasis.getString("lowImg"));
                //topImg
                emphasisModel.setTopImg(!jsonEmphasis.has("topImg") ? "" : jsonEmphasis.getString("topImg") == null ? "" : jsonEmphasis.getString("topImg"));
                //defaultColor
                emphasisModel.setDefaultColor(!jsonEmphasis.has("defaultColor") ? "" : jsonEmphasis.getString("defaultColor") == null ? "" : jsonEmphasis.getString("defaultColor"));
                //updated_at
                emphasisModel.setUpdatedAt(!jsonEmphasis.has("updatedAt") ? "" : jsonEmphasis.getString("updatedAt") == null ? "" : jsonEmphasis.getString("updatedAt"));
                //anchor
                //anchor_id
                emphasisModel.setAnchorID(!jsonEmphasis.has("anchorId") ? "" : jsonEmphasis.getString("anchorId") == null ? "" : jsonEmphasis.getString("anchorId"));
                //anchor_name
                emphasisModel.setAnchorName(!jsonEmphasis.has("anchorName") ? "" : jsonEmphasis.getString("anchorName") == null ? "" : jsonEmphasis.getString("anchorName"));
                //anchor_headImageUrl
                emphasisModel.setAnchorHeadImgURL(!jsonEmphasis.has("anchorHeadImg") ? "" : jsonEmphasis.getString("anchorHeadImg") == null ? "" : jsonEmphasis.getString("anchorHeadImg"));
                //anchor_abstract
                emphasisModel.setAnchorAbstract(!jsonEmphasis.has("anchorContent") ? "" : jsonEmphasis.getString("anchorContent") == null ? "" : jsonEmphasis.getString("anchorContent"));
                //anchor_updatedAt
                emphasisModel.setAnchorUpdatedAt(!jsonEmphasis.has("anchorUpdatedAt") ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("anchorUpdatedAt") == null ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("anchorUpdatedAt"));
                //detail
                //detail_id
                emphasisModel.setDetailID(!jsonEmphasis.has("contentId") ? strEmphasisID : jsonEmphasis.getString("contentId") == null ? strEmphasisID : jsonEmphasis.getString("contentId"));
                //detail_url
                emphasisModel.setDetailURL(!jsonEmphasis.has("detail") ? "" : jsonEmphasis.getString("detail") == null ? "" : jsonEmphasis.getString("detail"));
                //detail_updated_at
                emphasisModel.setDetailUpdatedAt(!jsonEmphasis.has("contentUpdatedAt") ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("contentUpdatedAt") == null ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("contentUpdatedAt"));
                //audio
                //audio_id
                emphasisModel.setAudioID(!jsonEmphasis.has("audioId") ? strEmphasisID : jsonEmphasis.getString("audioId") == null ? strEmphasisID : jsonEmphasis.getString("audioId"));
                //audio_url
                emphasisModel.setAudioURL(!jsonEmphasis.has("audio") ? "" : jsonEmphasis.getString("audio") == null ? "" : jsonEmphasis.getString("audio"));
                //audio_duration
                emphasisModel.setAudioDuration(!jsonEmphasis.has("duration") ? "" : jsonEmphasis.getString("duration") == null ? "" : jsonEmphasis.getString("duration"));
                //audio_updated_at
                emphasisModel.setAudioUpdatedAt(!jsonEmphasis.has("audioUpdatedAt") ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("audioUpdatedAt") == null ? emphasisModel.getUpdatedAt() : jsonEmphasis.getString("audioUpdatedAt"));
                //playCount
                emphasisModel.setPlayCount(!jsonEmphasis.has("playCount") ? 0 : jsonEmphasis.getInt("playCount"));
                //state
                int nState =0;
                // A missing state defaults to 0, so an item with no state field is deleted, not
                // written. State 1 goes to the add list, state 0 to the delete list, and any other
                // value, such as 2, is parsed but never stored. Above, missing author, content and
                // audio timestamps fall back to the item's updatedAt, and missing contentId and
                // audioId fall back to the item id, so the join columns are filled even when the
                // server omits them.
                nState = !jsonEmphasis.has("state") ? 0 : jsonEmphasis.getInt("state");

                boolean bIsRead = false;
                // With bReadStatsFromJSON the payload decides: an absent isRead or the string "0"
                // means unread, and any other string, for example "1", means read.
                if(bReadStatsFromJSON){
                    String strIsRead = "";
                    strIsRead = !jsonEmphasis.has("isRead") ? "0" : jsonEmphasis.getString("isRead") == null ? "0" : jsonEmphasis.getString("isRead");

                    if(strIsRead.equals("0")){
                        bIsRead = false;
                    }
                    else{
                        bIsRead = true;
                    }
                }
                else{
                    // Without the flag, the read mark comes from ClassroomModelData.QueryIsRead
                    // under the type "weeknotice" for this item id.
                    bIsRead = ClassroomModelData.QueryIsRead("weeknotice", strEmphasisID);
                }
                emphasisModel.setIsRead(bIsRead);


                //labels
                JSONArray jsonArray = null;
                // A label value that is not an array throws JSONException and drops the whole
                // item. If there is no label key, setLabels is never called.
                jsonArray = !jsonEmphasis.has("label") ? null : jsonEmphasis.getJSONArray("label");
                if(jsonArray != null){
                    // The labels are flattened into one comma-separated string with no spaces; for
                    // example ["a","b",3] becomes "a,b,3" through each element's toString.
                    String strLabels = "";
                    for (int j = 0; j < jsonArray.length(); j ++){
                        // The separator is added before every element except the first, so the
                        // string has no leading or trailing comma.
                        if(j > 0){
                            strLabels = strLabels + ",";
                        }
                        strLabels = strLabels + jsonArray.get(j).toString();
                    }
                    emphasisModel.setLabels(strLabels);
                }

                if(nState == 1){
                    addEmphasisList.add(emphasisModel);
                }
                else if(nState == 0){
                    deleteEmphasisList.add(emphasisModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Writes and deletes share one transaction, and the inner writers are passed false so they
        // do not open their own. Writes run before deletes, so an id that appears with state 1 and
        // again with state 0 in the same payload ends up removed.
        mCache.startTransaction();

        UpdateEmphasisCacheDataNew(addEmphasisList, false);
        DeleteEmphasisCacheData(deleteEmphasisList, false);

        // The commit is reached even when both lists are empty, so an all-invalid payload still
        // opens and closes an empty transaction.
        mCache.commit();

        if(responseActionHandler != null){
            // The handler receives only the written items, in payload order; deleted and ignored
            // items are not reported.
            responseActionHandler.responseAction(nActionCode, addEmphasisList);
        }

        bResult = true;

        return bResult;

    }

    /**
     * Parses a JSON array of listen items for the first screen. State 1 items are written and
     * state 0 items are removed in one transaction, and the written list is reported as 8016.
     * jsonObject must be a JSONArray, or the cast throws ClassCastException.
     */
    public boolean UpdateClassroomFirstScreenListenCache(Object jsonObject, ResponseActionHandler responseActionHandler, boolean bReadStatsFromJSON){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(jsonObject == null){
            return true;
        }

        List<ClazzListenModel> addListenList = new ArrayList<>();
        List<ClazzListenModel> deleteListenList = new ArrayList<>();

        JSONArray jsonArray = (JSONArray)jsonObject;
        for (int i = 0; i < jsonArray.length(); i ++){
            try {
                JSONObject jsonListen = jsonArray.getJSONObject(i);

                // Items without a non-empty id are skipped because listen_id keys the row. A
                // missing day defaults to "0", and a missing state to 0, which puts the item on
                // the delete list.
                String strListenID = "";
                if(jsonListen.has("id")){
                    strListenID = jsonListen.getString("id");
                }
                if(strListenID == null || strListenID.isEmpty()){
                    continue;
                }

                ClazzListenModel listenModel = new ClazzListenModel();
                listenModel.setID(strListenID);
                //title
                listenModel.setTitle(!jsonListen.has("title") ? "" : jsonListen.getString("title") == null ? "" : jsonListen.getString("title"));
                //day
                listenModel.setDay(!jsonListen.has("day") ? "0" : jsonListen.getString("day") == null ? "0" : jsonListen.getString("day"));
                //topImg
                listenModel.setTopImg(!jsonListen.has("topImg") ? "" : jsonListen.getString("topImg") == null ? "" : jsonListen.getString("topImg"));
                //defaultColor
                listenModel.setDefaultColor(!jsonListen.has("defaultColor") ? "" : jsonListen.getString("defaultColor") == null ? "" : jsonListen.getString("defaultColor"));
                //updated_at
                listenModel.setUpdatedAt(!jsonListen.has("updatedAt") ? "" : jsonListen.getString("updatedAt") == null ? "" : jsonListen.getString("updatedAt"));
                //anchor
                //anchor_id
                listenModel.setAnchorID(!jsonListen.has("anchorId") ? "" : jsonListen.getString("anchorId") == null ? "" : jsonListen.getString("anchorId"));
                //anchor_name
                listenModel.setAnchorName(!jsonListen.has("anchorName") ? "" : jsonListen.getString("anchorName") == null ? "" : jsonListen.getString("anchorName"));
                //anchor_headImageUrl
                listenModel.setAnchorHeadImgURL(!jsonListen.has("anchorHeadImg") ? "" : jsonListen.getString("anchorHeadImg") == null ? "" : jsonListen.getString("anchorHeadImg"));
                //anchor_abstract
                listenModel.setAnchorAbstract(!jsonListen.has("anchorContent") ? "" : jsonListen.getString("anchorContent") == null ? "" : jsonListen.getString("anchorContent"));
                //anchor_updatedAt
                listenModel.setAnchorUpdatedAt(!jsonListen.has("anchorUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("anchorUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("anchorUpdatedAt"));
                //detail
                //detail_id
                listenModel.setDetailID(!jsonListen.has("contentId") ? strListenID : jsonListen.getString("contentId") == null ? strListenID : jsonListen.getString("contentId"));
                //detail_url
                listenModel.setDetailURL(!jsonListen.has("detail") ? "" : jsonListen.getString("detail") == null ? "" : jsonListen.getString("detail"));
                //detail_updated_at
                listenModel.setDetailUpdatedAt(!jsonListen.has("contentUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("contentUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("contentUpdatedAt"));
                //audio
                //audio_id
                listenModel.setAudioID(!jsonListen.has("audioId") ? strListenID : jsonListen.getString("audioId") == null ? strListenID : jsonListen.getString("audioId"));
                //audio_url
                listenModel.setAudioURL(!jsonListen.has("audio") ? "" : jsonListen.getString("audio") == null ? "" : jsonListen.getString("audio"));
                //audio_duration
                listenModel.setAudioDuration(!jsonListen.has("audioDuration") ? "" : jsonListen.getString("audioDuration") == null ? "" : jsonListen.getString("audioDuration"));
                //audio_updated_at
                listenModel.setAudioUpdatedAt(!jsonListen.has("audioUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("audioUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("audioUpdatedAt"));

                //playCount
                listenModel.setPlayCount(!jsonListen.has("playCount") ? 0 : jsonListen.getInt("playCount"));
                //state
                int nState = !jsonListen.has("state") ? 0 : jsonListen.getInt("state");

                //isRead
                boolean bIsRead = false;
                // The read mark comes from the payload's isRead when bReadStatsFromJSON is set
                // ("0" or absent means unread, anything else means read). Otherwise QueryIsRead is
                // asked under the type "todaylisten".
                if(bReadStatsFromJSON){
                    String strIsRead = "";
                    strIsRead = !jsonListen.has("isRead") ? "0" : jsonListen.getString("isRead") == null ? "0" : jsonListen.getString("isRead");

                    if(strIsRead.equals("0")){
                        bIsRead = false;
                    }
                    else{
                        bIsRead = true;
                    }
                }
                else{
                    bIsRead = ClassroomModelData.QueryIsRead("todaylisten", strListenID);
                }
                listenModel.setIsRead(bIsRead);


                // As with week items, state values other than 0 and 1 are parsed and then dropped.
                if(nState == 1){
                    addListenList.add(listenModel);
                }
                else if(nState == 0){
                    deleteListenList.add(listenModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Writes run before deletes in one transaction, so a listen id present in both lists ends
        // up deleted.
        mCache.startTransaction();

        UpdateListenCacheData(addListenList, false);
        DeleteListenCacheData(deleteListenList, false);

        mCache.commit();

        if(responseActionHandler != null){
            // Only the written listen items are passed on.
            responseActionHandler.responseAction(8016, addListenList);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Parses a JSON array of day groups, each holding an items array of listen entries. Every
     * group is flattened into one add list and one delete list, both are applied in one
     * transaction, and the written items are reported as 8030. Read marks always come from
     * QueryIsRead on this path; the payload's isRead is not consulted.
     */
    public boolean UpdateClassroomListenCache(Object jsonObject, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(jsonObject == null){
            return true;
        }

        List<ClazzListenModel> addListenList = new ArrayList<>();
        List<ClazzListenModel> deleteListenList = new ArrayList<>();

        JSONArray jsonArrayDay = (JSONArray)jsonObject;
        for (int i = 0; i < jsonArrayDay.length(); i ++){
            try {
                JSONObject jsonObjectDay = jsonArrayDay.getJSONObject(i);

                // A group missing either its day or its items key is skipped. The group's day
                // value is not copied to its items; each item's day comes from its own day key and
                // defaults to "0".
                if(!jsonObjectDay.has("day") || !jsonObjectDay.has("items")){
                    continue;
                }

                // The try wraps a whole group, so a JSONException on any item abandons that item
                // and every later item in the same group. Items already collected stay in the
                // lists, and the loop moves on to the next group.
                JSONArray jsonArray = jsonObjectDay.getJSONArray("items");

                for (int j = 0; j < jsonArray.length(); j ++){
                    JSONObject jsonListen = jsonArray.getJSONObject(j);

                    String strListenID = "";
                    if(jsonListen.has("id")){
                        strListenID = jsonListen.getString("id");
                    }
                    // An item without a non-empty id is skipped; continue here moves to the next
                    // item of the same group.
                    if(strListenID == null || strListenID.isEmpty()){
                        continue;
                    }

                    ClazzListenModel listenModel = new ClazzListenModel();
                    listenModel.setID(strListenID);
                    //title
                    listenModel.setTitle(!jsonListen.has("title") ? "" : jsonListen.getString("title") == null ? "" : jsonListen.getString("title"));
                    //day
                    listenModel.setDay(!jsonListen.has("day") ? "0" : jsonListen.getString("day") == null ? "0" : jsonListen.getString("day"));
                    //topImg
                    listenModel.setTopImg(!jsonListen.has("topImg") ? "" : jsonListen.getString("topImg") == null ? "" : jsonListen.getString("topImg"));
                    //defaultColor
                    listenModel.setDefaultColor(!jsonListen.has("defaultColor") ? "" : jsonListen.getString("defaultColor") == null ? "" : jsonListen.getString("defaultColor"));
                    //updated_at
                    listenModel.setUpdatedAt(!jsonListen.has("updatedAt") ? "" : jsonListen.getString("updatedAt") == null ? "" : jsonListen.getString("updatedAt"));
                    //anchor
                    //anchor_id
                    listenModel.setAnchorID(!jsonListen.has("anchorId") ? "" : jsonListen.getString("anchorId") == null ? "" : jsonListen.getString("anchorId"));
                    //anchor_name
                    listenModel.setAnchorName(!jsonListen.has("anchorName") ? "" : jsonListen.getString("anchorName") == null ? "" : jsonListen.getString("anchorName"));
                    //anchor_headImageUrl
                    listenModel.setAnchorHeadImgURL(!jsonListen.has("anchorHeadImg") ? "" : jsonListen.getString("anchorHeadImg") == null ? "" : jsonListen.getString("anchorHeadImg"));
                    //anchor_abstract
                    listenModel.setAnchorAbstract(!jsonListen.has("anchorContent") ? "" : jsonListen.getString("anchorContent") == null ? "" : jsonListen.getString("anchorContent"));
                    //anchor_updatedAt
                    listenModel.setAnchorUpdatedAt(!jsonListen.has("anchorUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("anchorUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("anchorUpdatedAt"));
                    //detail
                    //detail_id
                    listenModel.setDetailID(!jsonListen.has("contentId") ? strListenID : jsonListen.getString("contentId") == null ? strListenID : jsonListen.getString("contentId"));
                    //detail_url
                    listenModel.setDetailURL(!jsonListen.has("detail") ? "" : jsonListen.getString("detail") == null ? "" : jsonListen.getString("detail"));
                    //detail_updated_at
                    listenModel.setDetailUpdatedAt(!jsonListen.has("contentUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("contentUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("contentUpdatedAt"));
                    //audio
                    //audio_id
                    listenModel.setAudioID(!jsonListen.has("audioId") ? strListenID : jsonListen.getString("audioId") == null ? strListenID : jsonListen.getString("audioId"));
                    //audio_url
                    listenModel.setAudioURL(!jsonListen.has("audio") ? "" : jsonListen.getString("audio") == null ? "" : jsonListen.getString("audio"));
                    //audio_duration
                    listenModel.setAudioDuration(!jsonListen.has("audioDuration") ? "" : jsonListen.getString("audioDuration") == null ? "" : jsonListen.getString("audioDuration"));
                    //audio_updated_at
                    listenModel.setAudioUpdatedAt(!jsonListen.has("audioUpdatedAt") ? listenModel.getUpdatedAt() : jsonListen.getString("audioUpdatedAt") == null ? listenModel.getUpdatedAt() : jsonListen.getString("audioUpdatedAt"));

                    //playCount
                    listenModel.setPlayCount(!jsonListen.has("playCount") ? 0 : jsonListen.getInt("playCount"));
                    //state
                    int nState = !jsonListen.has("state") ? 0 : jsonListen.getInt("state");

                    //isRead
                    boolean bIsRead = false;
                    // This method has no bReadStatsFromJSON flag, so the local read store is
                    // always queried with "todaylisten".
                    bIsRead = ClassroomModelData.QueryIsRead("todaylisten", strListenID);
                    listenModel.setIsRead(bIsRead);


                    if(nState == 1){
                        addListenList.add(listenModel);
                    }
                    else if(nState == 0){
                        deleteListenList.add(listenModel);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Writes run before deletes in one transaction; a null handler still leaves the cache
        // updated.
        mCache.startTransaction();

        UpdateListenCacheData(addListenList, false);
        DeleteListenCacheData(deleteListenList, false);

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8030, addListenList);
        }

        bResult = true;

        return bResult;
    }

    /**
     * List form of the topic update, reported under action code 8030.
     */
    public boolean UpdateClassroomTopicCache(Object jsonObject, ResponseActionHandler responseActionHandler, boolean bReadStatusFromJSON){
        return UpdateClassroomTopicCache(jsonObject, responseActionHandler, 8030, bReadStatusFromJSON);
    }

    /**
     * First-screen form of the topic update, reported under action code 8017.
     */
    public boolean UpdateClassroomFirstScreenTopicCache(Object jsonObject, ResponseActionHandler responseActionHandler, boolean bReadStatusFromJSON){
        return UpdateClassroomTopicCache(jsonObject, responseActionHandler, 8017, bReadStatusFromJSON);
    }

    /**
     * Parses a JSON array of topics. Rows with state 1 are written and rows with state 0 are
     * removed in one transaction, and the written list is reported under nActionCode. jsonObject
     * must be a JSONArray.
     */
    public boolean UpdateClassroomTopicCache(Object jsonObject, ResponseActionHandler responseActionHandler, int nActionCode, boolean bReadStatusFromJSON){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(jsonObject == null){
            return true;
        }

        List<ClazzTopicModel> addTopicList = new ArrayList<>();
        List<ClazzTopicModel> deleteTopicList = new ArrayList<>();

        JSONArray jsonArray = (JSONArray)jsonObject;
        for (int i = 0; i < jsonArray.length(); i ++){
            try {
                JSONObject jsonTopic = jsonArray.getJSONObject(i);

                // A missing or empty id skips the topic. Unlike week and listen items, a missing
                // week defaults to "0" and a missing audioDuration to "0" rather than "".
                String strTopicID = "";
                if(jsonTopic.has("id")){
                    strTopicID = jsonTopic.getString("id");
                }
                if(strTopicID == null || strTopicID.isEmpty()){
                    continue;
                }

                ClazzTopicModel topicModel = new ClazzTopicModel();
                topicModel.setID(strTopicID);
                //title
                topicModel.setTitle(!jsonTopic.has("title") ? "" : jsonTopic.getString("title") == null ? "" : jsonTopic.getString("title"));
                //lowImg
                topicModel.setLowImg(!jsonTopic.has("lowImg") ? "" : jsonTopic.getString("lowImg") == null ? "" : jsonTopic.getString("lowImg"));
                //topImg
                topicModel.setTopImg(!jsonTopic.has("topImg") ? "" : jsonTopic.getString("topImg") == null ? "" : jsonTopic.getString("topImg"));
                //defaultColor
                topicModel.setDefaultColor(!jsonTopic.has("defaultColor") ? "" : jsonTopic.getString("defaultColor") == null ? "" : jsonTopic.getString("defaultColor"));
                //week
                topicModel.setWeek(!jsonTopic.has("week") ? "0" : jsonTopic.getString("week") == null ? "0" : jsonTopic.getString("week"));
                //updated_at
                topicModel.setUpdatedAt(!jsonTopic.has("updatedAt") ? "" : jsonTopic.getString("updatedAt") == null ? "" : jsonTopic.getString("updatedAt"));
                //anchor
                //anchor_id
                topicModel.setAnchorID(!jsonTopic.has("anchorId") ? "" : jsonTopic.getString("anchorId") == null ? "" : jsonTopic.getString("anchorId"));
                //anchor_name
                topicModel.setAnchorName(!jsonTopic.has("anchorName") ? "" : jsonTopic.getString("anchorName") == null ? "" : jsonTopic.getString("anchorName"));
                //anchor_headImageUrl
                topicModel.setAnchorHeadImgURL(!jsonTopic.has("anchorHeadImg") ? "" : jsonTopic.getString("anchorHeadImg") == null ? "" : jsonTopic.getString("anchorHeadImg"));
                //anchor_abstract
                topicModel.setAnchorAbstract(!jsonTopic.has("anchorContent") ? "" : jsonTopic.getString("anchorContent") == null ? "" : jsonTopic.getString("anchorContent"));
                //anchor_updatedAt
                topicModel.setAnchorUpdatedAt(!jsonTopic.has("anchorUpdatedAt") ? topicModel.getUpdatedAt() : jsonTopic.getString("anchorUpdatedAt") == null ? topicModel.getUpdatedAt() : jsonTopic.getString("anchorUpdatedAt"));
                //detail
                //detail_id
                topicModel.setDetailID(!jsonTopic.has("contentId") ? strTopicID : jsonTopic.getString("contentId") == null ? strTopicID : jsonTopic.getString("contentId"));
                //detail_url
                topicModel.setDetailURL(!jsonTopic.has("detail") ? "" : jsonTopic.getString("detail") == null ? "" : jsonTopic.getString("detail"));
                //detail_updated_at
                topicModel.setDetailUpdatedAt(!jsonTopic.has("contentUpdatedAt") ? topicModel.getUpdatedAt() : jsonTopic.getString("contentUpdatedAt") == null ? topicModel.getUpdatedAt() : jsonTopic.getString("contentUpdatedAt"));
                //audio
                //audio_id
                topicModel.setAudioID(!jsonTopic.has("audioId") ? strTopicID : jsonTopic.getString("audioId") == null ? strTopicID : jsonTopic.getString("audioId"));
                //audio_url
                topicModel.setAudioURL(!jsonTopic.has("audio") ? "" : jsonTopic.getString("audio") == null ? "" : jsonTopic.getString("audio"));
                //audio_duration
                topicModel.setAudioDuration(!jsonTopic.has("audioDuration") ? "0" : jsonTopic.getString("audioDuration") == null ? "0" : jsonTopic.getString("audioDuration"));
                //audio_updated_at
                topicModel.setAudioUpdatedAt(!jsonTopic.has("audioUpdatedAt") ? topicModel.getUpdatedAt() : jsonTopic.getString("audioUpdatedAt") == null ? topicModel.getUpdatedAt() : jsonTopic.getString("audioUpdatedAt"));
                //playCount
                topicModel.setPlayCount(!jsonTopic.has("playCount") ? 0 : jsonTopic.getInt("playCount"));
                //state
                int nState = !jsonTopic.has("state") ? 0 : jsonTopic.getInt("state");

                //isRead
                boolean bIsRead = false;
                // The read mark comes from the payload when bReadStatusFromJSON is set. Otherwise
                // QueryIsRead is asked under "pregnancy", the same type string the topic loader
                // joins t_user_read on.
                if(bReadStatusFromJSON){
                    String strIsRead = "";
                    strIsRead = !jsonTopic.has("isRead") ? "0" : jsonTopic.getString("isRead") == null ? "0" : jsonTopic.getString("isRead");

                    if(strIsRead.equals("0")){
                        bIsRead = false;
                    }
                    else{
                        bIsRead = true;
                    }
                }
                else{
                    bIsRead = ClassroomModelData.QueryIsRead("pregnancy", strTopicID);
                }
                topicModel.setIsRead(bIsRead);

                // State 1 writes and state 0 deletes; an absent state counts as 0 and other values
                // are ignored.
                if(nState == 1){
                    addTopicList.add(topicModel);
                }
                else if(nState == 0){
                    deleteTopicList.add(topicModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Writes run before deletes in one transaction, so a topic listed with both states ends up
        // removed.
        mCache.startTransaction();

        UpdateTopicCacheData(addTopicList, false);
        DeleteTopicCacheData(deleteTopicList, false);

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(nActionCode, addTopicList);
        }

        bResult = true;

        return bResult;
    }

    //更新音频表
    public boolean UpdateAudioCacheData(ClazzAudioModel audioModel){
        // Single-row form that wraps the write in its own transaction.
        return UpdateAudioCacheData(audioModel, true);
    }

    /**
     * Writes one t_audio row. REPLACE removes any row that clashes on the table's key and inserts
     * the new one. Pass bUseTransaction false when the caller already holds an open transaction,
     * as the list writers do. A null model does nothing and returns true.
     */
    public boolean UpdateAudioCacheData(ClazzAudioModel audioModel, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(audioModel == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        // updated_at is bound here exactly as the model holds it; this writer does not apply the
        // strftime conversion that the author, content, colour and item writers use.
        mCache.execSQL("replace into t_audio (audio_id, audio_url, duration, updated_at) values(?, ?, ?, ?)",
                audioModel.getID(), audioModel.getAudioURL(), audioModel.getDuration(), audioModel.getUpdatedAt());

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    //更新作者表
    public boolean UpdateAnchorCacheData(ClazzAnchorModel anchorModel){
        // Single-row form of the author writer, with its own transaction.
        return UpdateAnchorCacheData(anchorModel, true);
    }

    /**
     * Writes one t_author row by REPLACE. A null model does nothing and returns true, and
     * bUseTransaction false leaves the transaction to the caller.
     */
    public boolean UpdateAnchorCacheData(ClazzAnchorModel anchorModel, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(anchorModel == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        // strftime('%s', ?, 'utc') treats the bound date-time string as local time, converts it to
        // UTC and stores Unix seconds. The loaders turn this back with datetime(..., 'unixepoch',
        // 'localtime'). An empty or unparsable string makes strftime yield NULL, which the
        // loaders' ifnull reports as "".
        mCache.execSQL("replace into t_author (author_id, author_name, author_head_img, author_content, updated_at) values(?, ?, ?, ?, strftime('%s', ?, 'utc'))",
                anchorModel.getID(),
                anchorModel.getAnchorName(),
                anchorModel.getAnchorHeadImg(),
                anchorModel.getAnchorContent(),
                anchorModel.getUpdatedAt());

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    //更新文章表
    public boolean UpdateContentCacheData(ClazzDetailModel detailModel){
        // Single-row form of the content writer, with its own transaction.
        return UpdateContentCacheData(detailModel, true);
    }

    /**
     * Writes one t_content row keyed by content_id, with the same local-to-Unix-seconds conversion
     * of updated_at. A null model does nothing and returns true.
     */
    public boolean UpdateContentCacheData(ClazzDetailModel detailModel, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(detailModel == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        mCache.execSQL("replace into t_content (content_id, detail_url, updated_at) values(?, ?, strftime('%s', ?, 'utc'))",
                detailModel.getID(), detailModel.getDetailURL(), detailModel.getUpdatedAt());

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    //更新标签颜色表
    public boolean UpdateLabelColorCacheData(Object jsonObject, ResponseActionHandler responseActionHandler, int nAction){
        // Parses a JSON array of label colours and applies each one at once. State 0 deletes by
        // id, state 1 replaces the row, and other states are ignored. The handler receives only
        // the replaced colours, under nAction. Keys are read without has(), so a colour missing
        // id, num, color, state or updatedAt throws JSONException and is skipped.
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(jsonObject == null){
            return true;
        }

        List<LabelColorModel> addColorList = new ArrayList<>();
        List<LabelColorModel> deleteColorList = new ArrayList<>();
        JSONArray jsonArray = (JSONArray)jsonObject;

        // The transaction opens before parsing, and each colour is written as soon as it is
        // parsed. The payload order therefore decides the result when one id appears twice: a
        // delete followed by an update leaves the row present.
        mCache.startTransaction();

        for (int i = 0; i < jsonArray.length(); i ++){
            try {
                JSONObject jsonColor = jsonArray.getJSONObject(i);

                String strID = jsonColor.getString("id");
                // num is read as an int and turned into text, for example 3 becomes "3", so
                // strOrder is never empty. A non-numeric num throws and skips the colour.
                String strOrder = jsonColor.getInt("num") + "";
                String strColor = jsonColor.getString("color");
                int nState = jsonColor.getInt("state");
                String strUpdated_at = jsonColor.getString("updatedAt");

                // Any empty id, colour or timestamp skips the colour without writing or reporting
                // it.
                if(strID == null || strID.isEmpty() || strOrder == null || strOrder.isEmpty() || strColor == null || strColor.isEmpty() ||
                        strUpdated_at == null || strUpdated_at.isEmpty()){
                    continue;
                }
                // Each model is appended to its list and then written from the list's last
                // element, with false so it stays inside the outer transaction.
                if(nState == 0){//delete
                    deleteColorList.add(new LabelColorModel(strID, strOrder, strColor, strUpdated_at));
                    DeleteLabelColorCacheData(deleteColorList.get(deleteColorList.size() - 1), false);
                }
                else if(nState == 1){//update
                    addColorList.add(new LabelColorModel(strID, strOrder, strColor, strUpdated_at));
                    UpdateLabelColorCacheData(addColorList.get(addColorList.size() - 1), false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(nAction, addColorList);
        }

        bResult = true;

        return bResult;
    }
    /**
     * Replaces every colour in colorList inside one transaction and passes the same list to the
     * handler under nAction. There is no state here, so nothing is deleted. A null list returns
     * true without calling the handler.
     */
    public boolean UpdateLabelColorCacheData(List<LabelColorModel> colorList, ResponseActionHandler responseActionHandler, int nAction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(colorList == null){
            return true;
        }


        mCache.startTransaction();

        for(int i = 0; i < colorList.size(); i ++){
            LabelColorModel colorModel = colorList.get(i);
            UpdateLabelColorCacheData(colorModel, false);
        }

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(nAction, colorList);
        }

        bResult = true;

        return bResult;
    }
    /**
     * Single-row form of the colour writer, with its own transaction.
     */
    public boolean UpdateLabelColorCacheData(LabelColorModel colorModel){
        return UpdateLabelColorCacheData(colorModel, true);
    }

    /**
     * Writes one t_label_color row, taking color_order from getOrder and converting updated_at to
     * Unix seconds. A null model does nothing and returns true.
     */
    public boolean UpdateLabelColorCacheData(LabelColorModel colorModel, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(colorModel == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        String strSQL = "replace into t_label_color (color_id, color, color_order, updated_at) values (?, ?, ?, strftime('%s', ?, 'utc'))";

        mCache.execSQL(strSQL, colorModel.getColorID(), colorModel.getColor(), colorModel.getOrder(), colorModel.getUpdated());

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Deletes the t_label_color row whose color_id matches. Deleting an id that is not cached
     * changes nothing and still returns true.
     */
    public boolean DeleteLabelColorCacheData(LabelColorModel colorModel, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(colorModel == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        String strSQL = "delete from t_label_color where color_id = ?";
        mCache.execSQL(strSQL, colorModel.getColorID());

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    //更新特别关注表
    public boolean UpdateEmphasisCacheDataNew(List<ClazzEmphasisModel> emphasisModelList, boolean bUseTransaction){
        // Writes each week item along with the rows it joins to. A null list returns true before
        // anything is written, including the colour refresh below.
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(emphasisModelList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        String strSQL = "";
        //colorLabel
        List<LabelColorModel> curLabelList = ClassroomModelData.getLabelColorList();
        // This loop runs once per call, not once per item. It replaces every colour from
        // ClassroomModelData.getLabelColorList() into t_label_color, even when emphasisModelList
        // is empty.
        for(int i = 0; i < curLabelList.size(); i ++){
            UpdateLabelColorCacheData(curLabelList.get(i), false);
        }

        // For each item, the audio, author and content rows go in first, then the t_week_emphasis
        // row that points at them. The week loaders inner-join these tables, so a missing child
        // row would hide the item from every load.
        for(int i = 0; i < emphasisModelList.size(); i ++){
            ClazzEmphasisModel emphasisModel = emphasisModelList.get(i);
            //update t_audio
            UpdateAudioCacheData(emphasisModel.getAudio(), false);
            //update t_author
            UpdateAnchorCacheData(emphasisModel.getAnchor(), false);
            //update t_content
            UpdateContentCacheData(emphasisModel.getDetail(), false);
            //update t_week_emphasis

            strSQL = "replace into t_week_emphasis (emphasis_id, emphasis_title, low_img, top_img, author_id, audio_id, content_id, week, default_color, tag_array, updated_at) " +
                    "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, 'utc'))";
            // The eleven values follow the column list in order; only the last, updatedAt, is
            // converted to Unix seconds, and tag_array receives getLabelsString().
            mCache.execSQL(strSQL,
                    emphasisModel.getID(),
                    emphasisModel.getTitle(),
                    emphasisModel.getLowImg(),
                    emphasisModel.getTopImg(),
                    emphasisModel.getAnchorID(),
                    emphasisModel.getAudioID(),
                    emphasisModel.getDetailID(),
                    emphasisModel.getWeek(),
                    emphasisModel.getDefaultColor(),
                    emphasisModel.getLabelsString(),
                    emphasisModel.getUpdatedAt());

        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }
    /**
     * Removes t_week_emphasis rows by id only. The audio, author and content rows they referenced
     * are left in place.
     */
    public boolean DeleteEmphasisCacheData(List<ClazzEmphasisModel> emphasisModelList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(emphasisModelList == null){
            return true;
        }

        // Pass false when the caller has already opened a transaction, as the week update does.
        if(bUseTransaction){
            mCache.startTransaction();
        }

        for(int i = 0; i < emphasisModelList.size(); i ++){
            ClazzEmphasisModel emphasisModel = emphasisModelList.get(i);
            //delete t_week_emphasis
            String strSQL = "delete from t_week_emphasis where emphasis_id = ?";

            mCache.execSQL(strSQL, emphasisModel.getID());

        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }


    //更新今日听表
    public boolean UpdateListenCacheData(List<ClazzListenModel> listenList){
        // Single-call form of the listen writer, with its own transaction.
        return UpdateListenCacheData(listenList, true);
    }

    /**
     * Uses the same order as the week writer: the audio, author and content rows first, then the
     * t_listen row. No label colours are touched here. A null list returns true.
     */
    public boolean UpdateListenCacheData(List<ClazzListenModel> listenList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(listenList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        String strSQL = "";
        for(int i = 0; i < listenList.size(); i ++){
            ClazzListenModel listenModel = listenList.get(i);
            //update t_audio
            UpdateAudioCacheData(listenModel.getAudio(), false);
            //update t_author
            UpdateAnchorCacheData(listenModel.getAnchor(), false);
            //update t_content
            UpdateContentCacheData(listenModel.getDetail(), false);
            //update t_listen

            strSQL = "replace into t_listen (listen_id, listen_title, author_id, content_id, audio_id, day, week, top_img, default_color, updated_at) " +
                     " values(?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, 'utc'))";

            // The ten values follow the column list in order; day and week are bound as the
            // model's strings, and updated_at is converted to Unix seconds.
            mCache.execSQL(strSQL,
                    listenModel.getID(),
                    listenModel.getTitle(),
                    listenModel.getAnchorID(),
                    listenModel.getDetailID(),
                    listenModel.getAudioID(),
                    listenModel.getDay(),
                    listenModel.getWeek(),
                    listenModel.getTopImg(),
                    listenModel.getDefaultColor(),
                    listenModel.getUpdatedAt());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Deletes t_listen rows by listen_id and leaves their audio, author and content rows. A null
     * list returns true.
     */
    public boolean DeleteListenCacheData(List<ClazzListenModel> listenModelList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(listenModelList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        for(int i = 0; i < listenModelList.size(); i ++){
            ClazzListenModel listenModel = listenModelList.get(i);

            String strSQL = "delete from t_listen where listen_id = ?";
            mCache.execSQL(strSQL, listenModel.getID());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Single-call form of the topic writer, with its own transaction.
     */
    public boolean UpdateTopicCacheData(List<ClazzTopicModel> topicList){
        return UpdateTopicCacheData(topicList, true);
    }

    /**
     * Writes the audio, author and content rows first, then t_topic. play_count is bound from
     * getPlayCount, the value the topic loader sorts by.
     */
    public boolean UpdateTopicCacheData(List<ClazzTopicModel> topicList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(topicList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        String strSQL = "";
        for(int i = 0; i < topicList.size(); i ++){
            ClazzTopicModel topicModel = topicList.get(i);
            //update t_audio
            UpdateAudioCacheData(topicModel.getAudio(), false);
            //update t_author
            UpdateAnchorCacheData(topicModel.getAnchor(), false);
            //update t_content
            UpdateContentCacheData(topicModel.getDetail(), false);
            //update t_topic

            strSQL = "replace into t_topic (topic_id, topic_title, low_img, top_img, author_id, content_id, audio_id, week, play_count, default_color, updated_at) " +
                     " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, 'utc'))";

            // The eleven values follow the column list in order; updated_at is converted to Unix
            // seconds.
            mCache.execSQL(strSQL,
                    topicModel.getID(),
                    topicModel.getTitle(),
                    topicModel.getLowImg(),
                    topicModel.getTopImg(),
                    topicModel.getAnchorID(),
                    topicModel.getDetailID(),
                    topicModel.getAudioID(),
                    topicModel.getWeek(),
                    topicModel.getPlayCount(),
                    topicModel.getDefaultColor(),
                    topicModel.getUpdatedAt());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Deletes t_topic rows by topic_id and leaves their audio, author and content rows. A null
     * list returns true.
     */
    public boolean DeleteTopicCacheData(List<ClazzTopicModel> topicModelList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(topicModelList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        for(int i = 0; i < topicModelList.size(); i ++){
            ClazzTopicModel topicModel = topicModelList.get(i);

            String strSQL = "delete from t_topic where topic_id = ?";
            mCache.execSQL(strSQL, topicModel.getID());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Returns the ids among strIDs that the current user has marked read with the type
     * "weekNotice", reported as 8037. If the cache is missing or strIDs is null or empty, it
     * returns false without calling the handler.
     */
    public boolean LoadEmphasisReadStatus(String strIDs, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null || strIDs == null || strIDs.isEmpty()){
            return bResult;
        }

        String strUserID = AppUser.instance().getUserId();
        // strIDs is inserted into the IN list exactly as given, so it must already be list text
        // SQL accepts, for example "'11','12'". Only the user id is bound as a parameter.
        String strSQL = "select article_id  " +
                        " from t_user_read where article_id in (" + strIDs +
                        ") and article_type = \"weekNotice\" and user_id = ?";

        // String.valueOf turns a null user id into the text "null" rather than binding SQL NULL.
        List<HashMap<String,String>> list = mCache.queryForList(strSQL, String.valueOf(strUserID));

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8037, list);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Same lookup for listen items with the type "todayListen", reported as 8032. If the cache is
     * missing or strIDs is null or empty, it returns false without calling the handler.
     */
    public boolean LoadListenReadStatus(String strIDs, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null || strIDs == null || strIDs.isEmpty()){
            return bResult;
        }

        String strUserID = AppUser.instance().getUserId();
        // strIDs is again inserted into the IN list exactly as given, so it must already be valid
        // SQL list text.
        String strSQL = "select article_id  " +
                " from t_user_read where article_id in (" + strIDs +
                ") and article_type = \"todayListen\" and user_id = ?";

        List<HashMap<String,String>> list = mCache.queryForList(strSQL, String.valueOf(strUserID));

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8032, list);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Fetches the time of the user's most recent read mark as a local date-time string, reported
     * as 8038.
     */
    public boolean LoadArticleReadStatusLastUpdateTime(ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }

        String strUserID = AppUser.instance().getUserId();
        // Ordering by the stored Unix seconds and taking limit 1 yields at most one row; the list
        // is empty when the user has no marks.
        String strSQL = "select datetime(updated_at, 'unixepoch', 'localtime') as updated_at" +
                " from t_user_read where user_id = ? order by updated_at desc limit 1";

        List<HashMap<String,String>> list = mCache.queryForList(strSQL, strUserID);

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8038, list);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Loads every read mark of the current user, with article id, type and local time, reported as
     * 8039.
     */
    public boolean LoadArticleReadStatus(ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }

        String strUserID = AppUser.instance().getUserId();
        String strSQL = "select user_id, article_id, article_type, datetime(updated_at, 'unixepoch', 'localtime') as updated_at " +
                " from t_user_read where  user_id = ?";

        List<HashMap<String,String>> list = mCache.queryForList(strSQL, strUserID);

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8039, list);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Marks every article in articleList as read by the current user under strArticleType, in one
     * transaction, and echoes the list to the handler as 8033. The inner call returns early for a
     * null or empty type, yet this method still commits, reports and returns true.
     */
    public boolean UpdateArticleReadStatusCacheData(List<?> articleList, String strArticleType, ResponseActionHandler responseActionHandler){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }

        mCache.startTransaction();

        // This call resolves to the List<?>, String, boolean overload below, which casts each
        // element to ClassContentBaseModel.
        UpdateArticleReadStatusCacheData(articleList, strArticleType, false);

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(8033, articleList);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Parses server read marks; each needs userId, contentId, contentType and updatedAt. A missing
     * key throws and skips that entry, and an empty value skips it too. Valid marks are replaced
     * into t_user_read in one transaction and passed to the handler under nAction.
     */
    public boolean UpdateArticleReadStatusCacheData(Object jsonObject, ResponseActionHandler responseActionHandler, int nAction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(jsonObject == null){
            return true;
        }

        List<ClassArticleReadStatusModel> readStatusList = new ArrayList<>();
        JSONArray jsonArray = (JSONArray)jsonObject;

        for (int i = 0; i < jsonArray.length(); i ++){
            try {
                JSONObject jsonReadStatus = jsonArray.getJSONObject(i);

                // The user id comes from each entry, not from AppUser, so marks for any user id
                // can be stored; the loaders then filter by the current user.
                String strUserID = jsonReadStatus.getString("userId");
                String strArticleID = jsonReadStatus.getString("contentId");
                String strArticleType = jsonReadStatus.getString("contentType");
                String strUpdated_at = jsonReadStatus.getString("updatedAt");

                if(strUserID == null || strUserID.isEmpty() || strArticleID == null || strArticleID.isEmpty() ||
                        strArticleType == null || strArticleType.isEmpty() || strUpdated_at == null || strUpdated_at.isEmpty()){
                    continue;
                }

                ClassArticleReadStatusModel readStatusModel = new ClassArticleReadStatusModel();
                readStatusModel.setUserID(strUserID);
                readStatusModel.setArticleID(strArticleID);
                readStatusModel.setArticleType(strArticleType);
                readStatusModel.setUpdatedAt(strUpdated_at);

                readStatusList.add(readStatusModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mCache.startTransaction();

        // Calls the typed-list overload with false, so the transaction opened just above covers
        // every row.
        UpdateArticleReadStatusCacheData(readStatusList, false);

        mCache.commit();

        if(responseActionHandler != null){
            responseActionHandler.responseAction(nAction, readStatusList);
        }

        bResult = true;

        return bResult;
    }

    /**
     * Replaces one t_user_read row per model, using its own user, article id, type and converted
     * time. A row that clashes on the table's key is overwritten by the later call. A null list
     * returns true.
     */
    public boolean UpdateArticleReadStatusCacheData(List<ClassArticleReadStatusModel> readStatusList, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null){
            return bResult;
        }
        if(readStatusList == null){
            return true;
        }

        if(bUseTransaction){
            mCache.startTransaction();
        }

        for(int i = 0; i < readStatusList.size(); i ++){
            ClassArticleReadStatusModel readStatusModel = readStatusList.get(i);

            // updated_at goes through strftime, so the read-mark loaders can turn it back into
            // local time.
            String strSQL = "replace into t_user_read (user_id, article_id, article_type, updated_at) values(?, ?, ?, strftime('%s', ?, 'utc'))";

            mCache.execSQL(strSQL, readStatusModel.getUserID(), readStatusModel.getArticleID(), readStatusModel.getArticleType(), readStatusModel.getUpdatedAt());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }

    /**
     * Writes a read mark for each article, using the current user id and strArticleType for all of
     * them and each article's own getUpdatedAt as the time. Returns false for a null or empty type
     * and true for a null list.
     */
    public boolean UpdateArticleReadStatusCacheData(List<?> articleList, String strArticleType, boolean bUseTransaction){
        boolean bResult = false;

        if(mCache == null || strArticleType == null || strArticleType.isEmpty()){
            return bResult;
        }
        if(articleList == null){
            return true;
        }

        // The user id is fetched once before the loop, so every row in this call gets the same
        // user.
        String strUserID = AppUser.instance().getUserId();

        if(bUseTransaction){
            mCache.startTransaction();
        }

        for(int i = 0; i < articleList.size(); i ++){
            // Every element must be a ClassContentBaseModel. Otherwise ClassCastException is
            // thrown partway, after the earlier rows have been written.
            ClassContentBaseModel article = (ClassContentBaseModel)articleList.get(i);

            String strSQL = "replace into t_user_read (user_id, article_id, article_type, updated_at) values(?, ?, ?, strftime('%s', ?, 'utc'))";

            mCache.execSQL(strSQL, strUserID, article.getID(), strArticleType, article.getUpdatedAt());
        }

        if(bUseTransaction){
            mCache.commit();
        }

        bResult = true;

        return bResult;
    }
}
