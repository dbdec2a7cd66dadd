/*
 * Contract for types that write themselves to a JSONObject and fill themselves from one, returning
 * the filled instance.
 */
package help.huhu.hhyy.service.user;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface ObjectAndJson<T> {
	
	public JSONObject toJson() throws JSONException;
	
	public T fromJson(@NonNull JSONObject jsonObject) throws JSONException;
	
}
