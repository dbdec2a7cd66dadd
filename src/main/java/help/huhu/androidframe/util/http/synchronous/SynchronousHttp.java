/*
 * Sends blocking POST requests as UTF-8 url-encoded forms through one static DefaultHttpClient
 * shared by every call of the eagerly created singleton.
 */
package help.huhu.androidframe.util.http.synchronous;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SynchronousHttp {
	
	private final static SynchronousHttp synchronousHttp = new SynchronousHttp();
	private final static HttpClient syncHttpClient = new DefaultHttpClient(); 
	
	private SynchronousHttp(){}
	
	/**
	 * 获取同步HTTP请求实例对象
	 * @return SynchronousHttp
	 */
	public static SynchronousHttp instance(){
		return synchronousHttp==null?null:synchronousHttp;
	}
	
	/**
	 * 同步POST请求
	 * @param suffixUrl 请求URL
	 * @param params 参数列表
	 * @return HttpResponse
	 */
	public HttpResponse post(String suffixUrl,Map<String, Object> params){
		 HttpResponse resp = null;
		 // The argument is used as the full request URL; no host is prefixed.
		 HttpPost post = new HttpPost(suffixUrl);
		 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		 if (params != null) {
			 for (Map.Entry<String, Object> entry : params.entrySet()) {
				 // String.valueOf turns a null value into the text "null", so {"a": null} posts
				 // a=null.
				 pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			 }
		 }
		 try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			resp = syncHttpClient.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
