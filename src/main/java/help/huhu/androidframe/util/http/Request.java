package help.huhu.androidframe.util.http;

import android.content.Context;

import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.asynchronous.AsynchronousHttp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求实体对象封装类
 */
public final class Request {
	
	/**
	 * Created on first use. Parameters and attributes set on it are seen by every caller of
	 * instance().
	 */
	private static Request request = null; 
	private final AsynchronousHttp asynchronousHttp = AsynchronousHttp.instance();
	private final Map<String, Object> attribute = new HashMap<String, Object>();
	private final Map<String, Object> parameter = new HashMap<String, Object>();
	private final HTTPParameter httpParameter = new HTTPParameter();
	
	private Request() {}
	
	public static Request instance() {
		if(request == null) {
			request = new Request();
		}
		return request;
	}
	
	
	/**
	 * Sends with the HTTPParameter held by this shared instance.
	 */
	public void http(String suffixUrl,BaseResponse baseResponse) {
		http(httpParameter, suffixUrl, baseResponse);
	}
	
	public void https(Context context,String suffixUrl,BaseResponse baseResponse) throws HttpException {
		https(context, httpParameter, suffixUrl, baseResponse);
	}
	
	public void http(HTTPParameter httpParameter,String suffixUrl,BaseResponse baseResponse) {
		asynchronousHttp.post(httpParameter, suffixUrl, getRequestParameters(), baseResponse);
	}
	
	public void https(Context context,HTTPParameter httpParameter,String suffixUrl,BaseResponse baseResponse) throws HttpException {
		asynchronousHttp.post(context,httpParameter, suffixUrl, getRequestParameters(), baseResponse);
	}
	
	/**
	 * 合并参数和属性，并清空本次请求的参数
	 */
	private Map<String, Object> getRequestParameters(){
		// Attributes are copied after parameters, so an attribute wins when both use the same key.
		// A key whose value is null is left out of the request.
		Map<String, Object> requestParameters = new HashMap<String, Object>();
		requestParameters.putAll(parameter);
		requestParameters.putAll(attribute);
		requestParameters.values().removeAll(Collections.singleton(null));
		// Only parameters are cleared. Attributes stay and are sent with every later request.
		parameter.clear();
		return requestParameters;
	}
	
	/**
	 * 获取属性参数
	 * @param key 参数关键字
	 * @return Object 参数值
	 */
	public Object getAttribute(String key) {
		return attribute.get(key);
	}
	
	/**
	 * 添加属性参数
	 * @param key 参数关键字
	 * @param value 参数值
	 */
	public void setAttribute(String key,Object value) {
		attribute.put(key, value);
	}
	
	
	/**
	 * 获取参数
	 * @param key 参数关键字
	 * @return Object 参数值
	 */
	public Object getParameter(String key) {
		return parameter.get(key);
	}
	
	/**
	 * 添加参数
	 * @param key 参数关键字
	 * @param value 参数值
	 */
	public void setParameter(String key,Object value) {
		parameter.put(key, value);
	}
	
	
	public HTTPParameter getHttpParameter() {
		return httpParameter;
	}
}
