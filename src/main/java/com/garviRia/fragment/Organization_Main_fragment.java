/*
 * Shows an organization page as a fragment: a headline bar, a list of categories and a
 * pull-to-refresh list of schools for the chosen category. Each network call runs on a new
 * background thread that sends a JSON-style request string through PostResult.getBase64Ruselt,
 * parses the reply with Gson or JSONObject, and hands view updates back through runOnUiThread. The
 * shared field choseId picks the endpoint and the school adapter for every later load, refresh and
 * tap: index 0 uses the honor-college request and nine_School_adapter, any other index uses the
 * province request and school_adapter. nine_adapter must hold the category list from the first
 * load before any request can read a category id from it.
 */
package com.garviRia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.activity.NineSchoolInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.activity.Top_News;
import com.garviRia.base.BaseFragment;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.Nine;
import com.garviRia.biz.NineAndCollege;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.CacheImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织主页fragment
 *
 */
public class Organization_Main_fragment extends BaseFragment {

    /**
     * Shows the headline name that onResume fetches.
     */
    private TextView title_tx;
    private ListView nine_listview;
    /**
     * Category rows; row 0 is treated as the honor-college category throughout this class.
     */
    private Nine_adapter nine_adapter;
    /**
     * Holds schools for category 0 and is the first adapter attached to school_listview.
     */
    private Nine_School_adapter nine_School_adapter;
    /**
     * Holds schools for any category other than 0; attached only after a tap on such a category or
     * a pull-up append.
     */
    private School_adapter school_adapter;
    /**
     * Clickable headline bar that opens Top_News through topNewsClickListener.
     */
    private RelativeLayout topNews;
    private PullToRefreshListView school_listview;
    /**
     * Category list from the first load, the same data handed to nine_adapter.
     */
    private List<NineAndCollege.result> collegeInfo;
    /**
     * Most recent parsed school reply; each load thread overwrites it before reading its error
     * code.
     */
    private Nine nine;
    /**
     * Headline id sent to Top_News; stays "0" until the onResume request succeeds.
     */
    private String id_title = "0";
    /**
     * Index of the selected category in nine_adapter, set on the main thread by taps and read by
     * every load thread.
     */
    private int choseId = 0;
    /**
     * True until the first category tap; while true, getView draws row 0 as selected.
     */
    private boolean isFrist = true;
    /**
     * The category row view currently drawn as selected, so the next tap can restore its normal
     * look.
     */
    View oldview;

    public Organization_Main_fragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new headline request, so the title and id are refreshed each time
        // the fragment comes back.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                String url = "http://image.service.example:8060/yrldService/ldalltype/yuekaoNews.action";
                String content = "{memaddress:'逆风小径'}";

                String result = PostResult.getBase64Ruselt(url, content);
                JSONObject js = null;
                try {
                    js = new JSONObject(result);
                    // Only an error value of 1 is treated as success; any other value leaves the
                    // title and id_title as they were.
                    int state = js.getInt("error");
                    Log.d("error_school", "" + state);
                    if (state == 1) {
                        // Only the first element of the result array is used; an empty array
                        // throws JSONException and lands in the catch below.
                        JSONObject res = js.getJSONArray("result")
                                .getJSONObject(0);
                        id_title = res.getString("id");
                        // The fragment may be detached by the time the reply arrives, in which
                        // case getActivity returns null and nothing is shown.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The TextView may only be changed on the main thread, so the title is set
                        // through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    String title = res.getString("atname");
                                    title_tx.setText(title);
                                    Log.d("id_title", id_title);
                                    Log.d("获取头条", "成功");
                                } catch (JSONException e) {
                                    Log.d("获取头条", "失败");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    ToastUtil.show(getActivity(), "获取失败");
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
    /**
     * First load: fetches the category list, then the schools for category choseId, which is 0 at
     * this point, and attaches nine_School_adapter to the school list.
     */
    private void initData() {
        Thread t1 = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://image.service.example:8060/yrldService/ldalltype/findSchoolAndProvice.action";
                String content = "{id:'201604061052006'}";
                String result1 = PostResult.getBase64Ruselt(url, content);
                Gson gs = new Gson();
                // Gson maps the reply onto NineAndCollege; its result list becomes the category
                // rows.
                NineAndCollege college = gs.fromJson(result1, NineAndCollege.class);
                Log.d("college", college.toString());

                collegeInfo = college.getResult();
                nine_adapter.addDataList(collegeInfo);

                String url_nine = "http://image.service.example:8060/yrldService/institution/findHonorColleges.action";
                // The school request needs the id of the selected category, so it can only be
                // built after the category list is in nine_adapter.
                String content1 = "{atid:'" + nine_adapter.getItem(choseId).getId() + "'}";
                // The third argument is 0 for a fresh load, as in the pull-down reload; the
                // pull-up append passes the current row count instead.
                String nineResult = PostResult.getBase64Ruselt(url_nine, content1, 0);

                Log.d("school", result1);
                Gson nineGson = new Gson();
                nine = nineGson.fromJson(nineResult, Nine.class);
                // The category list is already in nine_adapter at this point, and it is redrawn
                // whether or not the school request succeeds.
                if (nine.getError() == 1) {
                    nine_School_adapter.addDataList(nine.getResult());
                    // The school list gets its adapter here, on the main thread, only once a
                    // school reply has succeeded.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            school_listview.setAdapter(nine_School_adapter);
                            nine_School_adapter.notifyDataSetChanged();
                        }
                    });

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nine_adapter.notifyDataSetChanged();

                        }
                    });

                } else {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nine_adapter.notifyDataSetChanged();
                            ToastUtil.show(getActivity(), "网络连接异常");

                        }
                    });

                }
            }
        });
        t1.start();

    }

    /**
     * Finds the views, creates the three adapters and attaches only nine_adapter; the background
     * threads started by initData() rely on these adapters existing by the time they reach them.
     */
    @Override
    protected void initData(View v) {
        findId(v);
        //初始化数据
        nine_adapter = new Nine_adapter(getActivity());
        nine_listview.setAdapter(nine_adapter);

        nine_School_adapter = new Nine_School_adapter(getActivity());
        school_adapter = new School_adapter(getActivity());
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
        // on the listener below.
        school_listview.setMode(PullToRefreshBase.Mode.BOTH);
        //监听事件
        setListener();
    }

    private void setListener() {
        topNews.setOnClickListener(topNewsClickListener);
        nine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Log.d("positon=", position + "");
                // Records the tapped category so later refreshes and school taps use it.
                choseId = position;


            }
        });
        //	listener is  刷新
        school_listview.setOnRefreshListener(listener);
        school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Opens the detail screen for the tapped school, taking the id from whichever
                // adapter matches the selected category.
                Intent intent = new Intent(getActivity(),NineSchoolInfoActivity.class);
                
                // Category 0 reads from nine_School_adapter, any other category from
                // school_adapter, with isNine telling the detail screen which list the id came
                // from.
                if (choseId==0) {
                    intent.putExtra("isNine", true);
                    // Position counts the list's header row, so the data index is one less:
                    // tapping the first school gives position 1 and item 0.
                    intent.putExtra("school_id", nine_School_adapter.getItem(position-1).getId());
                }else {
                    intent.putExtra("isNine", false);
                    intent.putExtra("school_id", school_adapter.getItem(position-1).getId());
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Pull-down reload: re-requests the selected category with 0 as the third argument, replaces
     * the adapter's rows on success, otherwise shows a toast, and calls onRefreshComplete in both
     * cases so the refresh indicator stops.
     */
    private void initNewsData() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("", choseId + "");
                // Category 0 uses the honor-college request keyed by atid; others use the province
                // request keyed by areaid.
                if (choseId == 0) {
                    String url_nine = "http://image.service.example:8060/yrldService/institution/findHonorColleges.action";
                    String content = "{atid:'" + nine_adapter.getItem(choseId).getId() + "'}";
                    // Cleared only after a successful response, so a failed reload keeps the
                    // honor-college rows already shown.
                    Log.d("content123456", nine_adapter.getItem(choseId).toString());
                    String result1 = PostResult.getBase64Ruselt(url_nine, content, 0);

                    Log.d("school", result1);
                    Gson gs = new Gson();
                    nine = gs.fromJson(result1, Nine.class);

                    if (nine.getError() == 1) {
                        Log.d("content123456", nine_adapter.getItem(choseId).toString());
                        nine_School_adapter.clear();
                        nine_School_adapter.addDataList(nine.getResult());
                        Log.d("1", nine.toString());
                        Log.d("2", nine.getResult().toString());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nine_School_adapter.notifyDataSetChanged();
                                Log.d("3", "3");
                                school_listview.onRefreshComplete();
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), "亲，这是全部数据啦");
                                school_listview.onRefreshComplete();
                            }
                        });
                    }


                } else {
                    // Province branch: the category id is sent as areaid, and the rows in
                    // school_adapter are replaced only when the error value is 1.
                    String url_nine = "http://image.service.example:8060/yrldService/institution/findProvinceTrain.action";
                    String content = "{areaid:'" + nine_adapter.getItem(choseId).getId() + "'}";
                    Log.d("content", "{areaid:'" + nine_adapter.getItem(choseId).getId() + "'}");
                    String result1 = PostResult.getBase64Ruselt(url_nine, content, 0);
                    Log.d("province_school", result1);
                    Gson gs = new Gson();
                    nine = gs.fromJson(result1, Nine.class);
                    if (nine.getError() == 1) {

                        school_adapter.clear();
                        school_adapter.addDataList(nine.getResult());
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                school_adapter.notifyDataSetChanged();
                                school_listview.onRefreshComplete();

                            }
                        });
                    } else if (nine.getError() == 0) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), "亲，这是全部数据啦");
                                school_listview.onRefreshComplete();
                            }
                        });
                    }
                }
            }
        });
        t.start();

    }

    /**
     * Pull-up append: requests the selected category again, passing the number of rows already
     * shown as the third argument, and adds the returned rows without clearing, so 20 shown rows
     * give a third argument of 20.
     */
    private void addPreNewsData() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                if (choseId == 0) {
                    String url_nine = "http://image.service.example:8060/yrldService/institution/findHonorColleges.action";
                    String content = "{atid:'" + nine_adapter.getItem(choseId).getId() + "'}";
                    Log.d("content", nine_adapter.getItem(choseId).toString());
                    // The count comes from nine_School_adapter because category 0 fills that
                    // adapter.
                    String result1 = PostResult.getBase64Ruselt(url_nine, content, nine_School_adapter.getCount());
                    Log.d("school", result1);
                    Gson gs = new Gson();
                    nine = gs.fromJson(result1, Nine.class);
                    if (nine.getError() == 1) {

                        // No clear here, unlike initNewsData, so new rows follow the existing
                        // ones.
                        nine_School_adapter.addDataList(nine.getResult());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nine_School_adapter.notifyDataSetChanged();
                                school_listview.onRefreshComplete();
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), "亲，这是全部数据啦");
                                school_listview.onRefreshComplete();
                            }
                        });
                    }
                } else {
                    String url_nine = "http://image.service.example:8060/yrldService/institution/findProvinceTrain.action";
                    String content = "{areaid:'" + nine_adapter.getItem(choseId).getId() + "'}";
                    // The count comes from school_adapter, the adapter filled for categories other
                    // than 0.
                    String result1 = PostResult.getBase64Ruselt(url_nine, content, school_adapter.getCount());
                    Log.d("province_school", result1);
                    Gson gs = new Gson();
                    nine = gs.fromJson(result1, Nine.class);
                    if (nine.getError() == 1) {

                        school_adapter.addDataList(nine.getResult());
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The adapter is set again only when the list may still be showing
                                // nine_School_adapter from the honor-college category.
                                if (!isShowingAdapter(school_adapter)) {
                                    school_listview.setAdapter(school_adapter);
                                }
                                school_adapter.notifyDataSetChanged();
                                school_listview.onRefreshComplete();
                            }
                        });
                    } else if (nine.getError() == 0) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), "亲，这是全部数据啦");
                                school_listview.onRefreshComplete();
                            }
                        });
                    }

                }

            }
        });
        t.start();
    }

    /**
     * Tells whether school_listview is showing the given adapter; the inner ListView wraps its
     * adapter in a HeaderViewListAdapter when header views are present, so the wrapper is removed
     * before the identity comparison.
     */
    private boolean isShowingAdapter(ListAdapter adapter) {
        ListAdapter shown = school_listview.getRefreshableView().getAdapter();
        if (shown instanceof HeaderViewListAdapter) {
            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        }
        // Compares by reference, so only the same adapter instance counts as shown.
        return shown == adapter;
    }

    /**
     * Looks up the four views by id; each cast must match the widget type in the inflated layout.
     */
    private void findId(View v) {
        topNews = (RelativeLayout) v.findViewById(R.id.topnews_school);
        title_tx = (TextView) v.findViewById(R.id.title_school);
        nine_listview = (ListView) v.findViewById(R.id.nine_listview);
        school_listview = (PullToRefreshListView) v.findViewById(R.id.school_listview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inflates the fragment layout with no parent and starts the first network load before
     * returning the view.
     */
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.organization_fragment_layout, null);
        //访问数据的方法
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Category rows; each row view carries its own click listener that restyles the selection,
     * updates choseId and starts the school request for that category.
     */
    class Nine_adapter extends MyBaseAdapter<NineAndCollege.result> {
        public Nine_adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not used, so each view
            // gets a fresh click listener bound to its own position.
            final View view = inflater.inflate(R.layout.items_nine, null);
            final TextView name = (TextView) view.findViewById(R.id.name_nine);
            String s = getItem(position).getSname();
            name.setText(s);
            // Row 0 starts out selected; storing it in oldview lets the first tap on another row
            // reset its look.
            if (position == 0 && isFrist) {
                name.setTextSize(18);
                name.setTextColor(0xff035aa4);
                name.setBackgroundResource(R.drawable.school_bg);
                oldview = view;
            }
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("adapter = ", position + "");
                    // No row is yet recorded as selected, so only the tapped row is restyled.
                    if (oldview == null) {
                        oldview = v;
                        name.setBackgroundResource(R.drawable.school_bg);
                        name.setTextColor(0xff035aa4);
                        name.setTextSize(18);
                        isFrist = false;
                    } else {
                        // Restores the normal look of the previously selected row before styling
                        // the tapped one.
                        oldview.findViewById(R.id.name_nine).setBackgroundResource(R.drawable.province_bg);
                        ((TextView) oldview.findViewById(R.id.name_nine)).setTextColor(0xff777777);
                        ((TextView) oldview.findViewById(R.id.name_nine)).setTextSize(14);
                        oldview = v;
                        name.setBackgroundResource(R.drawable.school_bg);
                        name.setTextColor(0xff035aa4);
                        name.setTextSize(18);
                        isFrist = false;
                    }
                    // Set on the main thread before the request starts, so the thread can compare
                    // against it when the reply arrives.
                    choseId = position;
                    // Category 0 fills nine_School_adapter from the honor-college request; any
                    // other category fills school_adapter from the province request.
                    if (position == 0) {
                        Thread t = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // choseId is set on the main thread when the row is tapped, so a
                                // reply that arrives after another tap is dropped below.
                                String url_nine = "http://image.service.example:8060/yrldService/institution/findHonorColleges.action";
                                String content = "{atid:'" + getItem(position).getId() + "'}";
                                Log.d("content_adapter", content);
                                String result1 = PostResult.getBase64Ruselt(url_nine, content, 0);
                                Log.d("school", result1);
                                Gson gs = new Gson();
                                final Nine nine = gs.fromJson(result1, Nine.class);
                                // If another category was tapped meanwhile, choseId no longer
                                // equals this position: tapping row 0 and then row 2 before the
                                // reply leaves choseId at 2, so this reply is dropped.
                                if (choseId != position) {
                                    return;
                                }
                                // The adapter is cleared and refilled only after a successful reply.
                                if (nine.getError() == 1) {
                                    nine_School_adapter.clear();
                                    nine_School_adapter.addDataList(nine.getResult());
                                }
                                // nine_School_adapter is attached and redrawn even when the reply
                                // was not a success, showing whatever rows it already holds.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        school_listview.setAdapter(nine_School_adapter);
                                        nine_School_adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                        t.start();
                    } else {
                        if (position != 0) {
                            Thread t = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    String url_nine = "http://image.service.example:8060/yrldService/institution/findProvinceTrain.action";
                                    String content = "{areaid:'" + getItem(position).getId() + "'}";
                                    Log.d("content", "{areaid:'" + getItem(position).getId() + "'}");
                                    String result1 = PostResult.getBase64Ruselt(url_nine, content, 0);
                                    Log.d("province_school", result1);
                                    Gson gs = new Gson();
                                    final Nine nine = gs.fromJson(result1, Nine.class);
                                    // Same stale-reply check as for category 0: a reply for an
                                    // earlier tap is dropped.
                                    if (choseId != position) {
                                        return;
                                    }
                                    if (nine.getError() == 1) {

                                        school_adapter.clear();
                                        school_adapter.addDataList(nine.getResult());
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Switches the school list from nine_School_adapter
                                                // to school_adapter so province rows are shown.
                                                school_listview.setAdapter(school_adapter);
                                                school_adapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else if (nine.getError() == 0) {
                                        // An error value of 0 empties both school adapters, so the
                                        // list shows no rows, and a toast is shown.
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                school_adapter.clear();
                                                nine_School_adapter.clear();
                                                nine_School_adapter.notifyDataSetChanged();
                                                school_adapter.notifyDataSetChanged();
                                                ToastUtil.show(getActivity(), "亲，这是全部数据啦");
                                            }
                                        });
                                    }

                                }
                            });
                            t.start();
                        }
                    }
                }
            });

            return view;
        }

    }

    /**
     * School rows for category 0, showing the school name and its logo.
     */
    class Nine_School_adapter extends MyBaseAdapter<Nine.result> {
        public Nine_School_adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.items_nine_school, null);
            final TextView name_nine = (TextView) view.findViewById(R.id.schoolname);
            final CacheImageView img = (CacheImageView) view.findViewById(R.id.schoollogo);
            Nine.result info = getItem(position);
            name_nine.setText(info.getInname());
            // A school without a logo URL gets the bundled placeholder picture instead of a
            // network image.
            if (info.getInlogourl()!=null) {
				img.setImageByUrl(info.getInlogourl());

			}else {
				img.setImageResource(R.drawable.school_picture);
			}
            
            return view;
        }
    }

    /**
     * School rows for categories other than 0, showing only the school name.
     */
    class School_adapter extends MyBaseAdapter<Nine.result> {
        public School_adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.items_school, null);
            final TextView name_nine = (TextView) view.findViewById(R.id.schoolname);
            Nine.result info = (Nine.result) getItem(position);
            name_nine.setText(info.getInname());
            return view;
        }

        public void addbehind() {


        }
    }
    /**
     * 头条点击事件
     */
    private View.OnClickListener topNewsClickListener = new View.OnClickListener() {
        // Only the headline bar's id opens Top_News; any other view id does nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topnews_school:
                    Intent intent = new Intent(getActivity(),
                            Top_News.class);
                    // Passes the headline id from onResume, or "0" if that request has not
                    // succeeded yet.
                    intent.putExtra("id_school", id_title);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pull-down calls initNewsData to reload the selected category from the start; pull-up calls
     * addPreNewsData to add more rows after those shown.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            initNewsData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            addPreNewsData();

        }

    };



}
