/*
 * Drives a three-level province, city and district picker inside a given view, backed by the area
 * tree that YrldUtils.getProvinceinfo loads. Three tab radio buttons switch which of three stacked
 * lists is visible, and an underline view is animated from the old tab to the new one. A province
 * click stores that province's code, shows the city tab and checks it, and the check listener then
 * rebuilds the city list from the stored code. The city list hands off to the district list the
 * same way. When a level has no children, or when a district is clicked, the OnSelectComplete
 * callback receives the chosen id and the three names. An area id passed to the constructor is
 * resolved by replaying these same steps.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.Address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.bean.Province;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressPop_Helper {
    /**
     * Distinct tab markers read by the switches in ShowOrGone, startAnim and amin2; any other
     * value matches no case and changes nothing.
     */
    public static final int PROVINCE = 10000;
    public static final int CITY     = 10001;
    public static final int QU       = 10002;
    /**
     * Tab currently shown. The radio listener passes the old value to startAnim before overwriting
     * it, so the underline starts from the old tab, while amin2, which runs later from a layout
     * callback, reads the new value.
     */
    int Type = PROVINCE;
    View view;
    ListView pListView;
    ListView cListView;
    ListView qListView;

    Address_Adapter pAdapter;
    Address_Adapter cAdapter;
    Address_Adapter qAdapter;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    RadioGroup  radioGroup;
    FrameLayout container;
    private Context    context;
    /**
     * Underline below the chosen tab, moved and stretched by amin2.
     */
    private TextView   line_blue;
    private OnSelectComplete complete;
    /**
     * cCode holds the chosen province's code and is the key getCityInfo uses to list its cities;
     * qCode likewise holds the chosen city's code for getQuInfo.
     */
    private String pCode = "";
    private String cCode = "";
    private String qCode = "";

    /**
     * Names of the current choice at each level, sent to the callback; the province path clears
     * cName and qName before reporting a province that has no cities.
     */
    private String pName = "";
    private String cName = "";
    private String qName = "";
    /**
     * Area tree shared by every lookup method; getResult() is null when loading failed, which
     * initData and the constructor both check.
     */
    private final Province infos;

    /**
     * Builds only the area tree, with no view or context fields, so on such an instance only the
     * lookup methods have what they need.
     */
    public AddressPop_Helper(Context context) {
        infos = YrldUtils.getProvinceinfo(context);
    }

    /**
     * Order matters: findId needs view and context for the widgets and adapters, setListener needs
     * the found widgets, and initData fills the province list that getAreaById reads by position.
     * The id lookup runs only when the tree loaded.
     */
    public AddressPop_Helper(Context context, View view, String areaId) {
        this.context = context;
        this.view = view;
        findId();
        setListener();
        infos = YrldUtils.getProvinceinfo(context);
        initData();
        if (!TextUtils.isEmpty(areaId) && infos.getResult() != null){
            getAreaById(areaId);
        }
    }

    /**
     * Listener told of each finished choice; it stays null until this is called.
     */
    public void setComplete(OnSelectComplete complete) {
        this.complete = complete;
    }

    private void initList(ListView listview, Address_Adapter adapter) {
    }

    /**
     * Binds the widgets, gives each list its own adapter and starts with only the province list
     * visible.
     */
    private void findId() {
        radioGroup     = (RadioGroup) view.findViewById(R.id.radiogroup_addresspop);
        radioButton1   = (RadioButton) view.findViewById(R.id.province_addresspop);
        radioButton2   = (RadioButton) view.findViewById(R.id.city_addresspop);
        radioButton3   = (RadioButton) view.findViewById(R.id.qu_addresspop);
        radioButton4   = (RadioButton) view.findViewById(R.id.beiyong_addresspop);
        container      = (FrameLayout) view.findViewById(R.id.container_addresspop);
        pListView      = (ListView) view.findViewById(R.id.pListview_address);
        cListView      = (ListView) view.findViewById(R.id.cListview_address);
        qListView      = (ListView) view.findViewById(R.id.qListview_address);
        pAdapter       = new Address_Adapter(context);
        cAdapter       = new Address_Adapter(context);
        qAdapter       = new Address_Adapter(context);
        pListView.setAdapter(pAdapter);
        cListView.setAdapter(cAdapter);
        qListView.setAdapter(qAdapter);
        line_blue = (TextView) view.findViewById(R.id.line_blue);
        ShowOrGone(PROVINCE);
    }

    /**
     * When the tree failed to load, asks YrldUtils to repair the stored province data, shows a
     * retry toast and leaves the province list empty. Otherwise it fills the list in the tree's
     * own order, which getAreaById relies on when it maps a tree index to an adapter row.
     */
    private void initData() {
        if (infos.getResult() == null) {
            YrldUtils.repairProvince(context);
            ToastUtil.show(context, "获取地区信息失败,请重试");
        } else {
            pAdapter.addDataList(getProvinceInfo());
            pAdapter.notifyDataSetChanged();
            ShowOrGone(PROVINCE);
        }
    }

    /**
     * Shows exactly one list for the given tab and makes the other two INVISIBLE, which hides them
     * but keeps their layout space.
     */
    private void ShowOrGone(int i) {
        switch (i) {
            case PROVINCE:
                pListView.setVisibility(View.VISIBLE);
                cListView.setVisibility(View.INVISIBLE);
                qListView.setVisibility(View.INVISIBLE);
                break;
            case CITY:
                pListView.setVisibility(View.INVISIBLE);
                cListView.setVisibility(View.VISIBLE);
                qListView.setVisibility(View.INVISIBLE);
                break;
            case QU:
                pListView.setVisibility(View.INVISIBLE);
                cListView.setVisibility(View.INVISIBLE);
                qListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case switches the visible list, animates the underline from the old tab in
                // Type to the new one, and only then records the new tab.
                switch (checkedId) {
                    case R.id.province_addresspop:
                        ShowOrGone(PROVINCE);
                        startAnim(Type, PROVINCE);
                        Type = PROVINCE;
                        break;
                    case R.id.city_addresspop:
                        ShowOrGone(CITY);
                        startAnim(Type, CITY);
                        Type = CITY;
                        // The list is rebuilt only when the tab is not in pressed state, as when a
                        // province click calls setChecked; a tap on the tab itself keeps the
                        // current city list and its highlighted row. setChecked runs this listener
                        // synchronously when the state changes, so the list is ready before the
                        // caller goes on.
                        if (!radioButton2.isPressed()) {
                            // Resets the selected position to -1 before the rows are replaced, so
                            // an index from the previous list is not carried over.
                            cAdapter.setSelectPosition(-1);
                            cAdapter.clear();
                            cAdapter.addDataList(getCityInfo(cCode));
                            cAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.qu_addresspop:
                        ShowOrGone(QU);
                        startAnim(Type, QU);
                        Type = QU;
                        if (!radioButton3.isPressed()) {
                            qAdapter.setSelectPosition(-1);
                            qAdapter.clear();
                            // The city click and getAreaById check this tab only after getQuInfo
                            // returned a non-empty list for qCode; the rebuilt list also scrolls
                            // back to its first row.
                            qAdapter.addDataList(getQuInfo(qCode));
                            qAdapter.notifyDataSetChanged();
                            qListView.setSelection(0);
                        }
                        break;

                }
            }
        });
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province click stores its code as the city lookup key and its name on the
                // province tab, then shows the city tab with a placeholder and hides the district
                // tab, so any earlier city choice drops out of view.
                cCode = pAdapter.getItem(position).getCode();
                pName = pAdapter.getItem(position).getName();
                radioButton1.setText(pName);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton2.setText("请选择");
                radioButton3.setVisibility(View.GONE);

                List<AddressInfo_JB> cityInfo = getCityInfo(cCode);
                // A province without cities ends the choice at once: the callback gets the
                // province id with empty city and district names. Otherwise checking the city tab
                // fires the radio listener, which fills the city list from cCode.
                if (cityInfo == null || cityInfo.size() == 0){
                    cName = "";
                    qName = "";
                    if (complete != null) {
                        complete.SelectComplete(pAdapter.getItem(position).getId(), pName, cName, qName);
                    }
                }else {
                    radioButton2.setChecked(true);
                }

                // Highlights the clicked row and scrolls it into view.
                pAdapter.setSelectPosition(position);
                pAdapter.notifyDataSetChanged();
                pListView.setSelection(position);
            }
        });

        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: the clicked city's code becomes the district lookup
                // key.
                qCode = cAdapter.getItem(position).getCode();
                cName = cAdapter.getItem(position).getName();
                radioButton2.setText(cName);
                radioButton3.setVisibility(View.VISIBLE);
                radioButton3.setText("请选择");

                List<AddressInfo_JB> quInfo = getQuInfo(qCode);
                // getQuInfo returns null, not an empty list, for a city without districts, so both
                // cases are tested. Then the callback gets the city id; qName is cleared only when
                // a callback is set.
                if (quInfo == null || quInfo.size() == 0){
                    if (complete != null) {
                        qName = "";
                        complete.SelectComplete(cAdapter.getItem(position).getId(), pName, cName, qName);
                    }
                }else {
                    radioButton3.setChecked(true);
                }
                cAdapter.setSelectPosition(position);
                cAdapter.notifyDataSetChanged();
                cListView.setSelection(position);
            }
        });

        qListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A district is the last level, so each click here reports the district id
                // together with all three names.
                radioButton3.setText(qAdapter.getItem(position).getName());
                qName = qAdapter.getItem(position).getName();
                if (complete != null) {
                    complete.SelectComplete(qAdapter.getItem(position).getId(), pName, cName, qName);
                }
                qAdapter.setSelectPosition(position);
                qAdapter.notifyDataSetChanged();
                qListView.setSelection(position);
            }
        });
    }


    /**
     * Maps each top-level node of the tree to a row with its name, code and id, keeping the tree's
     * order. It iterates getResult() directly; initData calls it only after checking that this is
     * non-null.
     */
    public List<AddressInfo_JB> getProvinceInfo() {
        List<AddressInfo_JB> list = new ArrayList<>();
        for (Province.result info : infos.getResult()) {
            AddressInfo_JB provice = new AddressInfo_JB();
            provice.setName(info.getArename());
            provice.setCode(info.getAreacode());
            provice.setId(info.getId());
            list.add(provice);
        }
        return list;
    }

    /**
     * Returns the cities of the first province whose area code equals code; the labelled continue
     * skips other provinces and the break stops after the first match. An unknown code gives an
     * empty list, never null. Example: with provinces coded A and B and code B, A is skipped and
     * B's cities are returned.
     */
    public List<AddressInfo_JB> getCityInfo(String code) {
        List<AddressInfo_JB> list = new ArrayList<>();
        l:
        for (Province.result info : infos.getResult()) {
            if (!info.getAreacode().equals(code)) {
                continue l;
            }
            for (Province.result.cInfo cInfo1 : info.getSon()) {
                AddressInfo_JB city = new AddressInfo_JB();
                city.setName(cInfo1.getArename());
                city.setCode(cInfo1.getAreacode());
                city.setId(cInfo1.getId());
                list.add(city);
            }
            break;
        }
        return list;
    }

    /**
     * Searches every province for a city whose area code equals code. A match with districts adds
     * them and breaks only the inner loop, so the remaining provinces are still scanned; a match
     * without districts leaves both loops. No match gives an empty list.
     */
    public List<AddressInfo_JB> getQuInfo(String code) {
        List<AddressInfo_JB> list = new ArrayList<>();
        l:
        for (Province.result info : infos.getResult()) {
            l2:
            for (Province.result.cInfo cinfo : info.getSon()) {
                if (cinfo.getAreacode().equals(code)) {
                    // a matching city without districts yields null
                    if (cinfo.getSon() == null || cinfo.getSon().size() == 0) {
                        list = null;
                        break l;
                    }
                    for (Province.result.cInfo.qInfo qinfo : cinfo.getSon()) {
                        AddressInfo_JB qu = new AddressInfo_JB();
                        qu.setName(qinfo.getArename());
                        qu.setCode(qinfo.getAreacode());
                        qu.setId(qinfo.getId());
                        list.add(qu);
                    }
                    break l2;
                }
            }
        }
        return list;
    }

    /**
     * Reads the start point from the old tab's x right away, but reads the target tab's x in a
     * one-shot global layout listener, because the text and visibility changes made by the same
     * click move the tabs only on the next layout. Both ends are shifted left by the 13 dp margin,
     * and the end gets 3 dp back. Example: if these convert to 26 px and 6 px, a move from a tab
     * at x 40 to one at x 200 translates from 14 to 180.
     */
    private void startAnim(int lastType, int Type) {
        final int marginleft = DensityUtil.dip2px(context, 13);
        int startX = 0;
        switch (lastType) {
            case PROVINCE:
                startX = (int) radioButton1.getX();
                break;
            case CITY:
                startX = (int) radioButton2.getX();
                break;
            case QU:
                startX = (int) radioButton3.getX();
                break;
        }
        startX = startX - marginleft;
        final int srtartX0 = startX;
        switch (Type) {
            case PROVINCE:
                radioButton1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the move runs once and later layouts do not trigger it
                        // again.
                        radioButton1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        float x = radioButton1.getX();
                        int endX = (int) (x - marginleft + DensityUtil.dip2px(context, 3));
                        amin2(srtartX0, endX);
                    }
                });
                break;
            case CITY:
                radioButton2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        radioButton2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        float x = radioButton2.getX();
                        int endX = (int) (x - marginleft + DensityUtil.dip2px(context, 3));
                        amin2(srtartX0, endX);
                    }
                });
                break;
            case QU:
                radioButton3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        radioButton3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        float x = radioButton3.getX();
                        int endX = (int) (x - marginleft + DensityUtil.dip2px(context, 3));
                        amin2(srtartX0, endX);
                    }
                });
                break;
        }
    }

    /**
     * Combines a 200 ms horizontal move with a 100 ms horizontal stretch of the underline, both
     * held at their end state. The stretch uses the width of the tab in Type, which the radio
     * listener has already updated by the time this runs. Example: a 120 px tab over a 60 px line
     * gives scaleX 2, so the line grows to the tab's width.
     */
    private void amin2(int startX, int endX) {
        TranslateAnimation translate = new TranslateAnimation(startX, endX, 0, 0);
        translate.setDuration(200);
        translate.setFillAfter(true);
        float scaleX = 0;
        switch (Type) {
            case PROVINCE:
                scaleX = 1f * radioButton1.getWidth() / line_blue.getWidth();
                break;
            case CITY:
                scaleX = 1f * radioButton2.getWidth() / line_blue.getWidth();
                break;
            case QU:
                scaleX = 1f * radioButton3.getWidth() / line_blue.getWidth();
                break;

        }
        ScaleAnimation scale = new ScaleAnimation(1, scaleX, 1, 1);
        scale.setFillAfter(true);
        scale.setDuration(100);
        // true makes both animations share the set's interpolator; setAnimation attaches the set
        // so it starts on the line's next drawn frame.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scale);
        set.addAnimation(translate);
        line_blue.setAnimation(set);
        radioButton2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                radioButton2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float width = radioButton2.getX();

            }
        });
    }


    /**
     * 根据 传进来的 id  查找 选中的地区
     *
     * @param id
     */
    private void getAreaById(String id) {
        // Walks every province, city and district looking for id. A district match replays a
        // province click, a city click and the district choice, in that order. A city without
        // districts is matched by its own id and replays only the first two.
        if (!TextUtils.isEmpty(id) && infos != null) {
            for (int i = 0; i < infos.getResult().size(); i++) {
                Province.result pinfo = infos.getResult().get(i);
                int pPosition = i;
                if (pinfo.getSon() != null) {
                    for (int j = 0; j < pinfo.getSon().size(); j++) {
                        Province.result.cInfo cinfo = pinfo.getSon().get(j);
                        int cPosition = j;
                        if (cinfo.getSon() != null && cinfo.getSon().size() > 0) {
                            for (int k = 0; k < cinfo.getSon().size(); k++) {
                                Province.result.cInfo.qInfo qInfo1 = cinfo.getSon().get(k);
                                int qPosition = k;
                                if (TextUtils.equals(id, qInfo1.getId())) {
                                    Log.d("yrldProvice", "provice  = " + pinfo.getArename());
                                    // pAdapter rows follow the tree's order, so the tree index
                                    // pPosition picks the same province in the adapter.
                                    cCode = pAdapter.getItem(pPosition).getCode();
                                    pName = pAdapter.getItem(pPosition).getName();
                                    radioButton1.setText(pName);
                                    radioButton2.setVisibility(View.VISIBLE);
                                    radioButton2.setText("请选择");
                                    radioButton3.setVisibility(View.GONE);

                                    List<AddressInfo_JB> cityInfo = getCityInfo(cCode);
                                    // getAreaById runs only from the constructor, before
                                    // setComplete can be called, so complete is still null here
                                    // and these callbacks do not fire.
                                    if (cityInfo == null || cityInfo.size() == 0) {
                                        if (complete != null) {
                                            complete.SelectComplete(pAdapter.getItem(pPosition).getId(), pName, cName, qName);
                                        }
                                    } else {
                                        // When the tab changes state, this check runs the radio
                                        // listener synchronously, which reloads cAdapter with this
                                        // province's cities; the cAdapter.getItem(cPosition)
                                        // lookup below depends on that reload.
                                        radioButton2.setChecked(true);
                                    }

                                    pAdapter.setSelectPosition(pPosition);
                                    pAdapter.notifyDataSetChanged();
                                    pListView.setSelection(pPosition);

                                    Log.d("yrldProvice", "city  = " + cinfo.getArename());
                                    qCode = cAdapter.getItem(cPosition).getCode();
                                    cName = cAdapter.getItem(cPosition).getName();
                                    radioButton2.setText(cName);
                                    radioButton3.setVisibility(View.VISIBLE);

                                    List<AddressInfo_JB> quInfo = getQuInfo(qCode);
                                    if (quInfo == null || quInfo.size() == 0) {
                                        if (complete != null) {
                                            complete.SelectComplete(cAdapter.getItem(cPosition).getId(), pName, cName, qName);
                                        }
                                    } else {
                                        // Likewise reloads qAdapter with the city's districts,
                                        // which the lookup below reads by qPosition.
                                        radioButton3.setChecked(true);
                                    }
                                    cAdapter.setSelectPosition(cPosition);
                                    cAdapter.notifyDataSetChanged();
                                    cListView.setSelection(cPosition);

                                    Log.d("yrldProvice", "qu  = " + qInfo1.getArename());
                                    qName = qAdapter.getItem(qPosition).getName();
                                    radioButton3.setText(qName);
                                    // After the check above the tab is already checked, so no
                                    // listener runs and the district list built there stays in
                                    // place.
                                    radioButton3.setChecked(true);
                                    qAdapter.setSelectPosition(qPosition);
                                    qAdapter.notifyDataSetChanged();
                                    qListView.setSelection(qPosition);

                                }
                            }
                        } else if (cinfo.getId().equals(id)) {
                            // City without districts, matched by its own id: replays the province
                            // click, then marks the city, so the choice ends at the city level
                            // with the district tab left hidden.
                            cCode = pAdapter.getItem(pPosition).getCode();
                            pName = pAdapter.getItem(pPosition).getName();
                            radioButton1.setText(pName);
                            radioButton2.setVisibility(View.VISIBLE);
                            radioButton2.setText("请选择");
                            radioButton3.setVisibility(View.GONE);

                            List<AddressInfo_JB> cityInfo = getCityInfo(cCode);
                            if (cityInfo == null || cityInfo.size() == 0) {
                                if (complete != null) {
                                    complete.SelectComplete(pAdapter.getItem(pPosition).getId(), pName, cName, qName);
                                }
                            } else {
                                radioButton2.setChecked(true);
                            }

                            pAdapter.setSelectPosition(pPosition);
                            pAdapter.notifyDataSetChanged();
                            pListView.setSelection(pPosition);

                            Log.d("yrldProvice", "city  = " + cinfo.getArename());
                            qCode = cAdapter.getItem(cPosition).getCode();
                            cName = cAdapter.getItem(cPosition).getName();
                            radioButton2.setText(cName);

                            List<AddressInfo_JB> quInfo = getQuInfo(qCode);
                            // For this city getQuInfo finds no districts, so this normally takes
                            // the callback path, where complete is again still null.
                            if (quInfo == null || quInfo.size() == 0) {
                                if (complete != null) {
                                    complete.SelectComplete(cAdapter.getItem(cPosition).getId(), pName, cName, qName);
                                }
                            } else {
                                radioButton3.setChecked(true);
                            }
                            cAdapter.setSelectPosition(cPosition);
                            cAdapter.notifyDataSetChanged();
                            cListView.setSelection(cPosition);
                        }
                    }
                }
            }
        }
    }
}
