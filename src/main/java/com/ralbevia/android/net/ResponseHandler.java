/*
 * Turns the messages posted by ResponseCallback into calls on that callback. Success messages
 * carry {statusCode, SoapObject} and failure messages carry {statusCode, message, error}. onFinish
 * is always called after either one, while START_MESSAGE only triggers onStart.
 */
package com.ralbevia.android.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import com.ralbevia.android.util.JsonUtils;
import com.ralbevia.android.util.Logger;

/**
 * 
 * 将响应消息分发给回调
 *
 */
class ResponseHandler extends Handler {

	static final int SUCCESS_MESSAGE = 0;
	static final int FAILURE_MESSAGE = 1;
	static final int START_MESSAGE = 4;
	static final int FINISH_MESSAGE = 5;
	
	private Object[] values;
	private ResponseCallback callback;

	
	public ResponseHandler(ResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			try {
				values = (Object[]) msg.obj;
				if(values.length >= 2){
					SoapObject root = (SoapObject) values[1];
					// The first property of the SOAP body is a JSON string with code, msg and
					// data. Only code 100 means success, so a missing code (read as 0) goes to
					// onFailure with that code and msg.
					String jsonObjectStr =  root.getProperty(0).toString();
					Logger.info(ResponseCallback.TAG, jsonObjectStr);
					JSONObject jsonObject =new JSONObject(jsonObjectStr);
					int code = jsonObject.optInt("code");
					String mg = jsonObject.optString("msg");
					if(code == 100){
						Map<String, Object> rev = JsonUtils.toMap(jsonObject.optJSONObject("data"));
						// statusCode here is the transport status from SoapClient (200), not the
						// JSON code.
						callback.onSuccess((Integer) values[0], rev);
					}else{
						
						callback.onFailure(code, mg, new Exception(mg));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				callback.onFailure(-999, "未处理的异常", new Exception("未处理的异常"));
			}
			callback.onFinish();
			break;
		case FAILURE_MESSAGE:
			values = (Object[]) msg.obj;
			if(values.length >= 2){
				callback.onFailure((Integer) values[0], (String)values[1], (Throwable)values[2]);
			}
			callback.onFinish();
			break;
		case START_MESSAGE:
			callback.onStart();
			break;
		case FINISH_MESSAGE:
			callback.onFinish();
			break;
		default:
			break;
		}
	}
	
}
