/*
 * Downloads an APK from the "url" extra of the start intent and hands it to the system installer,
 * showing progress in notification 0. onCreate fixes apkPath from the download folder, app name
 * and version name; onStartCommand shows the notification and starts UpdateThread, which calls
 * startDownload to run DownloadTask on another thread. DownloadTask reads url and apkPath, updates
 * progress, lastProgress and finished from that thread, and posts messages to handler, where
 * UpdateHandler updates the notification and calls installApk. installApk launches the installer
 * only for a file whose package name and signatures match the installed app.
 */
package com.ralbevia.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralbevia.android.R;
import com.ralbevia.android.ui.main.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AutoUpdateService extends Service {
	
	private static final String TAG = AutoUpdateService.class.getSimpleName();
	
	Notification notification;
	String url = "";
	/**
	 * Computed once, when the class loads; the trailing slash lets file names be appended
	 * directly.
	 */
	static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/TrafficPDownloads/";
	NotificationManager notificationManager;
	private Context context = this;
	private String appName;
	String apkPath;
	/**
	 * The Handler superclass with no looper binds to the thread that creates the service, the main
	 * thread, so messages posted by DownloadTask are handled there.
	 */
	Handler handler = new UpdateHandler(this);
	private int launcherIcon;
	int progress;
	boolean finished;
	private Thread downloadThread;
	/**
	 * Lets DownloadTask post a progress message only when the percent has risen by at least one
	 * since the last post.
	 */
	int lastProgress = 0;
	/**
	 * The same Runnable instance is handed to every thread that startDownloadThread creates.
	 */
	private Runnable downloadTask = new DownloadTask(this);
	
	
	/**
	 * DownloadTask loops while finished is false, so it must be cleared before a later download
	 * can run.
	 */
	final void startDownload() {
		finished = false;
		startDownloadThread();
	}
	
	private void showNotification() {
		int icon = launcherIcon;
		long when = System.currentTimeMillis();
		notification = new Notification(icon, "开始下载", when);
		// Ongoing so the user cannot clear it mid-download; UpdateHandler switches it to
		// auto-cancel at 100 percent.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// UpdateHandler later writes the percent and progress bar into this same contentView.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_base_update_notification);
		contentView.setTextViewText(R.id.name, "正在下载" + context.getResources().getString(R.string.app_name) +"...");
		contentView.setImageViewResource(R.id.image, icon);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent();

		notificationIntent.setClass(context, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// Id 0 is the id UpdateHandler updates and cancels.
		notificationManager.notify(0, notification);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}
	
	@Override 
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		appName = context.getResources().getString(R.string.app_name);
		// Stays empty if the lookup fails, so apkPath then ends in just the app name plus ".apk".
		String versionName = "";
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// For example app name "Foo" and version "1.2" give DOWNLOAD_DIR + "Foo1.2.apk".
		apkPath = DOWNLOAD_DIR + appName + versionName +".apk";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the process was killed brings no intent and nothing to download.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		url = intent.getStringExtra("url");
		launcherIcon = intent.getIntExtra("launcher", 0);
		// While a download thread is alive the new extras are stored but no second download
		// starts.
		if (downloadThread != null && downloadThread.isAlive()) {
		
		} else {
			progress = 0; //reset
			showNotification();
			new UpdateThread(this).start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startDownloadThread() {
		// A Thread can be started only once, so each download gets a new one.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}
	
	/** 安装程序 */
	final void installApk() {
		// Runs on the handler's thread after message 0; a missing file ends the call silently.
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
		return;
		}
		// A file that fails the match is deleted and no installer is launched.
		if (!matchesInstalledPackage(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
			"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	private boolean matchesInstalledPackage(File apkfile) {
		PackageManager packageManager = getPackageManager();
		// getPackageArchiveInfo returns null for a file it cannot parse.
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
				|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			Set<Signature> installed = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
			Set<Signature> archive = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
			// Set comparison ignores order, so installed {A} against archive {A, B} is false,
			// while {A, B} against {B, A} is true.
			return installed.equals(archive);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
