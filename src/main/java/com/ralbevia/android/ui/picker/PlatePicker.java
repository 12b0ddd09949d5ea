/*
 * Popup that lists the plate types in R.array.plate_types and marks one row as checked. Picking a
 * row checks it, closes the popup and passes kind 0, the text and the position to the
 * PlateSelectListener; the cancel button closes it without a callback. The superclass constructor
 * runs initViews, bindListeners and loadData, so the list is filled on construction.
 */
package com.ralbevia.android.ui.picker;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralbevia.android.R;
import com.ralbevia.android.adapter.CheckableStringAdapter;
import com.ralbevia.android.ui.base.BasePopupWindow;
import com.ralbevia.android.ui.traffic.PlateSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlatePicker extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = PlatePicker.class.getSimpleName();
	/**
	 * adapter, cancelButton and listView have no initializer, so the values the hooks set during
	 * the superclass constructor are kept.
	 */
	private CheckableStringAdapter adapter;
	
	private Button cancelButton;
	private ListView listView;
	
	private List<String> plates = new ArrayList<String>();
	private PlateSelectListener listener;
	
	public PlatePicker(Activity context, View parent, int width, int height, PlateSelectListener listener){
		// The hooks run inside super, before this assignment, so only later callbacks such as
		// onItemClick see the listener.
		super(context, parent, width, height);
		this.listener = listener;
	}
	
	@Override
	public void initViews() {
		cancelButton = (Button) findView(R.id.btn_cancel);
		listView = (ListView) findView(R.id.mListView);
	}
	
	@Override
	public void bindListeners() {
		cancelButton.setOnClickListener(this);
	}
	
	public void selectItem(int position) {
		// adapter is null if loadData failed, and the call then does nothing.
		if (adapter != null) {
			adapter.setCheckedPosition(position);
		}
	}
	
	@Override
	public void loadData() {
		try {
			// Arrays.asList gives a fixed-size list over the resource array.
			plates = Arrays.asList(activity.getResources().getStringArray(
					R.array.plate_types));
			adapter = new CheckableStringAdapter(activity, R.layout.item_types, plates);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			// On any failure the popup opens with no adapter and an empty list.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is checked before closing, so it shows as selected when the popup opens again.
		adapter.setCheckedPosition(position);
		dismiss();
		if(listener != null){
			String item = (String) adapter.getItem(position);
			// Kind 0 marks a plate-type choice; position indexes R.array.plate_types.
			listener.onItemSelected(0, item, position);
		}
	}

}
