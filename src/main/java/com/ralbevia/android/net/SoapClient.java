/*
 * Performs the SOAP call behind ApiClient. request checks connectivity on the caller's thread,
 * posts the start message and queues a SoapTask on the shared pool. The task later calls invoke on
 * a pool thread, which reports through the callback. The callback receives 200 for a SoapObject
 * body, 500 for a SoapFault, 602 for any other body and 900 for an exception.
 */
package com.ralbevia.android.net;

import android.content.Context;

import com.ralbevia.android.net.pool.TaskExecutor;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.util.NetworkUtil;

import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 基于WebService的客户端
 *
 */
public class SoapClient {
	private static final String TAG = SoapClient.class.getSimpleName();
	private boolean encoded = true;
	
	/**
	 * context and executor are static, so the most recently constructed SoapClient's context is
	 * used for every network check.
	 */
	private static Context context = null;
	
	public static Executor executor = null;
	
    private int timeout = 10000;
    RequestParams params = null;
    
    public SoapClient(Context context){
    	SoapClient.context = context;
    	executor = TaskExecutor.getExecutor();
    }
	
	/**
	 * 公开调用webservice接口
	 * @param wsdlUrl
	 * @param soapFactoryId
	 * @param operation
	 * @param params
	 * @param callback
	 */
	public void request(
			final String wsdlUrl,
			final String soapFactoryId,
			final String operation,
			final RequestParams params,
			final ResponseCallback callback
	){
		// Stored so that SoapTask's constructor can copy it; the next request overwrites it.
		this.params = params;
		boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
		if(!isNetworkAvailable){
			// With no network, onError is posted, so the callback gets onFailure and onFinish but
			// never onStart.
			callback.onError(600, "网络连接不可用，请检查网络", new Exception("网络连接不可用，请检查网络"));
			return;
		}
		callback.sendStart();
		executor.execute(new SoapTask(this, wsdlUrl, soapFactoryId, operation, callback));
	}
	
	/**
	 * 调用Soap接口
	 * @param wsdlUrl
	 * @param soapFactoryId
	 * @param operation
	 * @param params
	 * @param callback
	 */
	public void invoke(
			String wsdlUrl,
			String soapFactoryId,
			String operation,
			RequestParams params,
			ResponseCallback callback
	){
		try {
			Logger.debug(TAG, "访问地址："+wsdlUrl);
			SoapObject request = new SoapObject(soapFactoryId, operation);
			for (NameValuePair param : params.getPairs()) {
				request.addProperty(param.getName(),param.getValue());
			}
			// SOAP 1.1
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.bodyOut = request;
			envelope.dotNet = encoded;
			// 确保soap对象被正确存储
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(wsdlUrl, timeout);
			androidHttpTransport.debug = true;
			Logger.debug(TAG, "--call--");
			// The SOAPAction is namespace followed by operation with no separator. The transport
			// uses timeout (10000 ms) as its timeout and blocks this pool thread meanwhile.
			androidHttpTransport.call(soapFactoryId+operation, envelope);
			// 获得并返回服务端发送来的返回结果
			Object rev = envelope.bodyIn;
			if (rev instanceof SoapObject){
				SoapObject root = (SoapObject) envelope.bodyIn;
				if (root != null){
					callback.onResponse(200, root);
				}else {
					callback.onError(602, "响应异常", new Exception("响应异常"));
				}
			}else if (rev instanceof SoapFault){
				SoapFault fault = (SoapFault) envelope.bodyIn;
				if (fault != null){
					callback.onError(500, "很抱歉，访问服务器失败，请稍后再试！", new Exception("很抱歉，访问服务器失败，请稍后再试！"));
				}else {
					callback.onError(602, "响应异常", new Exception("响应异常"));
				}
			}else {
				callback.onError(602, "响应异常", new Exception("响应异常"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from building, sending or reading the envelope ends here and is
			// reported as 900.
			callback.onError(900, "未处理的异常", new Exception("未处理的异常"));
		}
	}
	
}
