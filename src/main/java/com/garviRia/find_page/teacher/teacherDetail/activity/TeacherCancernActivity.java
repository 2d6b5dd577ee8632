/*
 * Shows the people and the organisations one teacher follows, as two pull-to-refresh lists held as
 * pages of a ViewPager that switch by swiping or by tapping the two tab labels. onCreate builds
 * both pages from the same list layout, wires each one through initList, and starts a first load
 * of each with getList. Later pull-down and pull-up gestures call getList again for the list they
 * belong to. The two lists share only teacherId, which is the id of every request; each adapter
 * keeps its own rows, and its row count is the offset of the next page.
 */
package com.garviRia.find_page.teacher.teacherDetail.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.adapter.MyPagerAdapter;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeacherCpeopleAdapter;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeacherCtrainAdapter;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCpeople;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCtrain;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A teacher's follows (extras teacherid = the teacher's member id, name): the people and the
 * organisations the teacher follows, in two pages, each paged by pull-up.
 */
public class TeacherCancernActivity extends YrldBaseActivity {

	/**
	 * Read once in onCreate before any request; if the extra is missing, string concatenation
	 * sends the text null as the id.
	 */
	private String teacherId;
	private ViewPager mPager;
	/**
	 * Tab labels whose selected state follows the current page: people for page 0, train for page
	 * 1.
	 */
	private TextView people, train;
	private TeacherCpeopleAdapter peopleAdapter;
	private TeacherCtrainAdapter trainAdapter;
	/**
	 * Both come from separate inflations of one layout, so each is found through its own page
	 * view, because the id is the same in both.
	 */
	private PullToRefreshListView peopleList, trainList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachercancern_activity);
		teacherId = getIntent().getStringExtra("teacherid");
		TextView title = (TextView) findViewById(R.id.title_teachercancern);
		// Without a name extra the title keeps the text from the layout.
		if (getIntent().getStringExtra("name") != null) {
			title.setText(getIntent().getStringExtra("name") + "的关注");
		}
		((ImageView) findViewById(R.id.back_teachercancern)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		people = (TextView) findViewById(R.id.people_teachercancern);
		train = (TextView) findViewById(R.id.train_teachercancern);
		mPager = (ViewPager) findViewById(R.id.vpager_teachercancern);

		// Inflated without a parent because MyPagerAdapter adds each view to the pager itself when
		// the page is built.
		View peopleView = getLayoutInflater().inflate(R.layout.teachercancern_list, null);
		View trainView = getLayoutInflater().inflate(R.layout.teachercancern_list, null);
		peopleList = (PullToRefreshListView) peopleView.findViewById(R.id.listview_teachercancern);
		trainList = (PullToRefreshListView) trainView.findViewById(R.id.listview_teachercancern);
		peopleAdapter = new TeacherCpeopleAdapter(this);
		trainAdapter = new TeacherCtrainAdapter(this);
		// The boolean sets which action getList uses for that list's pulls.
		initList(peopleList, peopleAdapter, true);
		initList(trainList, trainAdapter, false);
		// The order of the list makes position 0 the people page and 1 the train page; the page
		// listener and both tab clicks rely on this.
		List<View> views = new ArrayList<View>();
		views.add(peopleView);
		views.add(trainView);
		mPager.setAdapter(new MyPagerAdapter(views, this));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps exactly one tab selected whether the page changed by swipe or by
				// setCurrentItem.
				people.setSelected(position == 0);
				train.setSelected(position == 1);
			}
		});
		// The listener only reacts to page changes, so the first page's tab is marked here by
		// hand.
		people.setSelected(true);
		people.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		train.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
		// Both lists load at once as refreshes, asking from offset 0.
		getList(peopleList, peopleAdapter, true, true);
		getList(trainList, trainAdapter, false, true);
	}

	private void initList(final PullToRefreshListView listview, final MyBaseAdapter adapter, final boolean isPeople) {
		// BOTH turns on pull-down for a refresh and pull-up for the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		listview.setAdapter(adapter);
		// A pull-down reloads from the start and replaces the rows; a pull-up appends after the
		// rows already shown.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(listview, adapter, isPeople, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(listview, adapter, isPeople, false);
			}
		});
	}

	/**
	 * isPeople: member/findMemberConcernMember.action, else member/findMemberConcernTrain.action. A
	 * refresh asks from 0 and replaces the rows; a pull-up asks from the number of rows shown.
	 */
	private void getList(final PullToRefreshListView listview, final MyBaseAdapter adapter,
			final boolean isPeople, final boolean isUpdate) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// With 20 rows on screen a pull-up passes 20; a pull-down passes 0 however many rows are
		// shown.
		HashMap params = postParams.getParams("{id:'" + teacherId + "'}", isUpdate ? 0 : adapter.getCount());
		String action = isPeople ? "member/findMemberConcernMember.action" : "member/findMemberConcernTrain.action";
		httpManager.postAsync(action, params, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				int error;
				String flag, msg;
				// Left as a raw List because the two reply types carry different row classes, and
				// the adapter takes the rows as they are.
				List rows;
				if (isPeople) {
					MyCpeople info = gs.fromJson(result, MyCpeople.class);
					error = info.getError();
					flag = info.getFlag();
					msg = info.getMsg();
					rows = info.getResult();
				} else {
					MyCtrain info = gs.fromJson(result, MyCtrain.class);
					error = info.getError();
					flag = info.getFlag();
					msg = info.getMsg();
					rows = info.getResult();
				}
				// Called before the reply is checked, so the spinner stops on every outcome, error
				// replies included.
				listview.onRefreshComplete();
				// Error 1 with flag "1" shows the rows; error 1 with any other flag shows the
				// server's msg; any other error shows the generic message. The equals call written
				// this way also copes with a null flag.
				if (error == 1 && "1".equals(flag)) {
					if (isUpdate) {
						// Clearing only on a refresh lets a pull-up append to the current rows.
						adapter.clear();
					}
					adapter.addDataList(rows);
					adapter.notifyDataSetChanged();
				} else if (error == 1) {
					ToastUtil.show(TeacherCancernActivity.this, msg);
				} else {
					ToastUtil.show(TeacherCancernActivity.this, YrldUtils.errorInfo);
				}
			}

			@Override
			public void onFailed() {
				// A failed request only ends the refresh animation; the rows stay and no message
				// is shown.
				listview.onRefreshComplete();
			}
		});
	}
}
