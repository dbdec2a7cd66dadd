/*
 * Keeps the carousel image list in a local cache table, t_cycle_image, and serves it to callers.
 * LoadCarouselImgListFromCache reads all cached image URLs and hands them to the handler with code
 * 8000. UpdateCarouselImgListCache upserts the server's entries, deletes any cached image whose id
 * is not in the new list, and then signals code 8001. Both methods return false only when the
 * cache object is null.
 */
package help.huhu.hhyy.check.action;

import android.content.Context;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.hhyy.service.cache.LocalCache;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCacheAction extends BaseAction {
	private LocalCache mCache;
	public CheckCacheAction(Context context, DrawViewHandler handler) {
		super(context, handler);
		mCache = new LocalCache(getContext());
	}
	public boolean LoadCarouselImgListFromCache(ResponseActionHandler handler) {
		if (mCache == null) {
			return false;
		}
		List<HashMap<String, String>> result = mCache.queryForList("select image_url from t_cycle_image");
		if (handler != null) {
			handler.responseAction(8000, result);
		}
		return true;
	}
	
	public boolean UpdateCarouselImgListCache(JSONArray imgList, ResponseActionHandler handler) {
		if (mCache == null) {
			return false;
		} else {
			// A null or empty list returns early without touching the cache, so the existing
			// images stay and the handler is not called.
			if (imgList ==null || imgList.length() == 0) {
				return true;
			}
		}
		mCache.startTransaction();
		String NewImgId = "";
		String strSplit = "";
		int nValidIndex = 0;
		for (int nIndex = 0; nIndex < imgList.length(); nIndex++) {			
			try {
				JSONObject curImgInfo = (JSONObject) imgList.get(nIndex);
				// Entries missing id, img or updatedAt are skipped and not counted. They are
				// neither stored nor kept safe from the delete below.
				if (curImgInfo.has("id") && curImgInfo.has("img") && curImgInfo.has("updatedAt")) {
					// updatedAt goes through SQLite's strftime('%s', ...), so it is stored as Unix
					// seconds. replace into overwrites any row that has the same unique key.
					String curReplace = "replace into t_cycle_image (image_id, image_url, updated_at) values (?, ?, strftime('%s', ?))";
					mCache.queryForList(curReplace, curImgInfo.getString("id"), curImgInfo.getString("img"), curImgInfo.getString("updatedAt"));
					// The comma goes before every id after the first; for example, ids a and b
					// build 'a','b'.
					if (nValidIndex > 0) {
						strSplit = ",";
					}
					NewImgId += strSplit;
					// quotes are doubled so the id stays a single SQL string literal
					NewImgId += "'" + curImgInfo.getString("id").replace("'", "''") + "'";
					nValidIndex++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The delete runs only when at least one valid id was collected. With none, the not-in
		// list would be empty.
		if (nValidIndex > 0) {
			String strDeleteSQL = "delete from t_cycle_image where image_id not in (" + NewImgId + ")";
			mCache.queryForList(strDeleteSQL);
		}
		// The commit happens before the transaction is stopped, so the replaces and the delete are
		// applied together.
		mCache.commit();
		mCache.stopTransaction();
		if (handler != null) {
			handler.responseAction(8001, null);
		}
		
		return true;
	}
}
