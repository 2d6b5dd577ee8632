/*
 * Shows a pull-to-refresh list of exams and opens an exam's page when a row is tapped. initData
 * builds the views and then loads the first page. getData posts an offset to the server, and
 * examHot_values parses the reply with Gson into an ExamHot. The parsed object goes through
 * mHandler, which either replaces or appends the adapter rows and then ends the refresh animation.
 * The isUpdate field is shared by the pull listeners and the handler: false means replace the rows
 * and true means append to them.
 */
package com.garviRia.exam_page.exam.ExamMain.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetail_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeChooseActivity;
import com.garviRia.exam_page.exam.ExamMain.Adapter.Exam_Hot_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamHot;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamHot.ResultBean;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Exam_Hot_Fragment extends BaseFragment{
	private PullToRefreshListView exam_hot_listview;
	private Exam_Hot_Adapter exam_hot_adapter;
	private List<ResultBean> result1;
	private View nomore;
	boolean isUpdate=false;
	
	private String msg;
	/**
	 * A Handler made with no Looper is bound to the thread that creates the fragment, so
	 * handleMessage runs there and can touch the list views.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ExamHot obj1=(ExamHot)msg.obj;
			String flag=obj1.getFlag();
			obj1.getMsg();
			int error=obj1.getError();
			List<ResultBean> result1=obj1.getResult();
			// Only error 1 counts as success. Flag "1" carries rows, and flag "2" shows the
			// no-more-data toast.
			if(error==1){
				if(flag.equals("1")){
					// A pull-down (isUpdate false) clears the old rows first, so the fresh page
					// replaces them. A pull-up appends after them.
					if(!isUpdate){
						exam_hot_adapter.clear();
					}
					exam_hot_adapter.addDataList(result1);
					exam_hot_adapter.notifyDataSetChanged();
					exam_hot_listview.onRefreshComplete();
				}else if(flag.equals("2")){
					ToastUtil.show(getActivity(), "暂时没有更多的数据");
					exam_hot_listview.onRefreshComplete();
				}
			}else {
				ToastUtil.show(getActivity(), YrldUtils.errorInfo);
				exam_hot_listview.onRefreshComplete();
			}

		};
	};
	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Restores the token saved by onSaveInstanceState. It falls back to "112", the same value
		// the click handler checks before it opens an exam.
		if(savedInstanceState!=null){//当activity被意外销毁
			BaseValue.token=savedInstanceState.getString("basetoken", "112");
		}
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.exam_fragment_hot, null);
		setShowNonet(false);
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}
	@Override
	protected void initData(View root) {
		// initView must run first, because getData and the handler use the adapter and list view
		// that it creates.
		initView(root);
		getData(isUpdate);
	}
	

	private void initView(View root) {
		nomore=YrldUtils.getView(getActivity(), R.layout.nomoreview);
		exam_hot_listview=(PullToRefreshListView) root.findViewById(R.id.exam_hot_listview);
		exam_hot_listview.setMode(Mode.BOTH);
		exam_hot_adapter = new Exam_Hot_Adapter(getActivity());
		exam_hot_listview.setAdapter(exam_hot_adapter);
		//下拉刷新上拉加载的监听器
		exam_hot_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down removes the footer view and sets the mode back to BOTH, so both
				// pull directions work again.
				exam_hot_listview.getRefreshableView().removeFooterView(nomore);
				exam_hot_listview.setMode(Mode.BOTH);
				isUpdate=false;
				getData(isUpdate);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUpdate=true;
				getData(isUpdate);
			}
			
		});
		exam_hot_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
							int position, long itemId) {
				if(BaseValue.token.equals("112")){
					ToastUtil.show(getActivity(), YrldUtils.noLoading);
				}else{
					result1 = exam_hot_adapter.getList();
					if(result1!=null){
						// Clicked positions count the list's header row, so position-1 gives the
						// adapter index. For example, the first exam row arrives as position 1 and
						// reads index 0.
						String id =result1.get(position-1).getId();
						if(id!=null){
							String exatitle = result1.get(position-1).getExatitle();
							// The IdentyUitls check decides which screen opens. Both receiving
							// activities must read the id under "3999" and the title under "1".
							if(IdentyUitls.IsIdenty(getActivity(),IdentyUitls.ExamJudge)){
								Intent intent = new Intent(getActivity(),JudgeChooseActivity.class);
								intent.putExtra("3999", id);
								intent.putExtra("1", exatitle);
								startActivity(intent);
							}else{
								Intent intent = new Intent(getActivity(),ExamDetail_Activity.class);
								intent.putExtra("3999", id);
								intent.putExtra("1", exatitle);
								startActivity(intent);
							}
						}
					}
				}
				
			}
		});
	}


	private void getData(final boolean isUpdate) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("inname", "");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// The offset is 0 for a refresh and the current row count when appending. For example,
		// with 20 rows loaded, a pull-up sends 20.
		int index=0;
		if(isUpdate){
			index=exam_hot_adapter.getCount();
		}
		HashMap<String, String> params = postParams.getParams(content,index);
		httpManager.postAsync("examination/findExamination.action",params,getContext(), new PostComplete() {
			@Override
			public void onComplete(String response) {

				try {
					examHot_values(response,isUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed() {
				ToastUtil.show(getActivity(), YrldUtils.errorInfo);
				exam_hot_listview.onRefreshComplete();
			}
		});
	}
	private void examHot_values(String response,boolean type) throws JSONException {
		// The value read here is discarded. The call still throws a JSONException when the reply
		// is not a JSON object with an integer error, so Gson never sees such replies.
		new JSONObject(response).getInt("error");
		Gson gs=new Gson();
		ExamHot examHot = gs.fromJson(response, ExamHot.class);
		result1 = examHot.getResult();
		// The parsed ExamHot travels as the message object, and handleMessage casts it back.
		Message mssage=new Message();
		mssage.obj=examHot;
		mHandler.sendMessage(mssage);
	}
}
