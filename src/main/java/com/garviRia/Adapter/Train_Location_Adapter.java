/*
 * Shows each string item as a toggle button and remembers which positions are checked, so the
 * state survives when rows are rebuilt. A toggle records the new state, restyles the button
 * through CheckBoxUtils, then calls the optional CheckedPopListener with the position and button.
 * A separate id list, empty at first, can be replaced or appended to by callers.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.utils.CheckBoxUtils;

import java.util.ArrayList;
import java.util.List;

public class Train_Location_Adapter extends MyBaseAdapter<String> {
	private List<String>  ListId;
	private Context context ; 
	/**
	 * Keyed by adapter position; a position never toggled reads as false.
	 */
	private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
	
	public void addListId(List<String> listId) {
		ListId.addAll(listId);
	}

	public List<String> getListId() {
		return ListId;
	}

	public void setListId(List<String> listId) {
		ListId = listId;
	}

	public Train_Location_Adapter(Context context) {
		super(context);
		this.context  = context ; 
		ListId = new ArrayList<String>();
	}

	public CheckedPopListener onCheckedPopListener;

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each button starts with no listener attached.
		convertView = inflater.inflate(R.layout.item_location,null);
		ToggleButton btn = (ToggleButton) convertView.findViewById(R.id.btn_location);
		String str = getItem(position);
		btn.setText(str);
		btn.setTextOff(str);
		btn.setTextOn(str);
		boolean checked = checkedPositions.get(position);
		// Set before the listener is attached, so restoring the saved state does not fire
		// onCheckedChanged or call the pop listener.
		btn.setChecked(checked);
		// Only the checked look is applied here; unchecked rows keep the layout's own styling.
		if (checked) {
			CheckBoxUtils.SetVarNotGOU(true, btn, context,
				R.drawable.f2f3f4_shape, R.drawable.ffffff_shape,
				0xff323232, 0xff06b5fb);
		}
		
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// Recorded before restyling and notifying, so a rebuilt row shows the latest
				// state.
				checkedPositions.put(position, isChecked);
				CheckBoxUtils.SetVarNotGOU(
					isChecked, btn, context, 
					R.drawable.f2f3f4_shape, 
					R.drawable.ffffff_shape, 
					0xff323232, 
					0xff06b5fb);
				if (onCheckedPopListener != null ) {
					onCheckedPopListener.Pop(position, btn);
				}
				
			}

		});
		return convertView;
	}

	public interface  CheckedPopListener {
		void  Pop(int position, CompoundButton button) ;
	}
	
	public void setOnCheckedPopListener (CheckedPopListener onCheckedPopListener) {
		this.onCheckedPopListener  = onCheckedPopListener ;
	}
	

}
