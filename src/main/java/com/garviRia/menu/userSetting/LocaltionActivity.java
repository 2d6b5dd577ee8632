/*
 * Shows the address picker layout as a full-screen page, and AddressPop_Helper reports the chosen
 * place through OnSelectComplete. The province, city and district go both to ProvinceHelper's
 * static fields for immediate use and to the "pcq" preferences so they survive a restart. Cancel
 * only finishes, so the caller gets the default canceled result and not code 2.
 */
package com.garviRia.menu.userSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.AddressPop_Helper;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.OnSelectComplete;
import com.garviRia.menu.userSetting.bean.ProvinceHelper;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 * 地区选择：选出省、市、区后存入ProvinceHelper和"pcq"，以结果码2返回
 */
public class LocaltionActivity extends YrldBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = YrldUtils.getView(this, R.layout.pop_select_address);
		setContentView(v);
		AddressPop_Helper helper = new AddressPop_Helper(this, v, null);
		helper.setComplete(new OnSelectComplete() {

			@Override
			public void SelectComplete(String id, String pName, String cName, String qName) {
				ProvinceHelper.province = pName;
				ProvinceHelper.city = cName;
				ProvinceHelper.qu = qName;
				// A null district becomes an empty string in the preferences, while
				// ProvinceHelper.qu keeps the null; commit() writes synchronously, so the values
				// are stored before finish().
				getSharedPreferences("pcq", MODE_PRIVATE).edit().putString("province", pName)
						.putString("city", cName).putString("qu", qName == null ? "" : qName).commit();
				// The empty Intent carries no data; callers read the choice from ProvinceHelper or
				// the preferences.
				setResult(2, new Intent());
				finish();
			}
		});
		v.findViewById(R.id.cancel_addresspop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
