/*
 * Adapter for location names shown as toggle buttons, with the checked state remembered for each
 * position. Each getView inflates item_location and restores the toggle from checkedPositions. A
 * toggle records the new state, restyles the button through CheckBoxUtils and notifies the
 * CheckedPopListener with the position. ListId is a separate string list that the caller fills or
 * replaces; getView does not read it.
 */
package com.garviRia.find_page.allTrain.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garviRia.activity.R;
import com.garviRia.utils.CheckBoxUtils;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Train_Location_Adapter extends MyBaseAdapter<String> {


	private Context context;
	private List<String> ListId;
	/**
	 * Keyed by adapter position, not by item text, so if the item list changes the stored states
	 * stay on the old positions; missing keys read as false.
	 */
	private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

	public Train_Location_Adapter(Context context) {
		super(context);
		this.context = context;
		ListId = new ArrayList<String>();
	}

	public void addListId(List<String> ListId) {
		this.ListId.addAll(ListId);
	}

	public List<String> getListId() {
		return ListId;
	}

	public void setListId(List<String> listId) {
		// Replaces the list reference itself, so later addListId calls append to the list object
		// the caller passed in.
		Train_Location_Adapter.this.ListId = listId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View block = inflater.inflate(R.layout.item_location, null);
		final ToggleButton btn = (ToggleButton) block
				.findViewById(R.id.btn_location);
		String str = getItem(position);
		btn.setText(str);
		btn.setTextOff(str);
		btn.setTextOn(str);
		boolean checked = checkedPositions.get(position);
		btn.setChecked(checked);
		// Only checked rows are restyled here; unchecked rows keep the layout's own look.
		if (checked) {
			CheckBoxUtils.SetVarNotGOU(true, btn, context,
					R.drawable.f2f3f4_shape, R.drawable.ffffff_shape,
					0xff323232, 0xff06b5fb);
		}
		// The listener is attached after setChecked, so restoring the saved state does not run it,
		// store the state again or call Pop.
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				checkedPositions.put(position, isChecked);
				CheckBoxUtils.SetVarNotGOU(isChecked, btn, context,
						R.drawable.f2f3f4_shape, R.drawable.ffffff_shape,
						0xff323232, 0xff06b5fb);
				if (onCheckedPopListener != null) {
					onCheckedPopListener.Pop(position, btn);
				}
			}
		});

		return block;
	}

	public CheckedPopListener onCheckedPopListener;

	public void setOnCheckedPopListener(CheckedPopListener onCheckedPopListener) {
		this.onCheckedPopListener = onCheckedPopListener;
	}

	public interface CheckedPopListener {
		public void Pop(int Potion, CompoundButton btn);
	}
}
