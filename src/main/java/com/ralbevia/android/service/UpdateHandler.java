/*
 * Applies messages from DownloadTask to the service: it rewrites and re-posts notification 0,
 * cancels it, launches installApk or stops the service. It works directly on the service's
 * notification and notificationManager fields.
 */
package com.ralbevia.android.service;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralbevia.android.R;

/**
 * Runs on the service's handler thread. what 0 installs, 1 shows the percent in arg1, 2 cancels
 * notification id 0, 3 reports a failed download and stops the service.
 */
class UpdateHandler extends Handler {
	
	final AutoUpdateService service;
	
	UpdateHandler(AutoUpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
        case 0:
        	// 安装文件
        	service.notificationManager.cancel(0);
        	service.installApk();
        	break;
        case 1:
            int rate = msg.arg1;
            // Below 100 the bar and text are updated; at 100 the notification becomes clearable
            // and the service stops.
            if (rate < 100) {
                RemoteViews contentview = service.notification.contentView;
                contentview.setTextViewText(R.id.tv_progress, rate + "%");
                contentview.setProgressBar(R.id.progressbar, 100, rate, false);
            } else {
            	System.out.println("下载完毕!!!!!!!!!!!");
            	// 下载完毕后变换通知形式
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.stopSelf();
            }
            // Changes to contentView or flags show only once the notification is posted again
            // under id 0.
            service.notificationManager.notify(0, service.notification);
            break;
        case 2:
        	// 取消通知
        	service.notificationManager.cancel(0);
            break;
        case 3:
        	// 下载失败
        	service.notificationManager.cancel(0);
        	Toast.makeText(service, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        	service.stopSelf();
        	break;
            default:
            	break;
        }
		
		
	}
}
