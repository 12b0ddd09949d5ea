/*
 * Base class that callers extend to receive results. onResponse, onError and sendStart may be
 * called from a worker thread; they only wrap their arguments in a Message for ResponseHandler.
 * ResponseHandler then calls onStart, onSuccess, onFailure and onFinish on the handler's thread.
 */
package com.ralbevia.android.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 结果回调函数
 *
 */
public abstract class ResponseCallback {
	
	static final String TAG = ResponseCallback.class.getSimpleName();
	
	/**
	 * Created together with the callback, so it is bound to the Looper of the thread that
	 * constructs the callback. That thread must have a Looper, and the user callbacks run on it.
	 */
	private Handler handler = new ResponseHandler(this);
	
	protected Message createMessage(int responseMessage, Object response){
		Message message = null;
		if (handler != null) {
			message = this.handler.obtainMessage(responseMessage, response);
		} else {
			message = Message.obtain();
			if (message != null) {
				message.what = responseMessage;
				message.obj = response;
			}
		}
		return message;
	};
	
	public ResponseCallback() {}
	
	public void onStart(){
		
	}
	
	public abstract void onSuccess(int statusCode, Map<String, Object> rev) ;
	
	public abstract void onFailure(int statusCode, String message,Throwable error) ;
	
	public void onResponse(int statusCode, SoapObject rev) {
		sendMessage(createMessage(ResponseHandler.SUCCESS_MESSAGE, new Object[] {Integer.valueOf(statusCode), rev }));
	};
	
	/**
	 * 发送消息
	 * @param msg
	 */
	public void sendMessage(Message msg) {
		if (null != msg) {
			msg.sendToTarget();
		}
	}
	
	public void onFinish(){
		
	}
	
	public void onError(int statusCode, String message,Throwable error){
		sendMessage(createMessage(ResponseHandler.FAILURE_MESSAGE, new Object[] {Integer.valueOf(statusCode),message,error}));
	}
	
	public void sendStart(){
		sendMessage(createMessage(ResponseHandler.START_MESSAGE, null));
	}
	
}
