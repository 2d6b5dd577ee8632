/*
 * Shows remembered account strings as rows, each with a delete icon that drops the entry both from
 * the adapter's list and from the "userCounts" preferences. When a deletion leaves the list empty,
 * the registered OnNoData callback is told so the screen can react.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;

public class Account_Adapter extends MyBaseAdapter<String> {
	private Context context;
	public OnNoData nodata;

	public Account_Adapter(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * A new row is inflated on every call and convertView is never reused, so no state carries
	 * over between rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.itmes_loginaccount, null);
		final TextView t = (TextView) view.findViewById(R.id.num_account);
		final ImageView delete = (ImageView) view
				.findViewById(R.id.delete_account);
		TextView line = (TextView) view.findViewById(R.id.line_top);
		// Only the first row hides its top divider, so the list does not start with a line above
		// the first account.
		if (position == 0) {
			line.setVisibility(View.INVISIBLE);
		}
		final String num = getItem(position);
		t.setText(num);

		// 删除记住的用户
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String account = ((Activity) context).getSharedPreferences(
						"userCounts", 0).getString(num, "13899999999");
				// Removing the entry before the size check lets the callback fire exactly when the
				// last account has gone; no callback is made if none was set.
				list.remove(num);
				if (list.size() == 0 && nodata != null) {
					nodata.onNoData();
				}
				notifyDataSetChanged();
				((Activity) context).getSharedPreferences("userCounts", 0)
						.edit().remove(num).commit();
			}
		});

		return view;
	}

	/**
	 * Callback fired after a delete empties the account list; set it with setNodata.
	 */
	public interface OnNoData {
		public void onNoData();
	}

	public void setNodata(OnNoData nodata) {
		this.nodata = nodata;
	}
}
