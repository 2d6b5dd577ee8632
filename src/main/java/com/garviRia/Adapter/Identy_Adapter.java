/*
 * Lists identity labels as buttons inside an IdentyPopWin. A tap sends the matching id to the
 * server, writes the label into the given TextView and closes the popup. Labels come from the
 * inherited item list, while ids are appended separately through addId, so the two lists must stay
 * aligned by position. The server call runs on a new thread, and its reply is shown as a toast on
 * the UI thread, which requires the context to be an Activity.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.IdentyPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Identy_Adapter extends MyBaseAdapter<String> {

	private Context context;
	private IdentyPopWin pop;
	/**
	 * Runs parallel to the displayed labels: entry i is the id sent when label i is chosen.
	 */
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
	 * Appends rather than replaces, so a second call keeps the earlier ids in front of the new
	 * ones.
	 */
	public void addId(List<String> id) {
		id_list.addAll(id);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no earlier state has to be
		// cleared.
		View v = inflater.inflate(R.layout.item_identy, null);
		Button content = (Button) v.findViewById(R.id.identy_content);
		String str = getItem(position);
		content.setText(str);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If fewer ids than labels were added, get throws IndexOutOfBoundsException for
				// the extra rows.
				updateIdenty(id_list.get(position));
				tx.setText(getItem(position));
				pop.dismiss();
			}

		});
		return v;
	}

	/**
	 * Builds a JSON body holding a single presenceid entry, posts it through
	 * PostResult.getBase64Ruselt and parses the reply off the UI thread.
	 */
	private void updateIdenty(final String id) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://api.music-school.example:8060/yrldService/member/updateMemPresenceId.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("presenceid", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					final String msg = js.getString("msg");
					// Both branches toast the server's msg. Only a JSON parse failure, including a
					// missing msg or error key, shows the fixed failure text.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.show(context, msg);
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.show(context, msg);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.show(context, "Update failed");
						}
					});
				}
			}
		});
		t.start();
	}
}
