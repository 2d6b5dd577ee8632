/*
 * Adapter for a popup list of role names that switches the user's role on tap. Each row shows a
 * label from the base adapter's items, and addId supplies a parallel list of ids matched by
 * position, so both must be filled in the same order. A tap sends that id through
 * NetInfoUitls.ChangeIdenty and closes the popup. A reply with error == 1 writes the chosen label
 * into the given TextView.
 */
package com.garviRia.menu.userInfo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.IdentyPopWin;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Identy_Adapter extends MyBaseAdapter<String> {

	private Context context;
	private IdentyPopWin pop;
	private List<String> id_list;
	private TextView tx;

	public Identy_Adapter(Context context, IdentyPopWin pop, TextView tx) {
		super(context);
		this.context = context;
		this.pop = pop;
		id_list = new ArrayList<String>();
		this.tx = tx;
	}

	/**
	 * Appends to the ids already held; position i in getView maps to the i-th id added overall.
	 */
	public void addId(List<String> id) {
		id_list.addAll(id);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not reused.
		View v = inflater.inflate(R.layout.item_identy, null);

		Button content = (Button) v.findViewById(R.id.identy_content);
		String str = getItem(position);
		content.setText(str);

		// 设置角色切换的点击事件
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 更新用户角色
				// 获取到的id是position所对应的id
				updateIdenty(position, id_list.get(position));
				// The popup closes at once, before the server replies.
				pop.dismiss();
			}
		});

		return v;
	}

	private void updateIdenty(final int position, String id) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.ChangeIdenty(id, context, new PostComplete() {

			@Override
			public void onFailed() {

			}

			@Override
			public void onComplete(String result) {
				try {
					JSONObject js = new JSONObject(result);
					final String msg = js.getString("msg");
					int i = js.getInt("error");
					// The cast needs the adapter to have been built with an Activity context; both
					// branches post their UI work to its main thread.
					if (i == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context,msg);
								// 数据发送请求成功
								tx.setText(getItem(position));
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context,msg);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
