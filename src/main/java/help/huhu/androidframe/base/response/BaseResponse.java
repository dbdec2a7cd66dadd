/*
 * Turns the async HTTP client's callbacks into two outcomes, business success or error. A 200
 * response body is parsed as JSON. A code of 600 means success and forwards the data field; any
 * other code forwards code, msg and data as an error. Transport failures and unparsable bodies
 * also end in the error callback, but they carry the HTTP status and the exception text instead of
 * a server code.
 */
package help.huhu.androidframe.base.response;

import com.loopj.android.http.AsyncHttpResponseHandler;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.util.log.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http回调抽象
 */
public abstract class BaseResponse extends AsyncHttpResponseHandler {
    
    /**
     * 服务端返回data标志;
     */
    private static final String RESPONSE_JSON = "data";
    /**
     * 服务端返回code标志
     */
    private static final String RESPONSE_CODE = "code";
    /**
     * 服务端返回状态说明标志
     */
    private static final String RESPONSE_MSG = "msg";
    /**
     * 服务端返回code标志;<br>
     * 这个code是系统定义数据内容响应成功时为600
     */
    private static final int HTTP_STATE_CODE_DATA_SUCCESS = 600;
    
    /**
     * Stored for subclasses to reach through getHandler.
     */
    private ResponseActionHandler handler;
    
    /**
     * 得到动作处理器
     * @return
     */
    public ResponseActionHandler getHandler() {
        return handler;
    }
    
    /**
     * 构造器
     * <p>
     * 只需要传递进去一个动作处理器接口;<br>
     * @param handler 动作处理器接口
     */
    public BaseResponse(ResponseActionHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
        onHttpResponseErrorOrFailure(statusCode, error.toString(), null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
        // Any status other than 200, including other 2xx codes, falls through without invoking
        // either callback.
        if(statusCode == 200){
            String jsonString = new String(responseBody);
            try{
                JSONObject json = new JSONObject(jsonString);
                int code = json.getInt(RESPONSE_CODE);
                if(code == HTTP_STATE_CODE_DATA_SUCCESS){
                    // A missing data field, or one that is JSON null, is passed on as Java null
                    // rather than as the text "null".
                    if(json.isNull(RESPONSE_JSON)){
                        onHttpResponseSuccess(null);
                    }else{
                        onHttpResponseSuccess(json.getString(RESPONSE_JSON));
                    }
                }else{
                    if(json.isNull(RESPONSE_JSON)){
                        // json.getString throws when msg is absent, which sends this case into the
                        // catch block below.
                        onHttpResponseErrorOrFailure(json.getInt(RESPONSE_CODE),
                                json.getString(RESPONSE_MSG), null);
                    }else{
                        onHttpResponseErrorOrFailure(json.getInt(RESPONSE_CODE),
                                json.getString(RESPONSE_MSG), json.getString(RESPONSE_JSON));
                    }
                }
            }catch(JSONException e){
                Log.error(getClass().getSimpleName(), "接收到违规json");
                Log.verbose(getClass().getSimpleName(), "正确json格式："
                        +"{state:LCAF业务状态表示,error:LCAF业务问题描述,data:业务data}");
                Log.debug(getClass().getSimpleName(), "错误json:" + jsonString);
                // Here code is the HTTP status, e.g. 200, not a server business code, and msg is
                // the exception text.
                onHttpResponseErrorOrFailure(statusCode, e.toString(), null);
            }
        }
    }
    
    /**
     * http响应成功
     * @param data 服务器data响应数据
     */
    public abstract void onHttpResponseSuccess(String data);

    /**
     * http响应错误或者失败
     * @param code 服务器code错误码
     * @param msg 服务器msg错误说明
     * @param data 服务器data错误数据
     */
    public abstract void onHttpResponseErrorOrFailure(int code, String msg, String data); 
    
}
