package com.ralbevia.android.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Copies service.url into service.apkPath in 1 KB reads. Posts progress as it goes, then message 0
 * at end of stream to request install; a failed download posts message 3.
 */
class DownloadTask implements Runnable {
	
	final AutoUpdateService service;
	
	DownloadTask(AutoUpdateService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			URL url = new URL(service.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// The download folder is created if absent, before the output file is opened.
			File file = new File(AutoUpdateService.DOWNLOAD_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			String apkFile = service.apkPath;
			File afile = new File(apkFile);
			FileOutputStream fos = new FileOutputStream(afile);
			int count = 0;
			byte[] buffer = new byte[1024];
			do {
				int numread = is.read(buffer);
				count += numread;
				// 计算进度条的当前位置
				service.progress = (int) (((float) count / length) * 100);
				// 更新进度条
				Message msg = service.handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = service.progress;
				if (service.progress >= service.lastProgress + 1) {
					service.handler.sendMessage(msg);
					service.lastProgress = service.progress;
				}
				// A read of zero or less ends the loop and asks the handler to install.
				if (numread <= 0) {
					// Without a content length no percent was posted, so 100 is posted here.
					if (length <= 0) {
						service.handler.obtainMessage(1, 100, 0).sendToTarget();
					}
					// 下载完成通知安装
					service.handler.sendEmptyMessage(0);
					service.finished = true;
					break;
				}
				fos.write(buffer, 0, numread);
			} while (!service.finished);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(3);
		}
	}
}
