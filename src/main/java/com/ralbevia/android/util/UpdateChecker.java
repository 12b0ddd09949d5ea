/*
 * Checks the installed app version against the server and offers a download. checkVersion sends a
 * request with an UpdateCallback, which reaches back into this object's silent flag, context,
 * version lookup, progress, toast and dialog methods. Choosing download hands off to
 * DownloadClickListener, and cancelling hands off to CancelClickListener. Both constructors build
 * the progress dialog, so it exists before any callback uses it.
 */
package com.ralbevia.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ralbevia.android.R;
import com.ralbevia.android.net.ApiClient;

import org.json.JSONObject;

/**
 * 应用程序版本检测、更新辅助类
 */
public class UpdateChecker {

    static final String TAG = UpdateChecker.class.getSimpleName();

    /**
     * Created once in initDialog and reused for every check; showProgress overwrites its message
     * each time.
     */
    private ProgressDialog progressDialog;
    
    /** 是否显示检测进度及检测结果提示 */
    boolean silent = true;
    
    /**
     * Used for dialogs, toasts, package lookups and the API request, and read directly by
     * UpdateCallback.
     */
    Context context;
    
    /**
     * 构造函数
     * @param c  上下文
     * @param s  是否显示检测进度及检测结果提示
     */
    public UpdateChecker(Context context, boolean silent) {
    	this.context = context;
    	this.silent  = silent;
    	initDialog();
    }
    
    /**
     * 构造函数 默认显示检测进度及检测结果提示
     * @param c 上下文
     */
    public UpdateChecker(Context context) {
    	this.context = context;
    	// silent keeps its default value of true here.
    	initDialog();
    }
    
    /**
     * 初始化进度条
     */
    private void initDialog() {
    	progressDialog = new ProgressDialog(this.context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // This message is replaced whenever showProgress is called with its own text.
        progressDialog.setMessage(context.getString(R.string.searching));
    }
    
    /**
     * 获取应用程序版本代码
     * @return 版本代码
     */
    final int getVersionCode() {
        // Stays 0 when the package lookup fails, so any positive server version then counts as
        // newer.
        int version = 0;
        try {
            PackageInfo pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * 获取应用程序版本名称
     * @param context
     * @return 版本名称
     */
    public static String getVersionName(Context context) {  
        // Stays "" only when the package lookup fails.
        String verName = "";  
        try {  
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
            verName = packageInfo.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return verName;  
    }
    
    /**
     * 版本检测
     */
    public void checkVersion() {
    	try {
			// The request body is an empty JSON object. Exceptions thrown while sending are
			// printed, not rethrown.
			JSONObject objRoot = new JSONObject();
			ApiClient.getInstance(context).request("UasJson.checkRalbeViaVersion", objRoot, new UpdateCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 显示下载进度对话框
     * @param message
     */
    protected void showProgress(String message) {
        progressDialog.setMessage(message);                 
        progressDialog.show();
    }

    /**
     * 隐藏对话框
     */
    protected void dismissProgress() {
        // Called from onFinish whether or not showProgress ran.
        progressDialog.dismiss();
    }
    
    /**
     * 显示信息
     * @param message
     */
    protected void showToast(String message){
    	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 提示更新对话框
     */
    public void showUpdateDialog(final Context context, final String url, final String description, final int launcher) {
        // Uses the context argument, not the field, so the caller picks which context hosts the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = "检测到新版本,是否下载更新?";
        builder.setTitle(title);               

        // A blank description falls back to a fixed two-line release note.
        if (!isBlank(description)) {
            builder.setMessage(description);
        }
        else{
            StringBuilder sb = new StringBuilder();
            sb.append("更新说明：");
            sb.append("\n");
            sb.append("1、修复部分bug");
            sb.append("\n");
            sb.append("2、优化程序部分性能");
            String content = sb.toString();
            builder.setMessage(content);             
        }
      
        // 下载
        builder.setPositiveButton("下载", new DownloadClickListener(context,url,launcher))
        // 取消
        .setNegativeButton("取消", new CancelClickListener());
        
        // Download starts AutoUpdateService through DownloadClickListener; cancel only dismisses.
        builder.show();
    }
    
    /**
     * Blank means null, empty, or only spaces, tabs, CR and LF. Unlike JsonUtils.isBlank, other
     * control characters such as a form feed count as content here.
     */
    public boolean isBlank(String content) {
        if (content == null || "".equals(content)) {
            return true;
        }
        for (int i = 0; i < content.length(); i++) {
            if ((content.charAt(i) != ' ') && (content.charAt(i) != '\t') && (content.charAt(i) != '\r') && (content.charAt(i) != '\n')) {
                return false;
            }
        }
        return true;
    }

}
