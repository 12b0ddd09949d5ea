/*
 * Dialog button handler that starts AutoUpdateService with the download url and launcher icon id
 * captured at construction.
 */
package com.ralbevia.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralbevia.android.service.AutoUpdateService;

/**
 * 点击下载选择框事件处理
 *
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
	
	final Context context;
	final String url;
	final int launcherIcon;
	
	DownloadClickListener(Context context,final String url,final int launcherIcon){
		this.context = context;
		this.launcherIcon = launcherIcon;
		this.url = url;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// 自动更新服务
	    Intent i = new Intent(context.getApplicationContext(), AutoUpdateService.class);
	    // The Intent targets the service through the application context. The extras use the exact
	    // keys "url" and "launcher", which any reader must match.
	    i.putExtra("url", url);
	    i.putExtra("launcher", launcherIcon);
	    context.startService(i);
    }
}
