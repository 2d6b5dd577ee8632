/*
 * Runs a search screen where one pull-to-refresh list switches between three modes: saved search
 * history with hot tags, live suggestions while typing, and paged search results. Typed searches
 * and taps on tags, history rows or suggestions all lead to initResult, which records the keyword
 * in the local history database and then calls getSearchResult. Network replies arrive through
 * PostComplete callbacks and are parsed with Gson, and views are changed only inside
 * runOnUiThread. The history database is opened and closed around each use, and lasttalktime plus
 * the result adapter's count carry paging state from the first page to later pull-up loads.
 */
package com.garviRia.main_page.search.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.database.DBSearchHistory;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.search.adapter.SearchContent_Adapter;
import com.garviRia.main_page.search.adapter.SearchHistory_Adapter;
import com.garviRia.main_page.search.adapter.SearchResult_Adapter;
import com.garviRia.main_page.search.bean.Label;
import com.garviRia.main_page.search.bean.SearchContent;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.YrldSearchView;
import com.garviRia.view.tagview.Tag;
import com.garviRia.view.tagview.TagListView;
import com.garviRia.view.tagview.TagView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives text changes and search submits from the search view through SearchViewListener, which
 * setListener registers.
 */
public class SearchActivity extends YrldBaseActivity implements YrldSearchView.SearchViewListener
{

    private YrldSearchView searchView;
    private TagListView mTagListView;
    /**
     * Footer shown when a search has no results or all results are loaded; its text is rewritten
     * for each case before it is attached.
     */
    private View noMore;
    /**
     * Footer shown only while the history list has entries; clicking it deletes every saved
     * keyword.
     */
    private View CleanHistorySearch;
    /**
     * Header added and removed together with CleanHistorySearch, so the title and the clear button
     * appear only when history is non-empty.
     */
    private View historytitle;
    private SearchHistory_Adapter adapter;
    private SearchResult_Adapter adapter_result;
    private PullToRefreshListView lvResults;
    /**
     * Header holding the hot-tag list; attached in history mode and detached when suggestions or
     * results take over the list.
     */
    private View tagView;
    NetInfoUitls netInfoUitls = new NetInfoUitls();
    private DBSearchHistory SDB;
    private List<String> mDatas;
    /**
     * Paging listener used only in result mode; initResult installs it, while InitView and
     * onRefreshAutoComplete replace it with noUseListner.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener;
    /**
     * Addtime of the first item of the latest successful result page, sent with pull-up loads; the
     * empty string is passed instead for a first page.
     */
    private String lasttalktime = "";
    private PullToRefreshBase.OnRefreshListener2<ListView> noUseListner;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchtalk);
        // Restores the token saved in onSaveInstanceState after the activity is recreated, with a
        // fixed default when the key is absent.
        if (savedInstanceState != null)
        {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        // findId must run first because setListener attaches listeners to views and adapters that
        // findId creates, and InitView then fills them.
        findId();
        setListener();
        state = 0;
        InitView();

    }

    private void findId()
    {
        lvResults = (PullToRefreshListView) findViewById(R.id.searchResult);
        searchView = (YrldSearchView) findViewById(R.id.searchTalk);
        tagView = YrldUtils.getView(this, R.layout.search_tag_view);
        mTagListView = (TagListView) tagView.findViewById(R.id.tagview);
        adapter = new SearchHistory_Adapter(this);
        mDatas = new ArrayList<String>();
        adapter_result = new SearchResult_Adapter(this);
        noMore = YrldUtils.getView(this, R.layout.nomoreview);
        CleanHistorySearch = YrldUtils.getView(this, R.layout.layout_clear_history_seach);
        historytitle = YrldUtils.getView(this, R.layout.layout_search_historytitle);
    }

    /**
     * view 的初始化
     */
    private void InitView()
    {

        // Pulls in history mode must not load results, so the paging listener is swapped out here.
        lvResults.setOnRefreshListener(noUseListner);
        // Clearing first stops a second InitView call, made when the input is emptied, from
        // listing the history twice.
        adapter.clear();

        lvResults.setAdapter(adapter);// 初始化的时候只用到了历史搜索的adapter
        // Drops any no-more-results footer left over from result mode.
        lvResults.getRefreshableView().removeFooterView(noMore);
        lvResults.getRefreshableView().addHeaderView(tagView);
        lvResults.setMode(PullToRefreshBase.Mode.BOTH);
        // Blank labels and no drawable, so a pull in either direction shows no visible text or
        // spinner.
        lvResults.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
        lvResults.getLoadingLayoutProxy(true, true).setPullLabel("");
        lvResults.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        lvResults.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        lvResults.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        // 下拉刷新的时候，不需要刷新任何view
        SDB = new DBSearchHistory(this);
        // A database failure is only printed, leaving mDatas as it was and the history list
        // possibly empty, and finally always closes the connection.
        try
        {
            SDB.open();
            mDatas = SDB.getAllData();// 搜索历史的内容
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            SDB.close();
        }
        adapter.addDataList(mDatas);
        adapter.notifyDataSetChanged();

        // The history title and clear footer are attached only when at least one saved keyword
        // exists.
        if (adapter.getCount() > 0)
        {
            lvResults.getRefreshableView().addFooterView(CleanHistorySearch);
            lvResults.getRefreshableView().addHeaderView(historytitle);
        }

        // Each history row reports the tapped view, its position and the keyword as o[0]; the view
        // id decides between searching and deleting.
        adapter.setClick(new OnAdapterListener()
        {

            @Override
            public void clickListener(View v, int position, Object... o)
            {
                String content = new String();
                // Calls whose first extra is not a String are ignored.
                if (o[0] instanceof String)
                {
                    content = (String) o[0];

                    switch (v.getId())
                    {
                        case R.id.searchcontent:
                            // Hides the keyboard, copies the keyword into the search box and runs
                            // it as a full search.
                            YrldUtils.downKeybroad(SearchActivity.this, searchView.getEtInput());
                            searchView.setSearchContent(content);
                            initResult(content);
                            break;

                        case R.id.delsearchcontent:
                            if (SDB == null)
                            {
                                SDB = new DBSearchHistory(SearchActivity.this);
                            }
                            try
                            {
                                SDB.open();
                                SDB.delData(content);
                                // Removes the row by position only after the database delete
                                // succeeded; an exception skips this, so list and database stay in
                                // step.
                                adapter.getList().remove(position);
                                adapter.notifyDataSetChanged();
                                // When the last entry goes, the title header and clear footer are
                                // taken down as well.
                                if (adapter.getCount() == 0)
                                {
                                    lvResults.getRefreshableView().removeFooterView(CleanHistorySearch);
                                    lvResults.getRefreshableView().removeHeaderView(historytitle);
                                }

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            } finally
                            {
                                SDB.close();
                            }
                            break;

                    }
                }

            }
        });

        // Loads hot-search labels for the tag header; a network failure is ignored and the header
        // stays empty.
        netInfoUitls.getTalkAboutLabel(this, new PostComplete()
        {

            @Override
            public void onFailed()
            {

            }

            @Override
            public void onComplete(String result)
            {
                Gson gs = new Gson();
                // The reply carries an error code, a flag and a list of labels.
                Label info = gs.fromJson(result, Label.class);
                int error = info.getError();
                String msg = info.getMsg();
                final String flag = info.getFlag();

                final List<Tag> mTags = new ArrayList<Tag>();
                List<Label.Result> date = info.getResult();
                if (date != null)
                {
                    // Each label becomes a checked Tag whose id is its index, so three labels get
                    // ids 0, 1 and 2.
                    for (int i = 0; i < date.size(); i++)
                    {
                        Tag tag = new Tag();
                        tag.setId(i);
                        tag.setChecked(true);
                        tag.setTitle(date.get(i).getTlname());
                        mTags.add(tag);
                    }
                }

                // Tags are shown only when error is 1 and flag is "1"; any other combination shows
                // the generic error toast.
                if (error == 1)
                {

                    SearchActivity.this.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (flag.equals("1"))
                            {
                                SearchActivity.this.runOnUiThread(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        if (mTags != null)
                                        {
                                            mTagListView.setTags(mTags);
                                        }

                                    }
                                });
                            }
                            else
                            {
                                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                            }
                        }
                    });

                }
                else
                {
                    SearchActivity.this.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                        }
                    });
                }
            }
        });

    }

    /**
     * 添加listener
     */
    private void setListener()
    {

        // Tapping a hot tag searches its title exactly as if it had been typed.
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener()
        {
            @Override
            public void onTagClick(TagView tagView, Tag tag)
            {
                searchView.setSearchContent(tag.getTitle());
                initResult(tag.getTitle());
            }
        });

        searchView.setSearchViewListener(this);

        listener = new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down reloads from the start, so it re-enables pull-up and removes the
                // end-of-results footer that may have disabled it.
                lvResults.setMode(PullToRefreshBase.Mode.BOTH);
                lvResults.getRefreshableView().removeFooterView(noMore);

                // An empty time and Update true request the first page and make the reply replace
                // the current results.
                getSearchResult("", searchView.getEtInputContent(), true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up sends the saved time and Update false, so the reply is appended after
                // the existing rows.
                getSearchResult(lasttalktime, searchView.getEtInputContent(), false);
            }
        };

        if (CleanHistorySearch != null)
        {
            CleanHistorySearch.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The clear button does nothing when history is already empty.
                    if (adapter.getCount() > 0)
                    {
                        if (SDB == null)
                        {
                            SDB = new DBSearchHistory(SearchActivity.this);
                        }
                        try
                        {
                            SDB.open();
                            SDB.delAll();

                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            lvResults.getRefreshableView().removeFooterView(CleanHistorySearch);
                            lvResults.getRefreshableView().removeHeaderView(historytitle);
                            // Returning from try still runs finally, so the database is closed on
                            // success too.
                            return;
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        } finally
                        {
                            SDB.close();
                        }
                    }

                }
            });
        }

    }

    /**
     * 点击历史搜索的内容 或者热门标签的内容需要进入内容的搜索
     * 
     * @param search
     */
    private void initResult(String search)
    {

        Log.d("yrldsearch1", search);
        // Every executed search is saved to history first, even if the network request later
        // fails.
        insertDB(search);// 插入数据库
        adapter_result.clear();
        lvResults.getRefreshableView().removeFooterView(noMore);
        lvResults.setMode(PullToRefreshBase.Mode.BOTH);
        // Switches the list into result mode: result adapter in, tag header out, stale footer
        // removed and both pull directions enabled.
        lvResults.setAdapter(adapter_result);
        lvResults.getRefreshableView().removeHeaderView(tagView);
        adapter_result.notifyDataSetChanged();
        // Installs the paging listener so pulls now reload or extend the results.
        lvResults.setOnRefreshListener(listener);
        getSearchResult("", search, true);
    }

    /**
     * @param addtime
     *            请求的时间
     * @param content
     *            搜索的内容
     * @param Update
     *            是否是更新
     */
    private void getSearchResult(String addtime, final String content, final boolean Update)
    {
        // Offset sent to the server: 0 for a fresh load, otherwise the rows already shown, so with
        // 20 results a pull-up sends 20 and receives the following rows.
        int nowNum = 0;
        if (!Update)
        {
            nowNum = adapter_result.getCount();
            // 非下拉刷新的时候那么就需要知道当前的数目
        }

        netInfoUitls.searchTalkResult(addtime, content, nowNum, this, new PostComplete()
        {
            @Override
            public void onComplete(String result)
            {
                Gson gs = new Gson();
                final NewTalkAbout info = gs.fromJson(result, NewTalkAbout.class);
                final String flag = info.getFlag();
                String msg = info.getMsg();
                int error = info.getError();
                if (error == 1)
                {
                    // 判断请求是否成功
                    SearchActivity.this.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            // Flag "1" means a page of results; the adapter receives the current
                            // input text, presumably for marking matches.
                            if (flag.equals("1"))
                            {
                                adapter_result.setSearchText(searchView.getEtInputContent());
                                // Remembers the first item's addtime as the time sent with the
                                // next pull-up.
                                lasttalktime = info.getResult().get(0).getAddtime();
                                // true 说明是下拉刷新(需要移除相关的view)
                                if (Update)
                                {
                                    // A fresh load replaces the old rows; a pull-up keeps them and
                                    // appends.
                                    adapter_result.clear();
                                }
                                adapter_result.addDataList(info.getResult());
                                adapter_result.notifyDataSetChanged();
                                lvResults.onRefreshComplete();

                            }
                            else if (flag.equals("2"))
                            {
                                // Flag "2" means nothing matched: the refresh spinner stops, a
                                // no-results footer is shown and the mode is limited to pull-down.
                                lvResults.onRefreshComplete();
                                ((TextView) noMore.findViewById(R.id.allshow)).setText("没有搜索结果");
                                // Removing before adding keeps a single copy of the footer when
                                // the same flag arrives twice.
                                lvResults.getRefreshableView().removeFooterView(noMore);
                                lvResults.getRefreshableView().addFooterView(noMore);
                                // 添加脚步
                                lvResults.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                return;
                            }
                            else if (flag.equals("5"))
                            {
                                // Flag "5" means every result is already shown; pull-up is
                                // disabled the same way, while pull-down can still reload.
                                lvResults.onRefreshComplete();
                                ((TextView) noMore.findViewById(R.id.allshow)).setText("已显示全部内容");

                                lvResults.getRefreshableView().removeFooterView(noMore);
                                lvResults.getRefreshableView().addFooterView(noMore);
                                // 添加脚步
                                lvResults.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                return;
                            }
                        }
                    });
                }
                else
                {
                    // Any error code other than 1 shows the generic error toast and ends the
                    // refresh animation.
                    SearchActivity.this.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                            lvResults.onRefreshComplete();
                            return;
                        }
                    });
                }
            }

            @Override
            public void onFailed()
            {
                // A failed request also ends the refresh animation, so the list is not left
                // spinning.
                SearchActivity.this.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                        lvResults.onRefreshComplete();
                    }
                });
            }
        });

    }

    /**
     * @param searchText
     *            搜索的内容
     * @param cAdapter
     */
    private void getSearchContent(String searchText, final boolean update, final SearchContent_Adapter cAdapter)
    {
        // Requests suggestions for the typed text with a fixed offset of 0; failures and any reply
        // other than error 1 with flag "1" leave the suggestion list unchanged.
        netInfoUitls.getSearchContent(searchText, 0, this, new PostComplete()
        {

            @Override
            public void onFailed()
            {

            }

            @Override
            public void onComplete(String result)
            {
                Gson gs = new Gson();
                final SearchContent info = gs.fromJson(result, SearchContent.class);
                int error = info.getError();
                String flag = info.getFlag();
                Log.d("yrldsearch", result);
                if (error == 1)
                {
                    // Rows are added on the UI thread to the adapter the caller attached to the
                    // list.
                    if (flag.equals("1"))
                    {
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                cAdapter.addDataList(info.getResult());
                                cAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshAutoComplete(String text, PullToRefreshListView lvTips)
    {
        // Emptying the input returns to history mode through InitView.
        if (text.equals(""))
        {
            InitView();
        }
        else
        {
            // Suggestion mode hides history decorations and disables paging before the suggestion
            // adapter is attached.
            lvResults.getRefreshableView().removeFooterView(CleanHistorySearch);
            lvResults.getRefreshableView().removeHeaderView(historytitle);
            lvResults.setOnRefreshListener(noUseListner);
            // A new adapter is made for each text change, so suggestions never pile up from
            // earlier input.
            SearchContent_Adapter cAdapter = new SearchContent_Adapter(this);
            cAdapter.setListener(new OnAdapterListener()
            {

                @Override
                public void clickListener(View v, int position, Object... o)
                {
                    if (o != null && o[0] instanceof String)
                    {
                        YrldUtils.downKeybroad(SearchActivity.this, searchView.getEtInput());
                        String content = (String) o[0];
                        searchView.setSearchContent(content);
                        initResult(content);
                    }
                }
            });
            lvResults.getRefreshableView().removeHeaderView(tagView);
            // The adapter gets the current input text, presumably to mark it in each suggestion.
            cAdapter.setSunString(searchView.getEtInputContent());
            lvResults.setAdapter(cAdapter);
            getSearchContent(text, true, cAdapter);
        }

    }

    /**
     * 开始搜索
     * 
     * @param text
     *            搜索的内容
     */
    @Override
    public void onSearch(String text)
    {
        // Submitting an empty or null query does nothing.
        if ((text == null) || ("".equals(text)))
        {
            // 没有输入内容点击搜索的处理
        }
        else if ((text != null) && (!"".equals(text)))
        {
            initResult(text);
            // 点击搜索的操作
        }
    }

    /**
     * 进行插入数据库的操作
     * <ul>
     * <li>1.先查询是否有重复的关键字，有则仅更新该关键字的搜索时间</li>
     * <li>2.没有的话插入到数据库重，一个表设定15条数据</li>
     * <li>3.如果完成插入是15条时需要将最早的那个关键字删除</li>
     * </ul>
     * 
     * @param text
     *            搜索的关键字
     */
    private void insertDB(String text)
    {
        String time = YrldUtils.getCurrentTime2();
        if (SDB == null)
        {
            SDB = new DBSearchHistory(this);
        }
        try
        {
            SDB.open();
            // An existing keyword only has its time updated, so history holds no duplicates.
            if (SDB.isHave(text))
            {
                // 存在相同的关键字那么就更新时间
                SDB.upDateTime(text, time);
            }
            else
            {
                // if search history has 15 or more entries, delete the oldest
                if (SDB.getCount() >= 15)
                {
                    SDB.delOldest();
                }
                // With 15 entries saved, a new keyword deletes the oldest (down to 14) and is then
                // inserted (back to 15), so the table never grows beyond 15.
                SDB.insertData(time, text);

            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closing in finally runs whether the update or insert succeeded or threw.
            SDB.close();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the token so onCreate can restore it after the process or activity is recreated.
        outState.putString("basetoken", BaseValue.token);

    }
}
