/*
 * Focusable popup that runs initViews, bindListeners and loadData from its four-argument
 * constructor, and can dim the owning activity while it shows. The hooks run inside the superclass
 * constructor, before a subclass's own fields are assigned, so they can use only activity and
 * contentView from this class.
 */
package com.ralbevia.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

	private static final String TAG = BasePopupWindow.class.getSimpleName();
	/**
	 * Read by both showAtAnchor and dismiss, so it should be set before showing.
	 */
	private boolean dimBackground = false;

	protected Activity activity;
	protected View contentView;

	/**
	 * These constructors leave activity and contentView null and call none of the hooks, so
	 * findView cannot be used after them.
	 */
	public BasePopupWindow() {

	}

	public BasePopupWindow(Activity context, View parent, int width, int height) {
		// The true argument makes the popup focusable.
		super(parent, width, height, true);
		this.activity = context;
		this.contentView = parent;
		// ARGB color: alpha 0x55, 85 of 255, over black.
		this.setBackgroundDrawable(new ColorDrawable(0x55000000));
		initViews();
		bindListeners();
		loadData();
	}
	
	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void dimWindow(){
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
	    // Alpha 0.5 fades the whole activity window behind the popup.
	    lp.alpha = 0.5f;
	    activity.getWindow().setAttributes(lp);
	}
	 
	private void undimWindow() {
		// activity is null after the constructors that do not set it.
		if(activity != null){
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		    lp.alpha = 1.0f;
		    activity.getWindow().setAttributes(lp);
		}
	}

	public View findView(int id) {
		return contentView.findViewById(id);
	}

	public abstract void initViews();
	
	public abstract void bindListeners();
	
	public abstract void loadData();

	public void showAtAnchor(View parent) {
		// Shown at the bottom centre of the parent's window with no offset.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if (dimBackground)
			dimWindow();
	}
	
	public void setDimBackground(boolean dim) {
		dimBackground = dim;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Restores full opacity only if dimming was requested.
		if (dimBackground)
			undimWindow();
	}
}
