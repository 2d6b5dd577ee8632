/*
 * Shows each saved login account string as a row with a delete icon and a tappable area. Both
 * handlers look up the stored account in the "userCounts" preferences, using the row's string as
 * the key and a fixed default number if it is missing. Delete removes the row from the inherited
 * list, fires the nodata callback once the list is empty, refreshes, then drops the preference
 * entry. Tapping the row passes the stored account to the choosedata callback.
 */
package com.garviRia.menu.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.yrld.base.MyBaseAdapter;

public class Account_Adapter extends MyBaseAdapter<String>{

	private Context context;
	
	public Account_Adapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no visibility change from an earlier position
		// carries over.
		convertView=inflater.inflate(R.layout.itmes_loginaccount, null);
		final TextView numAccount=(TextView) convertView.findViewById(R.id.num_account);
		ImageView delete=(ImageView) convertView.findViewById(R.id.delete_account);
		TextView line=(TextView) convertView.findViewById(R.id.line_top);
		RelativeLayout number=(RelativeLayout) convertView.findViewById(R.id.number);
		// Only the first row hides its top divider line.
		if(position==0){
			line.setVisibility(View.INVISIBLE);
		}
		final String num=getItem(position);
		numAccount.setText(num);
		delete.setOnClickListener(new View.OnClickListener() {   //删除蒙版上该账号记录，如果是账号则显示手机号
			@Override
			public void onClick(View v) {
				SharedPreferences sp=((Activity)context).getSharedPreferences("userCounts", Context.MODE_PRIVATE);
				// The stored account is read before anything is removed, so the empty-list
				// callback still receives it.
				String account=sp.getString(num, "13899999999");
				list.remove(num);
				// Fires only when this deletion empties the list, e.g. one row left and it is
				// deleted.
				if(list.size()==0 && nodata!=null){
					nodata.onNoData(account);
				}
				notifyDataSetChanged();
				//删除存储
				((Activity)context).getSharedPreferences("userCounts", Context.MODE_PRIVATE).edit().remove(num).commit();
			}
		});
		number.setOnClickListener(new View.OnClickListener() {  //点击该账号获取其实际保存账号
			@Override
			public void onClick(View v) {
				SharedPreferences sp=((Activity)context).getSharedPreferences("userCounts", Context.MODE_PRIVATE);
				String account=sp.getString(num, "13899999999");
				// The callback is optional; without it a tap does nothing.
				if(choosedata!=null){      
					choosedata.onNoData(account);
				}
			}
		});
		return convertView;
	}


	/**
	 * One callback type serves both the empty-list and the row-chosen events.
	 */
	public interface OnNoData{
		public void onNoData(String account);
	}

	public OnNoData nodata;
	
	public void setNodata(OnNoData nodata) {
		this.nodata = nodata;
	}

	public OnNoData choosedata;     
	
	public void setChoosedata(OnNoData choosedata) {
		this.choosedata = choosedata;
	}
}
