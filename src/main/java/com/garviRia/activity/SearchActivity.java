/*
 * Runs a talk search screen in which one pull-to-refresh list shows, in turn, the saved search
 * history under a header of server labels, live suggestions while typing, and paged search
 * results. onCreate wires views and listeners, then InitView loads the history from
 * DBSearchHistory and requests the labels. Picking a history row, tag, suggestion or submitting
 * the search box leads to initResult, which records the term, switches to the result adapter and
 * calls getSearchResult. Network callbacks post every UI change through runOnUiThread, and paging
 * state lives in lasttalktime, the adapter count and the list mode.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.SearchContent_Adapter;
import com.garviRia.Adapter.SearchHistory_Adapter;
import com.garviRia.Adapter.SearchResult_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.Label;
import com.garviRia.biz.NewTalkAbout;
import com.garviRia.biz.SearchContent;
import com.garviRia.database.DBSearchHistory;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.YrldSearchView;
import com.garviRia.view.tagview.Tag;
import com.garviRia.view.tagview.TagListView;
import com.garviRia.view.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索talk
 * 
 * @Package com.garviRia.activity
 */
public class SearchActivity extends Activity implements
		YrldSearchView.SearchViewListener {

	// 控件
	private YrldSearchView searchView; // 自定义搜索框
	/**
	 * The same list is given the history adapter, a suggestion adapter or adapter_result depending
	 * on what the user is doing.
	 */
	private PullToRefreshListView lvResults; // 显示搜索结果的ListView

	private SearchResult_Adapter adapter_result; // 搜索结果的适配器
	private SearchHistory_Adapter adapter;// 搜索历史的适配器
	/**
	 * History strings as read from the database; reassigned on each InitView.
	 */
	private List<String> mDatas;
	private View tagView;// ListView的headerView
	private DBSearchHistory SDB;// 搜索历史数据库
	/**
	 * listener drives result paging and is installed only by initResult.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> listener, noUseListner;
	/**
	 * addtime of the first item of the latest successful result page, sent with pull-up requests;
	 * a fresh search or pull-down sends "" instead.
	 */
	private String lasttalktime = "";
	private int state;
	private TagListView mTagListView;

	/**
	 * Footer added only when the server reports there is no more data.
	 */
	private View noMore;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchtalk);
		if (savedInstanceState != null) {
			// Restores the token written by onSaveInstanceState, falling back to a fixed default
			// when the key is missing.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		// findId must run before setListener, which registers listeners on mTagListView and
		// searchView.
		findId();
		setListener();
		state = 0;
		InitView();
	}

	private void findId() {

		lvResults = (PullToRefreshListView) findViewById(R.id.searchResult);
		searchView = (YrldSearchView) findViewById(R.id.searchTalk);

		tagView = YrldUtils.getView(this, R.layout.search_tag_view);

		mTagListView = (TagListView) tagView.findViewById(R.id.tagview);

		adapter = new SearchHistory_Adapter(this);
		mDatas = new ArrayList<String>();
		adapter_result = new SearchResult_Adapter(this);
		noMore = YrldUtils.getView(this, R.layout.nomoreview);
	}

	/**
	 * 初始显示，没有进行搜索
	 */
	private void InitView() {
		lvResults.setOnRefreshListener(noUseListner);
		adapter.clear();
		lvResults.setAdapter(adapter);
		// InitView can follow a result or suggestion view, so the footer is dropped and the label
		// header is put back.
		lvResults.getRefreshableView().removeFooterView(noMore);
		lvResults.getRefreshableView().addHeaderView(tagView);
		lvResults.setMode(PullToRefreshBase.Mode.BOTH);

		// Blanks every text label and the drawable on both pull ends, so pulling shows no text.
		lvResults.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		lvResults.getLoadingLayoutProxy(true, true).setPullLabel("");
		lvResults.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		lvResults.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		lvResults.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);

		SDB = new DBSearchHistory(this);
		// If reading fails, the stack trace is printed and mDatas keeps its previous list; the
		// database is closed either way.
		try {
			SDB.open();
			mDatas = SDB.getAllData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SDB.close();
		}
		adapter.addDataList(mDatas);
		adapter.notifyDataSetChanged();
		adapter.setClick(new OnAdapterListener() {

			@Override
			public void clickListener(View v, int position, Object... o) {
				String content = new String();
				// Rows pass the history string as the first extra argument; anything else is
				// ignored.
				if (o[0] instanceof String) {
					content = (String) o[0];
					switch (v.getId()) {
					case R.id.searchcontent:
						searchView.setSearchContent(content);
						initResult(content);
						break;
					case R.id.delsearchcontent:
						if (SDB == null) {
							SDB = new DBSearchHistory(SearchActivity.this);
						}
						try {
							SDB.open();
							SDB.delData(content);
							// position indexes the adapter's list, so the row is removed in memory
							// only after the database delete has not thrown.
							adapter.getList().remove(position);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							SDB.close();
						}
						break;
					default:
						break;
					}
				}
			}
		});

		// Labels are requested on every InitView call.
		NetInfoUitls.getTalkAboutLabel(new PostComplete() {

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				final Label info = gs.fromJson(result, Label.class);
				int error = info.getError();
				String msg = info.getMsg();
				final String flag = info.getFlag();
				final List<Tag> mTags = new ArrayList<Tag>();
				List<Label.Result> date = info.getResult();
				if (date != null) {
					// Each label becomes a checked Tag whose id is its index, so three labels give
					// ids 0, 1 and 2.
					for (int i = 0; i < date.size(); i++) {
						Tag tag = new Tag();
						tag.setId(i);
						tag.setChecked(true);
						tag.setTitle(date.get(i).getTlname());
						mTags.add(tag);
					}
				}

				// Tags are shown only when error is 1 and flag is "1"; any other combination shows
				// the generic error toast.
				if (error == 1) {
					SearchActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (flag.equals("1")) {
								SearchActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (mTags != null) {
											mTagListView.setTags(mTags);
										}

									}
								});
							} else {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.errorInfo);
							}

						}
					});
				} else {
					SearchActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);

						}
					});
				}

			}
		});

	}

	private void setListener() {
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView tagview, Tag tag) {
				searchView.setSearchContent(tag.getTitle());
				initResult(tag.getTitle());
			}
		});
		searchView.setSearchViewListener(this);

		// Pull-down restarts from the first page and re-enables both directions; pull-up asks for
		// the page after lasttalktime.
		listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				lvResults.setMode(PullToRefreshBase.Mode.BOTH);
				lvResults.getRefreshableView().removeFooterView(noMore);
				getSearchResult("", searchView.getEtInputContent(), true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getSearchResult(lasttalktime, searchView.getEtInputContent(),
						false);
			}
		};
	}

	/**
	 * 初始呈现搜索结果
	 */
	private void initResult(String content) {
		// The term is stored in history before the list switches to results, so it shows when the
		// user returns to history.
		insertDB(content);
		adapter_result.clear();
		lvResults.setAdapter(adapter_result);
		lvResults.getRefreshableView().removeHeaderView(tagView);
		lvResults.getRefreshableView().removeFooterView(noMore);
		lvResults.setMode(PullToRefreshBase.Mode.BOTH);
		adapter_result.notifyDataSetChanged();
		lvResults.setOnRefreshListener(listener);
		getSearchResult("", content, true);
	}

	private void getSearchResult(String addtime, String content,
			final boolean Update) {
		// A refresh sends offset 0, and a page load sends the number of rows already shown; with
		// 20 rows loaded, a pull-up sends 20 together with lasttalktime.
		int nowNum = 0;
		if (!Update) {
			nowNum = adapter_result.getCount();
		}
		NetInfoUitls.searchTalkResult(addtime, content, nowNum,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						final NewTalkAbout info = gs.fromJson(result,
								NewTalkAbout.class);
						final String flag = info.getFlag();
						final String msg = info.getMsg();
						int error = info.getError();
						if (error == 1) {
							SearchActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (flag.equals("1")) {
										adapter_result
												.setSearchText(searchView
														.getEtInputContent());
										// Reads item 0 of the result list, so a success response
										// is expected to carry at least one item.
										lasttalktime = info.getResult().get(0)
												.getAddtime();
										// A refresh replaces the rows, while a page load appends
										// to them.
										if (Update) {
											adapter_result.clear();
										}
										adapter_result
												.addDataList(info.getResult());
										adapter_result.notifyDataSetChanged();
										// 加载完成
										lvResults.onRefreshComplete();
									} else if (flag.equals("2")) {
										// Flag "2" shows the server's own message.
										ToastUtil.show(SearchActivity.this,
												msg);
										// 加载完成
										lvResults.onRefreshComplete();
									} else if (flag.equals("5")) {
										// "没有更多的数据！"
										lvResults.onRefreshComplete();
										// "No more data": shows the footer and allows only
										// pull-down, until onPullDownToRefresh or a new search
										// restores BOTH.
										lvResults.getRefreshableView()
												.addFooterView(noMore);
										lvResults.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								}
							});
						} else {
							// Any error value other than 1 shows the generic toast and stops the
							// refresh indicator.
							SearchActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// 请检查网络连接情况！
									ToastUtil.show(getApplicationContext(),
											YrldUtils.errorInfo);
									lvResults.onRefreshComplete();
								}
							});
						}
					}
				});

	}

	/**
	 * Suggestions are always requested from offset 0 and appended to the given adapter only when
	 * error is 1 and flag is "1"; otherwise nothing changes.
	 */
	private void getSearchContent(String content, boolean update,
			final SearchContent_Adapter cAdapter) {

		NetInfoUitls.getSearchContent(content, 0, new PostComplete() {

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				final SearchContent info = gs.fromJson(result,
						SearchContent.class);
				int error = info.getError();
				String flag = info.getFlag();

				if (error == 1 && flag.equals("1")) {

					SearchActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cAdapter.addDataList(info.getResult());
							cAdapter.notifyDataSetChanged();
						}
					});

				}

			}
		});

	}

	@Override
	public void onRefreshAutoComplete(String text,
			PullToRefreshListView lvTips) {
		// Clearing the input returns to the history view.
		if (text.equals("")) {
			InitView();
		} else {
			lvResults.setOnRefreshListener(noUseListner);
			final SearchContent_Adapter cAdapter = new SearchContent_Adapter(
					this);
			cAdapter.setListener(new OnAdapterListener() {

				@Override
				public void clickListener(View v, int position, Object... o) {

					// A tapped suggestion starts a full search, which also records it in history.
					if (o != null && o[0] instanceof String) {
						String content = (String) o[0];
						initResult(content);
					}

				}
			});
			lvResults.getRefreshableView().removeHeaderView(tagView);
			cAdapter.setSunString(searchView.getEtInputContent());
			lvResults.setAdapter(cAdapter);
			getSearchContent(text, true, cAdapter);
		}
	}

	@Override
	public void onSearch(String text) {
		// Null or empty submissions are ignored.
		if (text != null && !"".equals(text)) {
			initResult(text);
		}
	}

	/**
	 * 将搜索内容插入搜索历史数据库
	 */
	private void insertDB(String text) {
		// One timestamp serves both the update of an existing entry and a new insert.
		String time = YrldUtils.getCurrentTime2();
		if (SDB == null) {
			SDB = new DBSearchHistory(this);
		}
		try {
			SDB.open();
			boolean b = SDB.isHave(text);
			if (b) {
				// 修改时间
				SDB.upDateTime(text, time);
			} else {
				// With 15 entries stored and a new term, delOldest runs before insertData; a
				// repeated term only has its time updated.
				if (SDB.getCount() >= 15) {
					SDB.delOldest();
				}
				SDB.insertData(time, text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SDB.close();
		}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the global token so onCreate can restore it after the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}
}
