/*
 * Searches courses by keyword and shows the results page by page in a pull-to-refresh list.
 * Pressing Enter, pulling down and pulling up all go through getCourseList, which sends the
 * keyword and currentPage through a ShowDialogTask. Its background listener parses the reply into
 * fields, and the OK listener then feeds those to initListData. currentPage is shared by every
 * step: it is advanced before a load-more, moved back when a request fails, and decides whether
 * results replace or extend courseModelList.
 */
package com.zalrovan.acourse.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.adapter.CourseListAdapter;
import com.zalrovan.acourse.base.BaseActivity;
import com.zalrovan.acourse.model.course.CourseByIdResultModel;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.util.BaseConstant;
import com.google.gson.Gson;
import com.widget.pulltorefresh.pullable.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSearchActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	@InjectView(R.id.course_search_keyword)
    public EditText course_search_keyword;
	@InjectView(R.id.course_include_pullablelistview_pullToRefreshLayout)
    public PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.course_include_pullablelistview_pullableListView)
    public ListView listView;
	@InjectView(R.id.course_search_nodata_layout)
	public LinearLayout course_search_nodata_layout;
	
	/**
	 * Items of the last OK reply, set in the background listener and copied into courseModelList
	 * by initListData.
	 */
	List<CourseModel> courseModels;
	
	private CourseByIdResultModel courseByIdResultModel; // 课程接口
	public String taskTag = "CourseSearchActivity"; // 当前tasktag
    public List<CourseModel> courseModelList = new ArrayList<CourseModel>();
    private CourseListAdapter courseListAdapter;

	/*•当前页码*/
	private int currentPage = BaseConstant.PAGER_START;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search);
	}
	
	@Override
	public void initView() {
		// 输入关键字搜索课程
		course_search_keyword.setOnKeyListener(new View.OnKeyListener() {
		 @Override
		 public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 当按下回车键时
			
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
				// Only key-down is acted on, so one press doesn't search twice. A new search
				// returns to the first page and empties the list at once, so old rows never sit
				// beside a new keyword's results. This needs courseListAdapter, which initData
				// creates.
				currentPage = BaseConstant.PAGER_START;
				courseModelList.clear();
				courseListAdapter.notifyDataSetChanged();
				getCourseList(true);
			}
		 	// Returning false lets the EditText handle the key as usual.
		 	return false;
		 }
		});
	}

	@OnClick(R.id.go_back)
	public void goback() {
		PublicTools.closeKeyBoard(CourseSearchActivity.this); //关闭键盘
		finish();
	}
	@OnClick(R.id.course_search_cancel)
    public void cancel() {
		PublicTools.closeKeyBoard(CourseSearchActivity.this); //关闭键盘
        finish();
    }
	@Override
	public void initData() {
		pullToRefreshLayout.setOnRefreshListener(this);
		
		courseListAdapter = new CourseListAdapter(CourseSearchActivity.this, courseModelList);
		listView.setAdapter(courseListAdapter);
	}
	
	
	/**
	 * 获取课程列表
	 */
    public void getCourseList(boolean showLoading){
    	// An empty keyword sends no request. refreshError ends any pull in progress, and a page
    	// already advanced by onLoadMore is moved back, e.g. page 3 returns to 2.
    	if(course_search_keyword.getText().toString().equals("")){
    		PublicTools.addToast(CourseSearchActivity.this, "请输入关键字");
    		refreshError();
    		if(currentPage > BaseConstant.PAGER_START)
    			currentPage--;
    	}else{
    		String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_COURSE_BY_ID;
            Map<String, Object> argMap = new HashMap<String, Object>();
            // The page index and a fixed page size of 10 go as strings, with the keyword as
            // target.
            argMap.put("pageIndex", String.valueOf(currentPage));
            argMap.put("recordCount", String.valueOf(10));
            argMap.put("target", course_search_keyword.getText().toString());

            ShowDialogTask task = new ShowDialogTask(CourseSearchActivity.this, taskTag, course_search_keyword, "", showLoading,
    				httpUrl, argMap,
                    2);
            task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            	
    			// A parse failure is caught and shown as a toast, and because the model stays null
    			// the result is CANCELLED. A reply whose result flag is false becomes ERROR with
    			// the server's errmsg.
    			public BaseConstant.TaskResult onBackground(ShowDialogTask backgroundTask) {
    				BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
    				courseByIdResultModel = null;
    				try {
    					Gson gson = new Gson();
    					courseByIdResultModel = gson.fromJson(backgroundTask.getResultsString(), CourseByIdResultModel.class);
    				} catch (RuntimeException e) {
    					PublicTools.addToast(CourseSearchActivity.this, CourseSearchActivity.this.getString(R.string.task_item1));
    				}
    				if (courseByIdResultModel != null) {
    					if (courseByIdResultModel.isResult()) {
    						result = BaseConstant.TaskResult.OK;
    						courseModels = courseByIdResultModel.getData();
    					}else{
    						result = BaseConstant.TaskResult.ERROR;
    						backgroundTask.setErrorMsg(courseByIdResultModel.getErrmsg());
    					}
    				} else {
    					result = BaseConstant.TaskResult.CANCELLED;
    				}
    				return result;
    			}
    			
       		 });
    		 // 请求成功接口
    		 task.setOnOKListener(new ShowDialogTask.OnOKListener() {
    			 // showLoading is false only for onRefresh and onLoadMore, so the pull widget is
    			 // finished only when a pull started the request. Load more is then turned off
    			 // when currentPage equals the server's page count, e.g. countPage 3 at page 3.
    			 public void onOK(ShowDialogTask okTask) {
    				if(showLoading == false)
    			    	refreshSuccess();
    			    // 判断分页
    			    if(courseByIdResultModel.getCountPage() == currentPage)
    			    	pullToRefreshLayout.setCanLoadMore(false);
    			    else
    			    	pullToRefreshLayout.setCanLoadMore(true);
    			    // 数据初始化
    			    initListData();
    			 }
    		 });
    		 // 请求失败接口
    		 task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {	
    			 @Override
    			 public void onError(ShowDialogTask errorTask) {
    				if(showLoading == false)
    			    	refreshError();
    				// Moving the page back lets the next load-more retry the same page; the start
    				// page is never lowered.
    				if(currentPage > BaseConstant.PAGER_START)
    					currentPage--;
    			 }
    		 });
    		 // 请求完成接口
    		 task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
    			 public void onDone(ShowDialogTask doneTask) {

    			 }
    		 });
    		 task.execute();
    	}
    }
    /**
     * 课程数据处理
     */
    private void initListData() {
	   	// A null page changes nothing. The first page replaces the list and later pages append to
	   	// it.
	   	if(courseModels != null){
			if(currentPage == BaseConstant.PAGER_START)
				courseModelList.clear();
	    	for(int i=0; i < courseModels.size(); i++){
	    		courseModelList.add(courseModels.get(i));
	    	}
	    	// The empty view shows only when the first page is empty; an empty page 2 hides it and
	    	// keeps earlier rows.
	    	if(currentPage == BaseConstant.PAGER_START && courseModelList.size() == 0){	// 无数据
	    		course_search_nodata_layout.setVisibility(View.VISIBLE);
	    	}else{
	    		course_search_nodata_layout.setVisibility(View.GONE);
	    	}
	    	courseListAdapter.notifyDataSetChanged();
    	}
    }
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		currentPage = BaseConstant.PAGER_START;
		// Old rows stay visible until the first-page reply clears them in initListData.
		getCourseList(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载更多
		currentPage++;
		// The page is advanced before the request and moved back on error or an empty keyword.
		getCourseList(false);
	}
	/*下拉数据成功接口*/
    private void refreshSuccess(){
    	// The first page ends with refreshFinish and later pages with loadmoreFinish; this passes
    	// 0 and refreshError passes 1. Widget exceptions are printed, not thrown.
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
}
