/*
 * Shows the user's buy-store course list from a JSON copy of the server reply held in SharedUtil.
 * onResume rebuilds the list from that copy through initListData. getCourseList asks the server
 * with the saved access token and, on success, overwrites the stored copy instead of updating the
 * list. The rows shown therefore change only on the next onResume.
 */
package com.zalrovan.acourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.adapter.CourseListAdapter;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;
import com.widget.pulltorefresh.pullable.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseStoreActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	@InjectView(R.id.course_include_pullablelistview_pullToRefreshLayout)
    public PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.course_include_pullablelistview_pullableListView)
    public ListView listView;
	@InjectView(R.id.course_search_nodata_layout)
	public LinearLayout course_search_nodata_layout;
	
	List<CourseModel> courseModels;
	public String taskTag = "CourseStoreActivity"; // 当前tasktag
    public List<CourseModel> courseModelList = new ArrayList<CourseModel>();
    private CourseListAdapter courseListAdapter;

	/*•当前页码*/
	private int currentPage = BaseConstant.PAGER_START;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_store);
	}
	
	@Override
	public void initView() {
		
	}

	@OnClick(R.id.go_back)
	public void goback() {
		finish();
	}

	@Override
	public void initData() {
		pullToRefreshLayout.setOnRefreshListener(this);
		
		courseListAdapter = new CourseListAdapter(CourseStoreActivity.this, courseModelList);
		listView.setAdapter(courseListAdapter);
		// Both pull gestures are switched off here, and nothing in this class switches them on
		// again.
		pullToRefreshLayout.setCanLoadMore(false);
		pullToRefreshLayout.setCanRefresh(false);
	}
	
	private void initListData(){
    	// Rebuilds the list from scratch on each call. The stored JSON has to parse into a model
    	// with a non-null data list, and the no-data view shows exactly when that list is empty.
    	courseModelList.clear();
		CourseResultModel res;
    	Gson gson = new Gson();
    	res = gson.fromJson(SharedUtil.getBuyStore(CourseStoreActivity.this), CourseResultModel.class);
    	courseModels = res.getData();
    	for(int i=0; i<courseModels.size(); i++){
    		courseModelList.add(courseModels.get(i));
    	}
    	courseListAdapter.notifyDataSetChanged();
    	if(courseModelList.size() == 0)
    		course_search_nodata_layout.setVisibility(View.VISIBLE);
    	else
    		course_search_nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 获取我的购物车列表
	 */
    public void getCourseList(boolean showLoading){
    	String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_BUYSTORE_LIST;
        Map<String, Object> argMap = new HashMap<String, Object>();
        // Only the saved token is sent; no page index is sent, so currentPage does not affect this
        // request.
        argMap.put("accesstoken", SharedUtil.getToken(CourseStoreActivity.this));

        ShowDialogTask task = new ShowDialogTask(CourseStoreActivity.this,
        		taskTag, listView, "", showLoading,
				httpUrl, argMap,
                2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
			// Outcomes follow the parse: an unreadable reply gives CANCELLED, a false result flag
			// gives ERROR with errmsg, and a true flag gives OK. On OK the raw reply string is
			// saved, so initListData parses it again later.
			public BaseConstant.TaskResult onBackground(ShowDialogTask backgroundTask) {
				BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
				CourseResultModel res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(backgroundTask.getResultsString(), CourseResultModel.class);
				} catch (RuntimeException e) {
					PublicTools.addToast(CourseStoreActivity.this, CourseStoreActivity.this.getString(R.string.task_item1));
				}
				if (res != null) {
					if (res.isResult()) {
						result = BaseConstant.TaskResult.OK;
						SharedUtil.saveBuyStore(CourseStoreActivity.this,backgroundTask.getResultsString()); //保存购物车请求数据到sp
					}else{
						result = BaseConstant.TaskResult.ERROR;
						backgroundTask.setErrorMsg(res.getErrmsg());
					}
				} else {
					result = BaseConstant.TaskResult.CANCELLED;
				}
				return result;
			}
   		 });
   		 // 请求成功接口
   		 task.setOnOKListener(new ShowDialogTask.OnOKListener() {
   			 // Nothing is redrawn here; the saved copy appears on the next onResume.
   			 public void onOK(ShowDialogTask okTask) {
   			 }
   		 });
   		 // 请求失败接口
   		 task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {	
   			 @Override
   			 public void onError(ShowDialogTask errorTask) {
   				// An error message equal to LOGINERRMSG clears the token and opens the login
   				// screen. Any other message is shown in a popup anchored to listView.
   				if(BaseConstant.LOGINERRMSG.equals(errorTask.getErrorMsg())){
				   	  // 认证失败,清除token并跳转登录
   					SharedUtil.clearToken(CourseStoreActivity.this);
					Intent intent = new Intent(CourseStoreActivity.this,LoginActivity.class); //跳转登录页面
					startActivity(intent);
				   }else{
			    	// 弹出失败信息
			        PopupwindowTool.showTripWindow(CourseStoreActivity.this, listView, "", errorTask.getErrorMsg(), true, true, true, 0);
				   }
   			 }
   		 });
   		 task.execute();
    }
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		currentPage = BaseConstant.PAGER_START;
		// The page is reset, but this request sends no page, so the reply only replaces the stored
		// copy.
		getCourseList(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载更多
		currentPage++;
		getCourseList(false);
	}
	/*下拉数据成功接口*/
    private void refreshSuccess(){
    	// Picks refreshFinish on the first page and loadmoreFinish otherwise, passing 0;
    	// refreshError does the same with 1.
    	try {
    		if(currentPage == BaseConstant.PAGER_START)
        		pullToRefreshLayout.refreshFinish(0);
        	else
        		pullToRefreshLayout.loadmoreFinish(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/*下拉数据失败接口*/
    private void refreshError(){
    	try {
    		if(currentPage == BaseConstant.PAGER_START)
        		pullToRefreshLayout.refreshFinish(1);
        	else
        		pullToRefreshLayout.loadmoreFinish(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    public void onResume() {
    	super.onResume();
    	// Re-reading the stored copy on each return shows any data saved while the screen was
    	// away. It needs courseListAdapter from initData.
    	initListData();
    }
}
