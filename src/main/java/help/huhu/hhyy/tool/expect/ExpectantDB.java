/*
 * Reads checklist items from the local cache table t_expectant, filtered by expectant_type 1 or 2,
 * and stores the current user's checked state per item in t_user_expectant. Each record read or
 * written is keyed by AppUser's current user id and the item id, so different users keep separate
 * states.
 */
package help.huhu.hhyy.tool.expect;

import android.content.Context;
import android.text.TextUtils;

import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;

import java.util.HashMap;
import java.util.List;

public class ExpectantDB {

	private Context mContext;
	private LocalCache mCache = null;
	public ExpectantDB(Context cxt){
		this.mContext = cxt;
		this.mCache = new LocalCache(this.mContext);
	}

	//获取待产包信息
	public List<HashMap<String, String>> getMomExpectantData(){

		List<HashMap<String, String>> result = null ;

		if(this.mCache != null){
			// Each row comes back as a map from column name to string value.
			result = this.mCache.queryForList("select expectant_id, expectant_type, name, image_url, num, info from t_expectant where expectant_type = 1");
		}

		return result ;
	}



	//获取待产包信息
	public List<HashMap<String, String>> getBabyExpectantData(){

		List<HashMap<String, String>> result = null ;

		if(this.mCache != null){
			result = this.mCache.queryForList("select expectant_id, expectant_type, name, image_url, num, info from t_expectant where expectant_type = 2");

		}

		return result ;
	}


	//修改待产包选择状态
	public boolean updateExpectantRecord(String expectant_id,String select_type){
		boolean flag = false;
		String user_id = AppUser.instance().getUserId();
		// With an empty id or state, nothing is written and false is returned.
		if(this.mCache != null && !TextUtils.isEmpty(select_type) && !TextUtils.isEmpty(expectant_id)){

			// The write runs inside a transaction that is committed before it is stopped.
			this.mCache.startTransaction();
			this.mCache.execSQL("replace into t_user_expectant (user_id, expectant_id, select_type) values (?,?,?)", user_id, expectant_id, select_type);
			this.mCache.commit();
			this.mCache.stopTransaction();
			flag = true;
		}
		return flag;
	}


	//获取选择待产包记录
	public HashMap<String, String> getExpectantRecord(String expectant_id){

		// An empty id yields null; callers that chain .get on the result would then fail.
		if(TextUtils.isEmpty(expectant_id)){
			return null;
		}

		HashMap<String, String> map = null;
		String user_id = AppUser.instance().getUserId();
		// Looks up the stored state for this user and item only.
		map = this.mCache.queryForMap("select select_type from t_user_expectant where user_id = ? and expectant_id = ?", new String[]{user_id, expectant_id});


		if( map == null ){
			map = null;
		}

		return map;
	}

}
