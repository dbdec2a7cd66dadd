/*
 * Process-wide user singleton that extends User and copies its id and user name into a YouzanUser.
 * It saves itself, plus an optional client location, as one JSON string in SharedPreferences. read
 * loads that string into the singleton, and commit writes it back. clear deletes the user's cached
 * rows, wipes the preferences, nulls the profile fields and then commits the emptied state. The
 * youzanLogin variants register the mirrored YouzanUser with the SDK, so setUserId and setUserName
 * must run first if the Youzan user is to carry any data.
 */
package help.huhu.hhyy.service.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.youzan.sdk.Callback;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.enums.SharedPreferencesName;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUser extends User {
	
	/**
	 * Assigned only by read. commit and clear open the preferences again themselves.
	 */
	private static SharedPreferences sharedPreferences = null;
	
	/**
	 * The single instance returned by instance(). read and clear act on this object, not on the
	 * receiver.
	 */
	private static final AppUser appUser = new AppUser();
	private final YouzanUser youzanUser = new YouzanUser();
	private Location clientLocation = null;
	
	/**
	 * Default constructor
	 */
	private AppUser() {
	}
	
	public static AppUser instance() {
		return appUser;
	}

	public void setClientLocation(Location clientLocation) {
		this.clientLocation = clientLocation;
	}

	public Location getClientLocation() {
		return clientLocation;
	}

	/**
	 * The id is copied into the Youzan user id, user name and nickname, and Youzan gender is
	 * always set to 1. The copy uses getUserId after super, so it mirrors whatever User stored.
	 */
	@Override
	public void setUserId(String userId) {
		super.setUserId(userId);
		youzanUser.setUserId(this.getUserId());
		youzanUser.setUserName(this.getUserId());
		youzanUser.setNickName(this.getUserId());
		youzanUser.setGender(1);
	}
	
	/**
	 * The user name becomes the Youzan telephone.
	 */
	@Override
	public void setUserName(String userName) {
		super.setUserName(userName);
		youzanUser.setTelephone(userName);
	}

	/**
	 * Writes {"user": ..., "clientLocation": ...}, leaving out clientLocation when it is null. The
	 * preferences file name and the key both use SharedPreferencesName.AppUser.value().
	 * Editor.commit writes synchronously.
	 */
	public final void commit(Context context) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("user", this.toJson());
		if(this.clientLocation != null) {
			jsonObject.put("clientLocation", this.clientLocation.toJson());
		}
		
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SharedPreferencesName.AppUser.value(), Context.MODE_PRIVATE).edit();
		editor.putString(SharedPreferencesName.AppUser.value(), jsonObject.toString());
		editor.commit();
	}
	
	/**
	 * If nothing is stored, the singleton is left as it is. A missing or null "user" or
	 * "clientLocation" leaves that part unchanged rather than clearing it.
	 */
	public static final void read(Context context) throws JSONException {
		sharedPreferences = context.getSharedPreferences(SharedPreferencesName.AppUser.value(), Context.MODE_PRIVATE);
		String tmp = sharedPreferences.getString(SharedPreferencesName.AppUser.value(), null);
		if(tmp != null) {
			JSONObject jsonObject = new JSONObject(tmp);
			
			if(!jsonObject.isNull("user")) {
				appUser.fromJson(jsonObject.getJSONObject("user"));
			}
			if(!jsonObject.isNull("clientLocation")) {
				appUser.clientLocation = new Location(jsonObject.getJSONObject("clientLocation"));
			}
		}
	}
	
	/**
	 * Deletes the current user's expectant and read rows in one transaction, then clears the whole
	 * preferences file, then nulls the profile fields.
	 */
	public final void clear(Context context) {
		final LocalCache localCache = new LocalCache(context);
		localCache.startTransaction();
		localCache.delete("t_user_expectant", "user_id=?", appUser.getUserId());
		localCache.delete("t_user_read", "user_id=?", appUser.getUserId());
		localCache.commit();
		localCache.stopTransaction();
		
		context.getSharedPreferences(SharedPreferencesName.AppUser.value(), Context.MODE_PRIVATE)
				.edit().clear().commit();
		
		// Goes through the override above, so the Youzan mirror fields are refreshed from the new
		// id too.
		appUser.setUserId(null);
		appUser.setUserKey(null);
		appUser.setRealName(null);
		appUser.setNickname(null);
		appUser.setIdCard(null);
		appUser.setTelephone(null);
		appUser.setHeadUrl(null);
		appUser.setPregnancy(null);
		appUser.clearHospitals();
		appUser.clearOutpatients();
		appUser.setLocation(null);
		
		// clientLocation is not reset here, so this commit writes it back when it is set. A
		// JSONException is only printed.
		try {
			appUser.commit(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The inverse of clear's deletes: keeps the current user's rows and deletes every other
	 * user's.
	 */
	public final void clearOthers(Context context) {
		final LocalCache localCache = new LocalCache(context);
		localCache.startTransaction();
		localCache.delete("t_user_expectant", "user_id != ?", appUser.getUserId());
		localCache.delete("t_user_read", "user_id != ?", appUser.getUserId());
		localCache.commit();
		localCache.stopTransaction();
	}
	
	/**
	 * 注册并登陆有赞，同步
	 */
	public void youzanLogin(YouzanBrowser youzanBrowser) {
		YouzanSDK.syncRegisterUser(youzanBrowser, this.youzanUser);
	}
	
	/**
	 * 注册并登陆有赞，异步
	 */
	public void youzanLogin(Callback callback) {
		YouzanSDK.asyncRegisterUser(this.youzanUser, callback);
	}
	
	/**
	 * 注册并登陆有赞
	 */
	public void youzanLogin() {
		YouzanSDK.asyncRegisterUser(this.youzanUser);
	}
	
	/**
	 * 从有赞退出
	 */
	public void youzanLogout(Context context) {
		YouzanSDK.userLogout(context);
	}

}
