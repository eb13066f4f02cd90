/*
 * Shows the signed-in user's courses as one inflated row per course inside myCourseLayout, with
 * two tabs: all courses fetched from the server, and the courses the download DAO knows about.
 * onResume fills the header and starts getMyCourse, whose OK callback builds the rows. Clicking a
 * row fetches or reuses that course's detail, fills the row's ExpandableListView and marks
 * sections and lessons found in the DAO. Details and adapters are cached per course id in dataMap
 * and adapterMap, and the broadcast receiver uses them to push download progress into the shown
 * lessons. The download tab reads the list and detail JSON that the network calls saved through
 * SharedUtil.
 */
package com.zalrovan.acourse.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.CourseOpenFrozenActivity;
import com.zalrovan.acourse.activity.CourseStoreActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.adapter.CourseDownloadExpandableAdapter;
import com.zalrovan.acourse.adapter.CourseMyDetailExpandableAdapter;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.database.dao.DownloadDao;
import com.zalrovan.acourse.database.dao.DownloadDaoImpl;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.model.coursedetail.CourseDetailModel;
import com.zalrovan.acourse.model.coursedetail.lessonInfoArray;
import com.zalrovan.acourse.model.coursedetail.sectionInfoArray;
import com.zalrovan.acourse.model.mycourse.MyCourse;
import com.zalrovan.acourse.model.mycourse.MyCourseEntity;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.task.ShowDialogTask.OnBackgroundListener;
import com.zalrovan.acourse.task.ShowDialogTask.OnDoneListener;
import com.zalrovan.acourse.task.ShowDialogTask.OnErrorListener;
import com.zalrovan.acourse.task.ShowDialogTask.OnOKListener;
import com.zalrovan.acourse.tool.ImageTools;
import com.zalrovan.acourse.tool.OptionTools;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.BaseConstant.TaskResult;
import com.zalrovan.acourse.util.LogUtil;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程
 */
public class MyCourseFragment extends BaseFragment {

	/**
	 * Passed to both ShowDialogTask requests and used as the log tag for download progress.
	 */
	private String taskTag = "MyCourseFragment";
	@InjectView(R.id.mycourse_message_btn) public ImageView mycourse_message_btn;
	@InjectView(R.id.home_menu_btn_mycourse) public ImageView home_menu_btn_mycourse;
	@InjectView(R.id.mycourse_head) public ImageView myCourseHead;
	@InjectView(R.id.mycourse_name) public TextView myCouseName;
	@InjectView(R.id.mycourse_collect) public TextView myCouseCollect;
	@InjectView(R.id.mycourse_finished) public TextView muCourseFinished;

	@InjectView(R.id.mycourse_total_couse_ll) public LinearLayout totalCourseLayout;// 全部课程布局
	@InjectView(R.id.mycourse_total_couse_tv) public TextView totalCourseText;// 全部课程
	@InjectView(R.id.mycourse_down_couse_ll) public LinearLayout dowmCourseLayout;// 下载课程布局
	@InjectView(R.id.mycourse_down_couse_tv) public TextView downCourseText;// 下载课程
	@InjectView(R.id.mycourse_list_ll) public LinearLayout myCourseLayout;// 课程列表

	/**
	 * Written by the head-picture thread in initView and read by handler, which shows the default
	 * picture when it is still null.
	 */
	private Bitmap imageBitmap;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions headOptions;
	/**
	 * Holds the last detail adapter built by getMyCourseDetail; the per-course adapters are kept
	 * in adapterMap.
	 */
	CourseMyDetailExpandableAdapter adapter = null;
	List<sectionInfoArray> sectionInfoArray;
	/**
	 * mList comes from the server reply in getMyCourse, and mDownloadList is reparsed from the
	 * saved reply and filtered to downloaded course ids; row click listeners read both by position
	 * at click time.
	 */
	private List<MyCourseEntity> mList, mDownloadList;
	CourseDetailModel courseDetailModel;
	/** 保存当前课程的所有信息, 键为:课程id, 值为:课程的所有信息 **/
	private Map<String, CourseDetailModel> dataMap = new HashMap<String, CourseDetailModel>();
	/** 保存下载课程的所有信息, 键为:课程id, 值为:课程的所有信息 **/
	private Map<String, CourseDetailModel> downloadMap = new HashMap<String, CourseDetailModel>();
	/** 保存已展开列表的适配器, 键为:课程id, 值为:适配器 **/
	private Map<String, CourseMyDetailExpandableAdapter> adapterMap = new HashMap<String, CourseMyDetailExpandableAdapter>();
	/** 保存课程的ExpandableListView, 键为:课程id, 值为:展开列表 **/
	private Map<String, ExpandableListView> expandMap = new HashMap<String, ExpandableListView>();
	/**
	 * Created in initData1, so any row click that queries the DAO relies on initData1 having run,
	 * which onResume does before the rows are built.
	 */
	private DownloadDao mDownDao = null;
	/**
	 * Kept across onCreateView calls so the layout is inflated and injected only once per fragment
	 * instance.
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 防止多次初始化
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.course_mycourse, null);
			ButterKnife.inject(this, rootView);
		}

		// A retained rootView can still be attached to the previous container; adding a view that
		// already has a parent throws, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE");
		filter.addAction("ACTION_FINISHED");
		filter.addAction("updateData");
		filter.addAction("courseDelete");
		// Four actions arrive here. ACTION_UPDATE and ACTION_FINISHED carry download progress,
		// updateData reloads the whole screen, and courseDelete rebuilds the download tab.
		// Registration runs on every onCreateView call; onDestroyView unregisters it.
		getActivity().registerReceiver(mReceiver, filter);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration in onCreateView; unregistering a receiver that is not
		// registered throws, so the two calls must stay paired.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Injects into the same rootView again, which reassigns the fields and click listeners to
		// the views they already hold.
		ButterKnife.inject(this, rootView);
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initView() {
		// Name and head picture come from SharedUtil, so they reflect whatever login data was
		// saved last.
		myCouseName.setText(SharedUtil.getUserName(getActivity()));
		try {
			// An empty stored picture address shows the default head picture at once. Otherwise
			// the image is fetched on a background thread and handler sets it on the view, because
			// views may only be changed on the thread that owns them.
			if (!"".equals(SharedUtil.getUserHeadPicture(getActivity()))) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						imageBitmap =ImageTools.getImage(SharedUtil.getUserHeadPicture(getActivity()));
						// handleMessage does not read the message value; any message makes it draw
						// imageBitmap or the default.
						handler.sendEmptyMessage(1);
					}
				}).start();
			} else {
				myCourseHead.setImageBitmap(ImageTools.getRoundedBitmap(ImageTools.drawableToBitmapByBD(getResources().getDrawable(R.mipmap.login_default_headpic)),500)); 	
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		// Counts the entries in the store list JSON saved in SharedUtil; that count is the number
		// myCouseCollect shows.
		CourseResultModel res = gson.fromJson(SharedUtil.getBuyStore(getActivity()), CourseResultModel.class);
		List<CourseModel> storeList = res.getData();
		myCouseCollect.setText(String.valueOf(storeList.size()));
		
		home_menu_btn_mycourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// slidingMenu is read statically from HomeActivity, so these buttons only work
				// while that menu has been set up.
				HomeActivity.slidingMenu.showMenu();

			}
		});

		mycourse_message_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HomeActivity.slidingMenu.showSecondaryMenu();
			}
		});
	}

	/**
	 * Left empty; loading is done by initData1, which takes the show flag.
	 */
	@Override
	public void initData() {
	}

	/**
	 * show is passed on to getMyCourse. The resume and broadcast reloads pass false.
	 */
	public void initData1(boolean show) {
		// A new DAO and new image options are made on every call, meaning on each resume and each
		// updateData broadcast.
		mDownDao = new DownloadDaoImpl(getActivity());
		headOptions = OptionTools.getHeadOptions(getActivity());
		getMyCourse(show);
		// Resets the tab colours to the all-courses tab, matching getAllCourse, because the reload
		// rebuilds that tab's rows.
		totalCourseText.setTextColor(Color.WHITE);
		downCourseText.setTextColor(Color.GRAY);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, so the header, course list and tab colours refresh
		// each time, with show set to false.
		initView();
		initData1(false);
	}

	// 下载课程
	@OnClick(R.id.mycourse_down_couse_ll)
	public void getDown() {
		// Builds the download tab from saved JSON and the DAO without a network call, then colours
		// it as the active tab.
		initViewMyCourseDownload();
		totalCourseText.setTextColor(Color.GRAY);
		downCourseText.setTextColor(Color.WHITE);
	}

	// 全部课程
	@OnClick(R.id.mycourse_total_couse_tv)
	public void getAllCourse() {
		// Fetches the list from the server again with show true instead of redrawing the existing
		// rows.
		getMyCourse(true);
		totalCourseText.setTextColor(Color.WHITE);
		downCourseText.setTextColor(Color.GRAY);
	}

	// -----------------------我的课程列表接口------------------------//
	public void getMyCourse(boolean show) {
		// The only argument is the stored access token; ShowDialogTask sends it to the course-list
		// endpoint and passes the reply to the listeners below.
		String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.MY_COURSE;
		Map<String, Object> argMap = new HashMap<String, Object>();// ShowDialogTask
																	// 传入的参数
		argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
		ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag,
				myCourseHead, "", show, httpUrl, argMap, 2);
		task.setOnBackgroundListener(new OnBackgroundListener() {

			@Override
			public TaskResult onBackground(ShowDialogTask showDialogTask) {
				// Maps the reply to a TaskResult. Unparsable JSON leaves res null and gives
				// CANCELLED; a parsed reply with result false gives ERROR carrying its errmsg.
				// Only result true gives OK, sets mList and saves the raw JSON, which
				// initViewMyCourseDownload later reads.
				TaskResult tr = TaskResult.NOTHING;
				MyCourse res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(showDialogTask.getResultsString(),
							MyCourse.class);
				} catch (RuntimeException runtimeException) {
					PublicTools.addToast(getActivity(),
							getString(R.string.task_item1));
				}
				if (res != null) {
					if (res.isResult()) {
						tr = TaskResult.OK;
						mList = res.getData();
						SharedUtil.saveMyCourse(getActivity(),
								showDialogTask.getResultsString());// 我的课程的列表
					} else {
						tr = TaskResult.ERROR;
						showDialogTask.setErrorMsg(res.getErrmsg());
					}
				} else {
					tr = TaskResult.CANCELLED;
				}
				return tr;
			}
		});

		task.setOnOKListener(new OnOKListener() {

			@Override
			public void onOK(ShowDialogTask showDialogTask) {

				// Runs only for OK, when mList already holds the new list, so the rows are rebuilt
				// from it.
				initViewMyCourse();// 初始我的课程布局
			}
		});

		task.setOnERRORListener(new OnErrorListener() {

			@Override
			public void onError(ShowDialogTask showDialogTask) {
				// A login error only clears the stored token here; the detail request also opens
				// LoginActivity.
				if (BaseConstant.LOGINERRMSG.equals(showDialogTask.getErrorMsg())) {
					SharedUtil.clearToken(getActivity());
				}
			}
		});

		task.setOnDoneListener(new OnDoneListener() {

			@Override
			public void onDone(ShowDialogTask showDialogTask) {
			}
		});
		task.execute();
	}

	// 我的课程详情接口
	public void getMyCourseDetail(boolean show, final String courseID,
			final ExpandableListView expandableListView, final int isFrozen) {
		// courseId is added to the token so the reply covers one course's sections and lessons.
		// The raw reply is saved under that id for getMyCourseDownloadDetail.
		String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.MY_COURSE_DETAIL;
		Map<String, Object> argMap = new HashMap<String, Object>();// ShowDialogTask
																	// 传入的参数
		argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
		argMap.put("courseId", courseID);
		ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag,
				myCourseHead, "", show, httpUrl, argMap, 2);
		task.setOnBackgroundListener(new OnBackgroundListener() {

			@Override
			public TaskResult onBackground(ShowDialogTask showDialogTask) {
				TaskResult tr = TaskResult.NOTHING;
				CourseDetailModel res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(showDialogTask.getResultsString(),
							CourseDetailModel.class);
				} catch (RuntimeException runtimeException) {
					PublicTools.addToast(getActivity(),
							getString(R.string.task_item1));
				}
				if (res != null) {
					if (res.getResult()) {
						tr = TaskResult.OK;
						// Holds the most recently parsed detail response. onOK parses its own
						// task's reply, so two requests running at once do not mix.
						courseDetailModel = res;
						SharedUtil.saveMyCourseDetail(getActivity(), courseID,
								showDialogTask.getResultsString());// 我的课程详情

					} else {
						tr = TaskResult.ERROR;
						showDialogTask.setErrorMsg(res.getErrmsg());
					}
				} else {
					tr = TaskResult.CANCELLED;
				}
				return tr;
			}
		});

		task.setOnOKListener(new OnOKListener() {

			@Override
			public void onOK(ShowDialogTask showDialogTask) {
				CourseDetailModel courseDetailModel = new Gson().fromJson(showDialogTask.getResultsString(), CourseDetailModel.class);
				// Only rows with isFrozen 1 are cached in dataMap and adapterMap, so rows with any
				// other value request the detail again on every expand.
				if (isFrozen == 1) {
					dataMap.put(courseID, courseDetailModel);
				}

				// Marks download state from the DAO. A section whose id the DAO lists gets isDown
				// true; each of its lessons gets status 2 if the DAO lists its id for that
				// section, otherwise a status of 2 from the server is reset to 0. In unlisted
				// sections every status 2 becomes 0. Example: DAO sections [12], lessons of 12
				// [5]; section 12 holding lessons 5 and 6 ends with 5 at 2, and 6 at 0 if it had
				// been 2.
				List<String> sectionIDs = mDownDao.getSectionIDs(courseID);
				List<sectionInfoArray> sectionInfoArrays = courseDetailModel
						.getData().getSectionInfoArray();
				int size = sectionInfoArrays.size();
				for (int k = size - 1; k >= 0; k--) {
					// Ids are compared as strings because the DAO returns string lists; the
					// backward loop only edits entries, so order has no effect here.
					if (sectionIDs.contains(String.valueOf(sectionInfoArrays
							.get(k).getSectionid()))) {
						sectionInfoArrays.get(k).setIsDown(true);
						List<String> lessionIDs = mDownDao.getLessonIds(
								courseID, String.valueOf(sectionInfoArrays
										.get(k).getSectionid()));
						List<lessonInfoArray> lessonInfoArrays = sectionInfoArrays
								.get(k).getLessonInfoArray();
						int size1 = lessonInfoArrays.size();
						for (int j = size1 - 1; j >= 0; j--) {
							if (lessionIDs.contains(String
									.valueOf(lessonInfoArrays.get(j)
											.getLessonid()))) {
								lessonInfoArrays.get(j).setStatus(2);
							} else {
								if (lessonInfoArrays.get(j).getStatus() == 2) {
									lessonInfoArrays.get(j).setStatus(0);
								}
							}
						}

					} else {

						List<lessonInfoArray> lessonInfoArrays = sectionInfoArrays
								.get(k).getLessonInfoArray();
						for (int j = 0; j < lessonInfoArrays.size(); j++) {
							if (lessonInfoArrays.get(j).getStatus() == 2) {
								lessonInfoArrays.get(j).setStatus(0);
							}
						}

					}
				}

				// parseInt needs a numeric course id, the same id the row uses as its view id.
				adapter = new CourseMyDetailExpandableAdapter(getActivity(),
						(courseDetailModel.getData().getSectionInfoArray()),
						Integer.parseInt(courseID), isFrozen);
				expandableListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// setListViewHeight needs the adapter already attached, because it measures the
				// group views that adapter returns.
				setListViewHeight(expandableListView);
				if (isFrozen == 1) {
					adapterMap.put(courseID, adapter);
				}

			}
		});

		task.setOnERRORListener(new OnErrorListener() {

			@Override
			public void onError(ShowDialogTask showDialogTask) {
				// A login error clears the token and also sends the user to LoginActivity.
				if (BaseConstant.LOGINERRMSG.equals(showDialogTask.getErrorMsg())) {
					SharedUtil.clearToken(getActivity());
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		task.setOnDoneListener(new OnDoneListener() {

			@Override
			public void onDone(ShowDialogTask showDialogTask) {
			}
		});
		task.execute();
	}

	/**
	 * Sets the list's height to the sum of all group rows plus the dividers between them, so every
	 * group row is laid out at full height. It also installs listeners that redo the sum on each
	 * expand and collapse.
	 */
	private void setListViewHeight(ExpandableListView listView) {
		final ExpandableListAdapter listAdapter = listView
				.getExpandableListAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// Each group view is built fresh with no convert view and measured with 0, 0, which is
			// UNSPECIFIED, so it reports its natural height.
			View listItem = listAdapter.getGroupView(i, true, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 groups of 60 px each with a 2 px divider give 180 + 2 × 2 = 184 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();

		// 添加事件
		listView.setOnGroupExpandListener(new OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {
				// Keeps only one group open: every other group is collapsed before the height is
				// recalculated.
				for (int i = 0; i < listAdapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						listView.collapseGroup(i);
					}
				}

				// On expand, the height is all group rows plus every child of the opened group;
				// divider height is counted only in the collapsed formula.
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getGroupCount(); i++) {
					View listItem = listAdapter.getGroupView(i, true, null,
							listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				for (int i = 0; i < listAdapter.getChildrenCount(groupPosition); i++) {
					View listItem = listAdapter.getChildView(groupPosition, i,
							true, null, listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight;
				listView.setLayoutParams(params);
				listView.requestLayout();
			}
		});

		listView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				// Returns to the groups-plus-dividers height used by the initial sizing.
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getGroupCount(); i++) {
					View listItem = listAdapter.getGroupView(i, true, null,
							listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (listAdapter
								.getGroupCount() - 1));
				listView.setLayoutParams(params);
				listView.requestLayout();
			}
		});
	}

	/**
	 * 我的课程
	 */
	private void initViewMyCourse() {
		// Clears the old rows first so a reload does not stack duplicates; each course in mList
		// then gets one inflated row.
		myCourseLayout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			View view = LinearLayout.inflate(getActivity(),
					R.layout.course_my_course_item, null);
			final ImageView courseImg = (ImageView) view
					.findViewById(R.id.mycourse_image);
			final TextView courseName = (TextView) view
					.findViewById(R.id.mycourse_name);
			final TextView courseCount = (TextView) view
					.findViewById(R.id.mycourse__count);
			final TextView courseTime = (TextView) view
					.findViewById(R.id.mycourse_time);
			final Button openFrozenBtn = (Button) view
					.findViewById(R.id.mycourse_openfrozen_btn);
			final Button openCourseBtn = (Button) view
					.findViewById(R.id.mycourse_openCourse_btn);

			final ExpandableListView expandableListView = (ExpandableListView) view
					.findViewById(R.id.mycourse_exp_list);
			expandMap.put(mList.get(i).getCourseid(), expandableListView);
			// The row's view id is the numeric course id, and the click listener reads it back
			// through v.getId(); parseInt needs the id to be numeric.
			view.setId(Integer.parseInt(mList.get(i).getCourseid()));
			imageLoader.displayImage(mList.get(i).getPath(), courseImg,
					headOptions);
			LogUtil.d("courseID   ="+mList.get(i).getCourseid());
			courseName.setText(mList.get(i).getName());
			courseCount.setText(mList.get(i).getCoursePeriod()
					+ getResources().getString(R.string.course_item1));
			// Each '-' in the start and end dates becomes '.', and the two dates are joined with
			// '-', so a-b-c and d-e-f show as a.b.c-d.e.f.
			courseTime.setText(mList.get(i).getCourseStart().replace('-', '.')
					+ "-" + mList.get(i).getCourseEnd().replace('-', '.'));

			// 根据冻结状态切换时间和按钮的显示
			final int isFrozen = mList.get(i).getIsFrozen();
			// isFrozen decides which of the time, openFrozenBtn and openCourseBtn is visible: 3
			// shows only openFrozenBtn, 1 only the time, 2 only openCourseBtn. Any other value
			// leaves the layout's defaults.
			if (isFrozen == 3) {
				courseTime.setVisibility(View.GONE);
				openFrozenBtn.setVisibility(View.VISIBLE);
				openCourseBtn.setVisibility(View.GONE);
			} else if (isFrozen == 1) {
				openFrozenBtn.setVisibility(View.GONE);
				courseTime.setVisibility(View.VISIBLE);
				openCourseBtn.setVisibility(View.GONE);
			} else if (isFrozen == 2) {
				openCourseBtn.setVisibility(View.VISIBLE);
				openFrozenBtn.setVisibility(View.GONE);
				courseTime.setVisibility(View.GONE);
			}

			// 保存订单号和课程id信息
			final String courseId = mList.get(i).getCourseid();
			final String orderId = mList.get(i).getOrderId();
			openFrozenBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CourseOpenFrozenActivity.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
			});

			openCourseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows a fixed notice anchored to mycourse_message_btn; no request is made.
					PopupwindowTool.showTripWindow(
							getActivity(),
							mycourse_message_btn,
							"",
							"订单支付后，Lumio需要为您开通相关课程，请耐心等待！客服热线：400-000-0000",
							true, true, true, 0);
				}
			});

			// position lets the listener read the current entry in mList at click time, so the
			// expanded flag lives on the entry, not on the view.
			final int position = i;
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Collapsing only hides the list and keeps its adapter.
					if (mList.get(position).isExpend()) {
						expandableListView.setVisibility(View.GONE);
						mList.get(position).setIsExpend(false);
					} else {
						expandableListView.setVisibility(View.VISIBLE);
						// A request is made when nothing is cached for this course or isFrozen is
						// not 1, since only isFrozen 1 details go into dataMap. Otherwise the
						// cached model is re-marked against the DAO, whose contents may have
						// changed since the last open, and its stored adapter is attached again.
						if (dataMap.get(String.valueOf(v.getId())) == null
								|| isFrozen != 1) {
							getMyCourseDetail(true,
									v.getId() + "", expandableListView, isFrozen);
						} else {
							// Same marking as in getMyCourseDetail's onOK, applied in place to the
							// cached sections so the stored adapter sees the updated statuses.
							List<String> sectionIDs = mDownDao.getSectionIDs(mList.get(position).getCourseid());
							List<sectionInfoArray> sectionInfoArrays = dataMap.get(String.valueOf(v.getId())).getData().getSectionInfoArray();
							int size = sectionInfoArrays.size();
							for (int k =size-1; k >=0; k--) {
								if (sectionIDs.contains(String.valueOf(sectionInfoArrays.get(k).getSectionid()))) {
									sectionInfoArrays.get(k).setIsDown(true);
									List<String> lessionIDs = mDownDao.getLessonIds(mList.get(position).getCourseid(), String.valueOf(sectionInfoArrays.get(k).getSectionid()));
									List<lessonInfoArray> lessonInfoArrays = sectionInfoArrays.get(k).getLessonInfoArray();
									int size1 = lessonInfoArrays.size();
									for (int j =size1-1; j >=0; j--) {
										if (lessionIDs.contains(String.valueOf(lessonInfoArrays.get(j).getLessonid()))) {
											lessonInfoArrays.get(j).setStatus(2);

										}else {
											if (lessonInfoArrays.get(j).getStatus()==2) {
												lessonInfoArrays.get(j).setStatus(0);
											}
										}
									}
									
								}else {
									
									List<lessonInfoArray> lessonInfoArrays = sectionInfoArrays.get(k).getLessonInfoArray();
									for (int j=0;j<lessonInfoArrays.size();j++) {
										if (lessonInfoArrays.get(j).getStatus()==2) {
											lessonInfoArrays.get(j).setStatus(0);
										}
									}
									
								}
							}
							
							
							final CourseMyDetailExpandableAdapter adapter = adapterMap.get(String.valueOf(v.getId()));
							expandableListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							setListViewHeight(expandableListView);
						}
						// Marked expanded right away, before any request returns.
						mList.get(position).setIsExpend(true);
					}

				}
			});

			myCourseLayout.addView(view);
		}
	}
	
	@OnClick(R.id.mycourse_collect_layout)
	public void toCourseStore() {
		Intent intent = new Intent();
		// Opens CourseStoreActivity with no extras.
		intent.setClass(getActivity(), CourseStoreActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 下载课程
	 */
	private void initViewMyCourseDownload() {
		// Starts from the course list JSON saved by getMyCourse, not from mList, so it works on
		// its own copy that it can shrink.
		myCourseLayout.removeAllViews();
		Gson gson = new Gson();
		MyCourse res = gson.fromJson(SharedUtil.getMyCourse(getActivity()),
				MyCourse.class);
		mDownloadList = res.getData();
		List<String> courseIds = mDownDao.getCourseIds();
		// Drops courses whose id the DAO does not list; walking backward keeps the remaining
		// indexes valid during removal. Example: DAO ids [7] and list [5, 7, 9] leave [7].
		for (int k = mDownloadList.size()-1; k >= 0; k--) {
			if (!courseIds.contains(mDownloadList.get(k).getCourseid())) {
				mDownloadList.remove(k);
			}
		}
		

		for (int i = 0; i < mDownloadList.size(); i++) {
			View view = LinearLayout.inflate(getActivity(),
					R.layout.course_my_course_item, null);
			final ImageView courseImg = (ImageView) view
					.findViewById(R.id.mycourse_image);
			final TextView courseName = (TextView) view
					.findViewById(R.id.mycourse_name);
			final TextView courseCount = (TextView) view
					.findViewById(R.id.mycourse__count);
			final TextView courseTime = (TextView) view
					.findViewById(R.id.mycourse_time);

			final ExpandableListView expandableListView = (ExpandableListView) view
					.findViewById(R.id.mycourse_exp_list);
			// Uses the same numeric-id row scheme as the all-courses tab; the click handler passes
			// that id to getMyCourseDownloadDetail.
			view.setId(Integer.parseInt(mDownloadList.get(i).getCourseid()));
			imageLoader.displayImage(mDownloadList.get(i).getPath(), courseImg,
					headOptions);
			LogUtil.d("courseID   ="+mDownloadList.get(i).getCourseid());
			courseName.setText(mDownloadList.get(i).getName());
			courseCount.setText(mDownloadList.get(i).getCoursePeriod()
					+ getResources().getString(R.string.course_item1));
			courseTime.setText(mDownloadList.get(i).getCourseStart()
					.replace('-', '.')
					+ "-"
					+ mDownloadList.get(i).getCourseEnd().replace('-', '.'));
			final int position =i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mDownloadList.get(position).isExpend()) {
						expandableListView.setVisibility(View.GONE);
						mDownloadList.get(position).setIsExpend(false);
					} else {
						expandableListView.setVisibility(View.VISIBLE);
						// Each expand rebuilds the list from the saved JSON and the DAO, so
						// downloads finished since the last open appear.
						getMyCourseDownloadDetail(true, v.getId()+"", expandableListView);
						mDownloadList.get(position).setIsExpend(true);
					}

				}
			});
			myCourseLayout.addView(view);
		}
	}

	// 下载使用的我的课程详情接口
	public void getMyCourseDownloadDetail(boolean show, final String courseID,
			final ExpandableListView expandableListView) {
		// Reads the detail JSON that getMyCourseDetail saved for this course instead of calling
		// the server. If parsing gives null or result false, the list gets no adapter.
		CourseDetailModel res = null;
		try {
			Gson gson = new Gson();
			res = gson.fromJson(SharedUtil.getMyCourseDetail(getActivity(),
					courseID), CourseDetailModel.class);
		} catch (RuntimeException runtimeException) {
			runtimeException.printStackTrace();
		}
		if (res != null) {
			if (res.getResult()) {
				CourseDetailModel courseDetailModel = res;
				downloadMap.put(courseID, courseDetailModel);

				List<String> sectionIDs = mDownDao.getSectionIDs(courseID);
				List<sectionInfoArray> sectionInfoArrays = courseDetailModel
						.getData().getSectionInfoArray();
				int size = sectionInfoArrays.size();
				// Unlike the all-courses marking, this removes entries. Sections the DAO lacks are
				// dropped; in kept sections, lessons the DAO lacks are dropped and the rest get
				// status 2 plus a local path under DOWNLOAD_PATH. Backward loops keep indexes
				// valid while removing. Example: sections [12, 13] with DAO sections [12] leave
				// only 12.
				for (int k = size-1; k >=0; k--) {
					if (sectionIDs.contains(String.valueOf(sectionInfoArrays.get(k).getSectionid()))) {

						sectionInfoArrays.get(k).setIsDown(true);
						List<String> lessionIDs = mDownDao.getLessonIds(
								courseID, String.valueOf(sectionInfoArrays
										.get(k).getSectionid()));
						List<lessonInfoArray> lessonInfoArrays = sectionInfoArrays
								.get(k).getLessonInfoArray();

						int size1 = lessonInfoArrays.size();
						for (int j = size1-1; j >=0; j--) {
							if (lessionIDs.contains(String.valueOf(lessonInfoArrays.get(j).getLessonid()))) {
								lessonInfoArrays.get(j).setStatus(2);
								// The local file name comes from the DAO by lesson id, so the
								// adapter gets a path on the device rather than the server path.
								lessonInfoArrays.get(j).setPath(BaseConstant.DOWNLOAD_PATH+mDownDao.getLessonLocalName(String.valueOf(lessonInfoArrays.get(j).getLessonid())));

							}else {
								lessonInfoArrays.remove(lessonInfoArrays.get(j));
							}
						}

					} else {
						sectionInfoArrays.remove(sectionInfoArrays.get(k));
					}
				}

				CourseDownloadExpandableAdapter adapter = new CourseDownloadExpandableAdapter(
						getActivity(),
						(courseDetailModel.getData().getSectionInfoArray()),
						Integer.parseInt(courseID));
				expandableListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				setListViewHeight(expandableListView);

			}
		}

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, which is where handleMessage
	 * sets the head image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (imageBitmap!=null) {
				myCourseHead.setImageBitmap(ImageTools.getRoundedBitmap(imageBitmap,500));
			}else {
				myCourseHead.setImageBitmap(ImageTools.getRoundedBitmap(ImageTools.drawableToBitmapByBD(getResources().getDrawable(R.mipmap.login_default_headpic)),500));
			}
			
		};
	};

	/**
	 * Finds the lesson a download broadcast refers to, using FileInfo's section and lesson
	 * positions inside the cached detail for its course. Returns null when the course is not in
	 * dataMap, which only holds isFrozen 1 details, or when either index is out of range, so
	 * progress for such lessons is dropped.
	 */
	private lessonInfoArray findLesson(FileInfo fileInfo) {
		CourseDetailModel model = dataMap.get(String.valueOf(fileInfo.getCourseId()));
		if (model == null || model.getData() == null) {
			return null;
		}
		List<sectionInfoArray> sections = model.getData().getSectionInfoArray();
		if (sections == null || fileInfo.getSectionIndex() < 0
				|| fileInfo.getSectionIndex() >= sections.size()) {
			return null;
		}
		List<lessonInfoArray> lessons = sections.get(fileInfo.getSectionIndex()).getLessonInfoArray();
		if (lessons == null || fileInfo.getLessonIndex() < 0
				|| fileInfo.getLessonIndex() >= lessons.size()) {
			return null;
		}
		return lessons.get(fileInfo.getLessonIndex());
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("ACTION_UPDATE".equals(intent.getAction())) {

				Object extra = intent.getSerializableExtra("fileInfo");
				if (extra instanceof FileInfo) {
					FileInfo fileInfo = (FileInfo) extra;
					// Defaults to 0 when the extra is missing; the value becomes the lesson's
					// progress, and the course's cached adapter, if any, redraws.
					int finished = intent.getIntExtra("finished", 0);
					Log.i(taskTag, "finished:" + finished);
					lessonInfoArray lesson = findLesson(fileInfo);
					if (lesson != null) {
						lesson.setProgress(finished);
					}
					CourseMyDetailExpandableAdapter adapter = adapterMap.get(String
							.valueOf(fileInfo.getCourseId()));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

			} else if ("ACTION_FINISHED".equals(intent.getAction())) {

				Object extra = intent.getSerializableExtra("fileInfo");
				if (extra instanceof FileInfo) {
					FileInfo fileInfo = (FileInfo) extra;
					// Defaults to 100 and also sets status 2, the same value the DAO marking gives
					// downloaded lessons.
					int finished = intent.getIntExtra("finished", 100);
					lessonInfoArray lesson = findLesson(fileInfo);
					if (lesson != null) {
						lesson.setProgress(finished);
						lesson.setStatus(2);
					}
					CourseMyDetailExpandableAdapter adapter = adapterMap.get(String
							.valueOf(fileInfo.getCourseId()));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

			} else if ("updateData".equals(intent.getAction())) {

				// Full reload, the same steps onResume runs.
				initView();
				initData1(false);

			}
			else if ("courseDelete".equals(intent.getAction())) {
                // Rebuilds the download tab from the DAO so that deleted courses drop out of it.
                initViewMyCourseDownload();

			}
		}

	};
}
