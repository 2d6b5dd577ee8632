/*
 * Shows one level of the area hierarchy in a ListView and reports taps to an OnAdapterListener.
 * type and code must be set before initData runs, because initData uses them to choose and load
 * the list once.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.Address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garviRia.activity.R;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.BaseFragment;

import java.util.List;

public class Address_fragment extends BaseFragment {
	/**
	 * initData loads getProvinceInfo() for AddressPop_Helper.PROVINCE, getCityInfo(code) for CITY
	 * and getQuInfo(code) for QU. Any other value leaves the list empty.
	 */
	private int type;//显示的到底是省市区
	private ListView listview;
	private Address_Adapter adapter;
	private String code;
	private OnAdapterListener adapterListener;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setAdapterListener(OnAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Requires adapter, which exists only after initData has run.
	 */
	public void showAddress(List<AddressInfo_JB> list) {
		adapter.addDataList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData(View v) {
		listview = (ListView) v.findViewById(R.id.list_addresspop);
		adapter = new Address_Adapter(getActivity());
		listview.setAdapter(adapter);

		// The helper is built with only the activity, unlike the popup's helper in
		// Address_Activity, and is used here only to fetch list data.
		AddressPop_Helper helper = new AddressPop_Helper(getActivity());
		switch (type) {
		case AddressPop_Helper.PROVINCE:
			showAddress(helper.getProvinceInfo());
			break;
		case AddressPop_Helper.CITY:
			showAddress(helper.getCityInfo(code));
			break;
		case AddressPop_Helper.QU:
			showAddress(helper.getQuInfo(code));
			break;
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapterListener != null) {
					// The listener receives a null view, the tapped position, that row's code and
					// this fragment's type. The type tells the receiver which level was tapped.
					adapterListener.clickListener(null, position,
							adapter.getItem(position).getCode(), type);
				}
			}
		});
	}

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's parameters are not applied until the
		// fragment's view is attached.
		return inflater.inflate(R.layout.fragment_address_list, null);
	}
}
