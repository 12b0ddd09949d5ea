/*
 * Handles the version-check response for an UpdateChecker. It shows progress at start and
 * dismisses it at finish. On success it compares the server version with the installed one and
 * offers an update.
 */
package com.ralbevia.android.util;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ResponseCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * 版本检测回调
 *
 */
class UpdateCallback extends ResponseCallback{
	
	final UpdateChecker owner;
	
	UpdateCallback(UpdateChecker checker){
		this.owner = checker;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(UpdateChecker.TAG,"开始加载……");
		// The progress dialog is shown only when owner.silent is true.
		if (owner.silent) {
			owner.showProgress("正在检查……");
		}
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		// Only status 600 shows the content as a toast; other failures are just logged.
		if (statusCode == 600) {
			owner.showToast(content);
		}
		Logger.debug(UpdateChecker.TAG,"失败提示：" + content);
	}
	
	@Override
	public void onSuccess(int statusCode, Map<String, Object> resultMap) {
		Logger.debug(UpdateChecker.TAG,resultMap.toString());
		try {
			// A missing or non-Integer "code" or "item" throws, and the catch below swallows it,
			// so no dialog or toast appears.
			if((Integer) resultMap.get("code") == 5200 ){
        		JSONObject jsonObject = (JSONObject) resultMap.get("item");
        		if(jsonObject != null){
        			int version  = jsonObject.optInt("version");
        			// E.g. with installed 12 and server 13 the dialog opens; with installed 13 the
        			// toast appears only when silent is true.
        			if (owner.getVersionCode() < version) {
        				// replaceAll turns literal backslash-n text in the description into real
        				// line breaks.
        				owner.showUpdateDialog(owner.context, 
    			                   jsonObject.optString("downloadurl"),
    			                   jsonObject.optString("description").replaceAll("\\\\n","\n"),
    			                   R.mipmap.mlogo);
        			} else if (owner.silent) {
        				owner.showToast("当前已是最新版本！");
        			}
        		}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		Logger.debug(UpdateChecker.TAG,"加载完成！");
		owner.dismissProgress();
	}
	
}
