/*
 * Sends asynchronous POST requests with the loopj AsyncHttpClient through one eagerly created
 * shared instance. Each call builds a fresh client and posts to the host from HTTPParameter joined
 * with the suffix. It converts the parameter map into RequestParams, sending files and streams as
 * uploads and other values as text. The HTTPS variant first loads a PKCS12 client certificate from
 * an app raw resource and registers it for the https scheme on the configured port.
 */
package help.huhu.androidframe.util.http.asynchronous;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.HTTPParameter;
import help.huhu.androidframe.util.http.SSLHttpFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class AsynchronousHttp {
	
	private final static AsynchronousHttp asynchronousHttp = new AsynchronousHttp(); 

	private AsynchronousHttp(){}
	
	/**
	 * 获取异步HTTP请求实例对象
	 * @return AsynchronousHttp
	 */
	public static AsynchronousHttp instance(){
		return asynchronousHttp==null?null:asynchronousHttp;
	}
	
	/**
	 * 异步POST请求
	 * @param httpParameter HTTP参数
	 * @param suffixUrl 请求URL
	 * @param params 请求参数
	 * @param responseHandler 返回参数处理
	 */
	public void post(HTTPParameter httpParameter,String suffixUrl,Map<String, Object> params,ResponseHandlerInterface responseHandler){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(httpParameter.getHost()+suffixUrl,formatRequestParams(params),responseHandler);
		asyncHttpClient.setTimeout((int)httpParameter.getTimeout());
	}
	
	/**
	 * 异步POSTHTTPS请求
	 * @param httpParameter HTTPS参数
	 * @param suffixUrl 请求URL
	 * @param params 请求参数
	 * @param responseHandler 返回参数处理
	 */
	public void post(Context context,HTTPParameter httpParameter,String suffixUrl,Map<String, Object> params,ResponseHandlerInterface responseHandler) throws HttpException{
		try{
			// Any failure while loading the key store, building the socket factory or posting is
			// wrapped in HttpException with code 1.
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");  
			keyStore.load(context.getResources().openRawResource(httpParameter.getCertId()), httpParameter.getPassword());
			SSLSocketFactory socketFactory = new SSLHttpFactory(keyStore);
			// The scheme applies only to https on the port given by HTTPParameter.
			Scheme sch = new Scheme("https",socketFactory,httpParameter.getPort());
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(sch);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient(schemeRegistry);
			asyncHttpClient.post(httpParameter.getHost()+suffixUrl, formatRequestParams(params), responseHandler);
			asyncHttpClient.setTimeout((int)httpParameter.getTimeout());
		}catch(Exception e){
			throw new HttpException(1,"HTTPS证书异常",e);
		}
	}
	
	/**
	 * 格式化请求参数
	 * @param params 请求参数集合
	 * @return RequestParams
	 */
	private RequestParams formatRequestParams(Map<String, Object> params){
		RequestParams postParams = new RequestParams();
		// A null map yields empty request parameters.
		if(params != null){
			for(Map.Entry<String, Object> entry:params.entrySet()){
				if(entry.getValue() instanceof File){
					try {
						postParams.put(entry.getKey(), (File)entry.getValue());
					} catch (FileNotFoundException e) {
						// If the file cannot be opened, its toString text is sent instead of the
						// upload.
						postParams.put(entry.getKey(), entry.getValue().toString());
					}
				}else if(entry.getValue() instanceof InputStream){
					postParams.put(entry.getKey(), (InputStream)entry.getValue());
				}else{
					postParams.put(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		return postParams;
	}
}
