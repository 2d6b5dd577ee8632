/*
 * Binds rows of classes, each with a picture, a name, a price and the names of its teachers.
 * Tapping the row's layout opens ClassDetail_Activity with the class id. The buy button only shows
 * a dialog, whose message comes from SysParamsUtils.getBuyClass. Images load through a BitmapUtils
 * obtained from Bitmap_Uitls in the constructor, not through the inherited loader.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.ClassDetail_Activity;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TrainClassInfo.Result;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;

public class TrainClassInfo_Adapter extends MyBaseAdapter<Result> {

	private BitmapUtils mBitmapUtils;
	/**
	 * Holds the constructor's Context, which is used to start the detail screen without casting it
	 * to Activity.
	 */
	private Context context;
	public TrainClassInfo_Adapter(Context context) {
		super(context);
		this.context = context;
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_trainclassinfo, null);
			holder.head = (ImageView) convertView.findViewById(R.id.img_classinfo);
			holder.name = (TextView) convertView.findViewById(R.id.name_classinfo);
			holder.teach = (TextView) convertView.findViewById(R.id.teach_classinfo);
			holder.buy = (Button) convertView.findViewById(R.id.buy_classinfo);
			holder.money = (TextView) convertView.findViewById(R.id.money_classinfo);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_classinfolayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Result info = getItem(position);
		// Set on every bind, so recycled rows get the same scale type as new ones.
		holder.head.setScaleType(ScaleType.CENTER);
		String headurl = info.getIcpicpath();
		mBitmapUtils.display(holder.head, headurl);
		holder.name.setText(info.getIcname());
		// Appending "" turns the price into text, since setText given a bare int would treat it as
		// a resource id.
		holder.money.setText(info.getIcprice()+"");
		String teachs = "授课老师： ";
		// A null list clears the line completely. An empty list leaves only the label. Teachers A
		// and B give "授课老师： A B ", with a trailing space.
		if(info.getTeacherList()==null){
			teachs = "";
		}else{
			for(Result.TeacherList tInfo :info.getTeacherList()){
				teachs += tInfo.getTcname()+" ";
			}
		}
		
		holder.teach.setText(teachs);
		holder.buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog's title is 提示. No purchase is made here.
				YrldUtils.iosDialog(mContext, SysParamsUtils.getBuyClass(mContext),
						"提示");
			}
		});
		holder.layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ClassDetail_Activity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's views in its tag so recycled rows skip the lookups.
	 */
	class ViewHolder{
		ImageView head;
		TextView teach;
		TextView name;
		TextView money;
		Button buy;
		RelativeLayout layout;
	}
}
