/*
 * Sends classroom content requests over HTTPS through the shared Request.instance() singleton.
 * Every request method first sets userName and userKey from AppUser, then its own parameters
 * (usually a Gson-serialized map under "data"), and only then calls https with a path and a
 * response object, so the parameters must be set before the https call on the same instance.
 * Results come back asynchronously through the given ResponseActionHandler as numeric action
 * codes, mostly 1 for success, 3 when the status code is 0 and 2 otherwise. An HttpException is
 * printed and swallowed, and this class does not pass it to the handler.
 */
package help.huhu.hhyy.classroom.action;

import android.content.Context;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.response.EmphasisDataRequestResponse;
import help.huhu.hhyy.classroom.response.EmphasisDetailRequestResponse;
import help.huhu.hhyy.classroom.response.IsReadListRequestResponse;
import help.huhu.hhyy.classroom.response.MainDataRequestResponse;
import help.huhu.hhyy.classroom.response.TopicDataRequestRequestResponse;
import help.huhu.hhyy.service.user.AppUser;

import java.util.HashMap;

/**
 * 网络请求
 */
public class ClassAction extends BaseAction implements ResponseActionHandler {

	/**
	 * Context used by the play-record and page-view uploads, and as the fallback when
	 * emphasisDetailRequest or isReadListRequest receive a null context.
	 */
	private Context context;

    public ClassAction(Context context, DrawViewHandler viewHandler) {
        // The view handler goes only to BaseAction; the requests here report through the handler
        // argument of each method.
        super(viewHandler);
        this.context = context;
    }

    public void mainDataRequest(Context context, HashMap data, ResponseActionHandler handler){
		try {
			// Posts the map as JSON to /content/list, and MainDataRequestResponse handles decoding
			// and callback codes.
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data",new Gson().toJson(data));
			Request.instance().https(context, "/content/list", new MainDataRequestResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    public void emphasisDataRequest(Context context, int nStart, int nCount, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// nStart and nCount travel as the integer parameters weekSize and limitWeek, not as
			// fields inside data.
			Request.instance().setParameter("weekSize",nStart);
			Request.instance().setParameter("limitWeek",nCount);
			Request.instance().https(context, "/content/weeknotice/list", new EmphasisDataRequestResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    public void listenDataRequest(Context context, int nStart, int nCount, HashMap data, ResponseActionHandler handler){
    	
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// Example: nStart 0 and nCount 7 send daySize 0 and limitDay 7 alongside the JSON data
			// map.
			Request.instance().setParameter("daySize",nStart);
			Request.instance().setParameter("limitDay",nCount);
			Request.instance().setParameter("data",new Gson().toJson(data));
			Request.instance().https(context, "/content/todayListen/list",  new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					 getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
					// A status code of 0 is reported as 3 and any other error as 2, each carrying
					// the response body, not error_msg.
					if(statuscode==0){
						getHandler().responseAction(3, body);
					}else{
						 getHandler().responseAction(2, body);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    public void topicDataRequest(Context context, int nStart, HashMap map, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// nStart is sent as limitSize; TopicListRequestDelegation passes its requested item
			// count here, while week and playCount go inside data.
			Request.instance().setParameter("limitSize",nStart);
			Request.instance().setParameter("data", new Gson().toJson(map));
			Request.instance().https(context, "/content/pregnancy/list", new TopicDataRequestRequestResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    //首页列表
    public void babyMainClazzDataRequest(Context context, HashMap<String,String> dataMap,ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data",new Gson().toJson(dataMap));
			Request.instance().https(context, "/content/postList", new BaseResponse(handler) {
				@Override
				public void onHttpResponseSuccess(String response) {
					// This list has its own codes, 601 on success and 602 for a non-zero status,
					// but still uses 3 when the status code is 0, so its handler must recognise
					// all three.
					getHandler().responseAction(601, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
					if(statuscode==0){
						//网络请求失败
						getHandler().responseAction(3, body);
					}else{
						//链接失败
						getHandler().responseAction(602, body);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    public void raiseDataRequest(Context context, HashMap data, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data",new Gson().toJson(data));
			// Uses the same 1/3/2 callback scheme as listenDataRequest, with only the data map as
			// request content.
			Request.instance().https(context, "/content/postpartum/list",  new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					 getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
					if(statuscode==0){
						getHandler().responseAction(3, body);
					}else{
						 getHandler().responseAction(2, body);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    public void specialistDataRequest(Context context, HashMap map, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data", new Gson().toJson(map));
			// Expert-say list: data map only, with the same 1/3/2 callback codes.
			Request.instance().https(context, "/content/expertSay/list", new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					 getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
					if(statuscode==0){
						getHandler().responseAction(3, body);
					}else{
						 getHandler().responseAction(2, body);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    //热门课程
    public void motherLisDataRequest(Context context, HashMap map, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data", new Gson().toJson(map));
			// Same 1/3/2 scheme as the other list requests, sent to /content/motherListen/list.
			Request.instance().https(context, "/content/motherListen/list", new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					 getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
					if(statuscode==0){
						getHandler().responseAction(3, body);
					}else{
						 getHandler().responseAction(2, body);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Reports that content was played; the inner handler ignores every code, so the outcome is
     * dropped and the caller gets nothing back.
     */
    public void upLoadPlayRecord(String strId, String strType){
    	try {
    		Request.instance().setParameter("userName", AppUser.instance().getUserName());
    		Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
    		// Example: strId "42" and strType "todaylisten" send data holding contentId "42" and
    		// contentType "todaylisten".
    		HashMap<String, String> map = new HashMap<String, String>(); 
            map.put("contentId", strId);
            map.put("contentType", strType);
			Request.instance().setParameter("data", new Gson().toJson(map));
			Request.instance().https(context, "/content/audio/record", new BaseResponse(new ResponseActionHandler() {
				@Override
				public void responseAction(int actionCode, Object data) {
					switch (actionCode) {
					default:
						break;
					}
				}
			}) {
				@Override
				public void onHttpResponseSuccess(String response) {
					getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
						// Every failure, whatever its status, becomes code 2 carrying error_msg
						// instead of the body.
						getHandler().responseAction(2, error_msg);
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 旧版重点/每日一听界面的播放记录: the type follows the list the legacy screens last started
     * playing from (APPApplication.playerPlayType "emphasis" or "listen").
     */
    public void upLoadPlayRecord(String strId){
        // Any value other than "emphasis", including null, selects todaylisten.
        upLoadPlayRecord(strId, "emphasis".equals(APPApplication.playerPlayType) ? "weeknotice" : "todaylisten");
    }

    /**
     * Follows the same send-and-ignore pattern as upLoadPlayRecord, sending id and type to
     * /content/stat.
     */
    public void uploadPageView(String id, String strType){
    	try {
    		Request.instance().setParameter("userName", AppUser.instance().getUserName());
    		Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
    		HashMap<String, String> map = new HashMap<String, String>(); 
            map.put("id", id);
            map.put("type", strType);
			Request.instance().setParameter("data", new Gson().toJson(map));
			Request.instance().https(context, "/content/stat", new BaseResponse(new ResponseActionHandler() {
				@Override
				public void responseAction(int actionCode, Object data) {
					switch (actionCode) {
					default:
						break;
					}
				}
			}) {
				@Override
				public void onHttpResponseSuccess(String response) {
					getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statuscode,
						String error_msg, String body) {
						getHandler().responseAction(2, error_msg);
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
    }
    
    public void emphasisDetailRequest(Context context, HashMap data, ResponseActionHandler handler){
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data", new Gson().toJson(data));
			// A null context falls back to the one given at construction for sending, but the
			// response object still receives the argument as passed.
			Request.instance().https((context==null)?this.context:context, "/content/weeknotice/detail", new EmphasisDetailRequestResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
    //热门课程
    public void isReadListRequest(Context context, String strLastUpdateDate, ResponseActionHandler handler){
		try {
			HashMap<String, String> map = new HashMap<String, String>(); 
            // The last update date goes inside data as updateAt, in whatever format the caller
            // passes.
            map.put("updateAt", strLastUpdateDate);
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().setParameter("data", new Gson().toJson(map));
			Request.instance().https((context==null)?this.context:context, "/content/isRead", new IsReadListRequestResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Present to satisfy ResponseActionHandler; no method here passes this object as a handler,
	 * and calls do nothing.
	 */
	@Override
	public void responseAction(int actionCode, Object data) {
	}
}
