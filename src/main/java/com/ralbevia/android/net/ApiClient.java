/*
 * Wraps business calls in the JSON envelope the service expects and hands it to SoapClient.
 * request builds a signed JSON string with buildRequestJson, puts it in a single jsonString
 * parameter, and sends it as the fixed SOAP operation from ServiceConfig. The business operation
 * name therefore travels only inside the JSON. One instance is shared through getInstance, and the
 * config values are copied into fields when it is created.
 */
package com.ralbevia.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.ralbevia.android.config.ServiceConfig;
import com.ralbevia.android.util.HashUtils;
import com.ralbevia.android.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API接口访问客户端
 *
 */
public class ApiClient {

	private static final String TAG = ApiClient.class.getSimpleName();
	private final String accessId = ServiceConfig.getAppId();
	private final String signKey = ServiceConfig.getAppSecret();
	/**
	 * The service user from ServiceConfig, which is signed and sent as userName. It is unrelated
	 * to the signed-in user held by App.
	 */
	private String userName = ServiceConfig.getServiceUser();
	private final String namespace = ServiceConfig.getNamespace();
	private final String operation = ServiceConfig.getOperation();
	private String wsdlUrl = ServiceConfig.getWsdlUrl();
	private SoapClient soapClient = null;
	
	private static ApiClient instance;
	
	private ApiClient(Context context){
		this.wsdlUrl = ServiceConfig.getWsdlUrl();
		this.soapClient = new SoapClient(context);
	}
	
	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static ApiClient getInstance(Context context){
		// The first caller's context builds the SoapClient; contexts passed on later calls are
		// ignored.
		if(instance == null){
			instance = new ApiClient(context);
		}
		return instance;
	}
	
	/**
	 * 不使用正则，替换字符串中所有出现的子串
	 * @param source
	 * @param from
	 * @param to
	 * @return
	 */
	private static String replaceAll(String source,String from,String to){
		// from must be non-empty. Example: in {"x":1,"operateParams":{}} the match of
		// "operateParams" is replaced by operateParams, giving {"x":1,operateParams:{}}. Every
		// occurrence is replaced, including any inside values.
		StringBuffer bf = new StringBuffer();
		int preIndex = 0;
		int fromLength = from.length();
		
		int lastIndex = 0;
		while((lastIndex = source.indexOf(from,preIndex)) != -1){
			bf.append(source.substring(preIndex, lastIndex));
			bf.append(to);
			preIndex = lastIndex+fromLength;
		}
		bf.append(source.substring(preIndex,source.length()));
		return bf.toString();
	}
	
	/**
	 * 创建json请求字符串
	 * @param operation
	 * @param operateParams
	 * @return
	 */
	private String buildRequestJson(String operation,JSONObject operateParams)throws Exception{
		String result = null;
		 if (TextUtils.isEmpty(operation)){
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			String time = new SimpleDateFormat("yyyMMddHHmmss").format(new Date());
			
			// The signature is the SHA-1 of time, accessId, operation, userName and signKey,
			// joined in this order with no separator. Changing any value or the order changes
			// signInfo.
			String signInfoStr = time+accessId+operation+userName+signKey;
			
			String signInfo = HashUtils.sha1(signInfoStr);
			
			Logger.info(TAG, time+":"+accessId+":"+operation+":"+userName);
			Logger.info(TAG, signInfo);
			
			jsonObject.put("time", time);
			jsonObject.put("accessId", accessId);
			jsonObject.put("userName", userName);
			jsonObject.put("operation", operation);
			jsonObject.put("signInfo", signInfo);
			// With no parameters, operateParams is sent as an empty string rather than an empty
			// object.
			if(operateParams == null){
				jsonObject.put("operateParams", "");
			}else{
				jsonObject.put("operateParams", operateParams);
			}
			String json_query = jsonObject.toString();
			String from = "\"operateParams\"";
			String to = "operateParams";
			result = replaceAll(json_query, from, to);
		}catch (JSONException e) {
			Logger.error(TAG, e.toString());
			throw new Exception("ERROR");
		}
		return result;
	}
	
	/**
	 * 发送请求
	 * @param url
	 * @param soapFactoryId
	 * @param operation
	 * @param requestParams
	 * @param callback
	 */
	private void send(String url,String soapFactoryId,String operation,RequestParams requestParams,ResponseCallback callback){
		soapClient.request(url, soapFactoryId, operation,requestParams, callback);
	}
	
	/**
	 * 调用
	 * @param operation
	 * @param operateParams
	 * @param callback
	 */
	public void request(String operation,JSONObject operateParams,ResponseCallback callback){
		try {
			String jsonQuery = this.buildRequestJson(operation,operateParams);
			// When buildRequestJson returns null (empty operation) or throws, nothing is sent and
			// the callback is never invoked, not even onStart or onFinish.
			if (!TextUtils.isEmpty(jsonQuery)){
				Logger.info(TAG, jsonQuery);
				Map<String, String> rawParams = new HashMap<String, String>();
				rawParams.put("jsonString", jsonQuery);
				RequestParams requestParams = new RequestParams(rawParams);
				this.send(this.wsdlUrl, this.namespace, this.operation, requestParams, callback);
			}else {
				Logger.error(TAG, "创建发送数据失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
