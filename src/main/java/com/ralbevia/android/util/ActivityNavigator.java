/*
 * Static helpers that open another activity by its class, with or without extras, and build every
 * Intent through buildIntent. Methods that take an int start the activity for a result and use the
 * int as the request code. open, start and startActivityWithBundle are other names that forward to
 * the same two core methods.
 */
package com.ralbevia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具类；带int参数的方法以其为请求码启动
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> target) {
        // A null Bundle gives a plain Intent that names only the target class.
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        context.startActivity(buildIntent(context, target, extras));
    }

    /**
     * The result comes back to the activity's onActivityResult carrying requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, target, extras), requestCode);
    }

    public static void open(Activity activity, Class<?> target) {
        startActivity(activity, target, null);
    }

    public static void open(Activity activity, Class<?> target, Bundle extras) {
        startActivity(activity, target, extras);
    }

    public static void start(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        startActivityForResult(activity, target, extras, requestCode);
    }

    public static void startActivityWithBundle(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        startActivityForResult(activity, target, extras, requestCode);
    }

    private static Intent buildIntent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        // Null extras leave the Intent without extras, and putExtras is never called with null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
