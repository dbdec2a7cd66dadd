/*
 * Static helpers that stage parameters on the shared Request singleton and then fire an HTTPS call
 * whose result goes to the given BaseResponse. Parameters must be set before https() is called,
 * since both go through the same instance. An HttpException is only printed, so the response
 * callback is never invoked in that case.
 */
package help.huhu.hhyy.app;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;

import java.io.File;
import java.util.HashMap;

public class HttpsRequset {
	
	public static String map2Json(Object maps){
		return JSON.toJSONString(maps);
	}
	
    public static void data(Context context, String url,BaseResponse response, String data)
    {
    	try {
			// The whole payload travels as one string under the key data.
			Request.instance().setParameter("data", data);
			Request.instance().https(context, url, response);
		} catch (HttpException e) {
			e.printStackTrace();
		}
    }
    
    public static void mapData(Context context, String url,BaseResponse response, java.util.Map<String, String> data)
    {
    	try {
    		for (String key : data.keySet()) {
    			Request.instance().setParameter(key, data.get(key));
			}
			Request.instance().https(context, url, response);
		} catch (HttpException e) {
			e.printStackTrace();
		}
    }
    
    public static void picData(Context context, String url,BaseResponse response, HashMap<String, Object> data)
    {
    	try {
    		String value = "";
    		for (String key : data.keySet()) {
    			// keys starting with "img" carry local file paths to upload
    			if(key.startsWith("img")){
    				value = data.get(key).toString().replace("file://", "");
    				Request.instance().setParameter(key, new File(value));
    			}else{
    				// Non-image values are passed on as objects without conversion.
    				Request.instance().setParameter(key, data.get(key));
    			}
			}
			Request.instance().https(context, url, response);
		} catch (HttpException e) {
			e.printStackTrace();
		}
    }
}
