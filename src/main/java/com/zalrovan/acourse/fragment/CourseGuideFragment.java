/*
 * Shows a paged course list with two tabs: hot courses, and all courses filtered by a category
 * chosen from a two-column parent/child list. The layout is inflated and bound once, and the
 * category tree is requested at that point. initData starts on the hot tab and loads its first
 * page. Tab clicks, the category picker and pull-to-refresh gestures reset or advance currentPage,
 * then call getCourse or getCourseById depending on chooseFlag. Each request's task parses JSON
 * into the shared courseModels field, and updata merges that into courseModelList, which backs the
 * list adapter.
 */
package com.zalrovan.acourse.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.CourseSearchActivity;
import com.zalrovan.acourse.activity.HomeActivity;
import com.zalrovan.acourse.adapter.CourseListAdapter;
import com.zalrovan.acourse.adapter.IndexCourseRecyleViewAdapter;
import com.zalrovan.acourse.adapter.SpinnerListAdapter;
import com.zalrovan.acourse.adapter.SpinnerListFatherAdapter;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.model.course.CourseByIdResultModel;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.model.course.CourseType;
import com.zalrovan.acourse.model.course.CourseTypeEntity;
import com.zalrovan.acourse.model.course.CourseTypeResultModel;
import com.zalrovan.acourse.model.course.MyCourseTypeEntity;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.LogUtil;
import com.google.gson.Gson;
import com.widget.pulltorefresh.pullable.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registering as the OnRefreshListener of pullToRefreshLayout routes pull-down to onRefresh and
 * pull-up to onLoadMore.
 */
public class CourseGuideFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    @InjectView(R.id.course_hot_class_ll)
    public LinearLayout hotLayout;
    @InjectView(R.id.course_hot_class_tv)
    public TextView hotTv;
    @InjectView(R.id.course_hot_class_line)
    public View hotLine;
    @InjectView(R.id.course_total_class_rl)
    public LinearLayout totalRy;
    @InjectView(R.id.course_total_class_cb)
    public CheckBox totalCb;
    @InjectView(R.id.course_total_class_line)
    public View totalLine;
    @InjectView(R.id.home_search_btn)
    public ImageView home_search_btn;
    @InjectView(R.id.home_menu_btn_guide)
    public ImageView home_menu_btn_guide;
    @InjectView(R.id.course_category_layout)
    public LinearLayout categoryLayout;
    @InjectView(R.id.course_category_father)
    public ListView categoryFather;
    @InjectView(R.id.course_category_son)
    public ListView categorySon;
    @InjectView(R.id.course_include_pullablelistview_pullToRefreshLayout)
    public PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.course_include_pullablelistview_pullableListView)
    public ListView listView;
    /**
     * Not injected: initView looks this view up in the host activity's layout rather than in
     * rootView.
     */
    public TextView title_content;

    private String taskTag = "CourseGuideFragment";

    /**
     * The parsed models are kept in fields because each OK listener reads getCountPage from them
     * after parsing to decide whether more pages exist.
     */
    private CourseResultModel courseResultModel;
    private CourseByIdResultModel courseByIdResultModel;
    /**
     * Cached across onCreateView calls, so the inflate, the view binding and the category request
     * happen only once per fragment instance.
     */
    private View rootView;

    // 类型
    private int hotFlag = 1001;
    /**
     * hotFlag and totalFalag serve only as distinct markers compared against chooseFlag.
     */
    private int totalFalag = 1002;
    /**
     * Static, so the active tab is shared by every instance of this fragment, not held per
     * instance.
     */
    private static int chooseFlag; // 判断按的哪一个栏目
    // 分页
    private int currentPage = BaseConstant.PAGER_START;
    private boolean isRefreshing;
    private boolean isLoadingMore;


    /**
     * Holds the most recent page returned by either request, overwritten on each successful parse.
     */
    List<CourseModel> courseModels;
    /**
     * The adapter's backing list: it is cleared when page PAGER_START arrives and appended to for
     * later pages.
     */
    List<CourseModel> courseModelList = new ArrayList<CourseModel>();
    private CourseListAdapter courseListAdapter;

    private LinearLayoutManager mLayoutManager;
    IndexCourseRecyleViewAdapter adapter;

    private SpinnerListAdapter spinnerListAdapter;
    List<CourseTypeEntity> courseTypeEntityList;
    List<MyCourseTypeEntity> myCourseTypeEntityList = new ArrayList<MyCourseTypeEntity>();
    // 课程分类列表
    List<CourseType> subData = new ArrayList<>();
    SpinnerListFatherAdapter fatherAdapter;
    SpinnerListAdapter sonAdapter;
    // 选择的课程类型
    private String select = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.course_guide, null);
            ButterKnife.inject(this, rootView);
            getCourseType(false);
        }
        // A view can have only one parent, so the cached rootView is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.inject(getActivity());
    }

    @Override
    public void initView() {
        title_content = (TextView) getActivity().findViewById(R.id.title_content);
        home_menu_btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.slidingMenu.showMenu();
            }
        });
        home_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CourseSearchActivity.class);
                startActivity(intent);
            }
        });
        // Checking the box opens the category picker. Unchecking it closes the picker, switches
        // chooseFlag to the all-courses tab and reloads page one with the current select. Android
        // only fires this listener when the checked state actually changes.
        totalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    categoryLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryLayout.setVisibility(View.GONE);
                    currentPage = BaseConstant.PAGER_START;
                    chooseFlag = totalFalag;
                    LogUtil.d("select" + select);
                    getCourseById(true, select);
                }
            }
        });
    }

    @Override
    public void initData() {
        chooseFlag = hotFlag;
        pullToRefreshLayout.setOnRefreshListener(this);
        courseListAdapter = new CourseListAdapter(getActivity(), courseModelList);
        listView.setAdapter(courseListAdapter);
        currentPage = BaseConstant.PAGER_START;
        // 获取热门课程
        getCourse(true);
    }

    /**
     * 切换到热门课程
     */
    @OnClick(R.id.course_hot_class_ll)
    public void changeTypeToHot() {
        setSeleteChooseLable(hotFlag);
    }

    /**
     * 切换到全部课程
     */
    @OnClick(R.id.course_total_class_cb)
    public void changeTypeToTotal() {
        setSeleteChooseLable(totalFalag);
    }

    /**
     * 设置上面的分类栏选中的样式
     */
    private void setSeleteChooseLable(int flag) {
        if (flag == hotFlag) {
            hotLine.setBackgroundColor(getResources().getColor(R.color.title_color));
            totalLine.setBackgroundColor(Color.WHITE);
            // 上个类型如果是全部课程，则点击热门课程之后
            // 请求热门课程，并隐藏全部课程的分类布局
            totalCb.setChecked(false);
            // The list is cleared and hot courses are refetched only when the previous tab was all
            // courses; tapping hot while already on hot changes nothing. The setChecked(false)
            // just above runs the checkbox listener first if the box was checked, and that
            // listener sets chooseFlag to totalFalag.
            if (chooseFlag == totalFalag) {
                categoryLayout.setVisibility(View.GONE);
                currentPage = BaseConstant.PAGER_START;
                courseModelList.clear();
                courseListAdapter.notifyDataSetChanged();
                getCourse(true);
            }
            chooseFlag = hotFlag;
        } else {
            // Picking the all-courses tab only recolors the underlines here; the data load happens
            // when the checkbox is unchecked or a category is picked.
            hotLine.setBackgroundColor(Color.WHITE);
            totalLine.setBackgroundColor(getResources().getColor(R.color.title_color));
        }
    }

    // 清空之前的选择
    private void clearChoose() {
        if (spinnerListAdapter == null || courseTypeEntityList == null) {
            return;
        }
        for (int i = 0; i < courseTypeEntityList.size(); i++) {
            myCourseTypeEntityList.get(i).setChoose(false);
        }
        spinnerListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取热门课程列表
     */
    public void getCourse(boolean showLoading) {
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_COURSE_INDEX;
        final boolean isShowDialog = showLoading;
        Map<String, Object> argMap = new HashMap<String, Object>();
        // Paging arguments are sent as strings, 10 records per page, with pageIndex taken from
        // currentPage at call time.
        argMap.put("pageIndex", String.valueOf(currentPage));
        argMap.put("recordCount", String.valueOf(10));
        final ShowDialogTask task = new ShowDialogTask(getActivity(),
                taskTag, hotTv, "", isShowDialog, httpUrl, argMap,
                2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                // The field is reset before parsing so that a failed parse cannot leave an earlier
                // response in place to be treated as success.
                courseResultModel = null;
                try {
                    Gson gson = new Gson();
                    courseResultModel = gson.fromJson(task.getResultsString(), CourseResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(),
                            getString(R.string.task_item1));
                }

                // Maps the parse outcome to a TaskResult: OK stores the page in courseModels,
                // ERROR passes the server's errmsg to the task, and a null model (bad or empty
                // JSON) becomes CANCELLED.
                if (courseResultModel != null) {
                    if (courseResultModel.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // 获取到的返回值
                        courseModels = courseResultModel.getData();
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(courseResultModel.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }
                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
                // isShowDialog is false only for calls from onRefresh and onLoadMore, so only
                // those calls finish a pull gesture.
                updata();
                if (!isShowDialog) {
                    refreshSuccess();
                }
                // Example: when getCountPage returns 3 and currentPage is 3, load-more is
                // disabled; for any other page number it stays enabled.
                if (courseResultModel.getCountPage() == currentPage) {
                    pullToRefreshLayout.setCanLoadMore(false);
                } else {
                    pullToRefreshLayout.setCanLoadMore(true);
                }
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask task) {
                if (!isShowDialog) {
                    refreshError();
                }
                // This undoes the increment done by onLoadMore, so after a failed page the next
                // pull-up asks for the same page again. The counter never drops below PAGER_START.
                if (currentPage > BaseConstant.PAGER_START) {
                    currentPage--;
                }
            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask task) {

            }
        });
        task.execute();
    }

    // 更新列表数据
    private void updata() {
        if (courseModels != null) {
            // The first page replaces the list; later pages are appended, which is how load-more
            // grows the list.
            if (currentPage == BaseConstant.PAGER_START) {
                courseModelList.clear();
            }
            for (int i = 0; i < courseModels.size(); i++) {
                courseModelList.add(courseModels.get(i));
            }
            courseListAdapter.notifyDataSetChanged();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Pull-down always reloads from the first page of whichever tab chooseFlag marks, keeping
        // the same category filter.
        currentPage = BaseConstant.PAGER_START;
        //判断现在应该加载热门课程还是分类课程
        if (chooseFlag == hotFlag) {
            getCourse(false);
        } else {
            getCourseById(false, select);
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // The page counter is advanced before the request. If the request fails, the error
        // listener takes it back.
        currentPage++;
        if (chooseFlag == hotFlag) {
            getCourse(false);
        } else {
            getCourseById(false, select);
        }
    }

    // 刷新状态
    private void refreshSuccess() {
        try {
            // currentPage tells which gesture is pending: the first page means a pull-down
            // refresh, any other page means a load-more.
            if (currentPage == BaseConstant.PAGER_START) {
                // 下拉刷新成功, 参数表示刷新的结果：0为成功，1为失败
                pullToRefreshLayout.refreshFinish(0);
            } else {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshError() {
        try {
            if (currentPage == BaseConstant.PAGER_START) {
                // 下拉刷新失败
                pullToRefreshLayout.refreshFinish(1);
            } else {
                pullToRefreshLayout.loadmoreFinish(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取课程分类
    public void getCourseType(boolean showLoading) {
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_COURSE_TYPE;
        final boolean isShowDialog = showLoading;
        Map<String, Object> argMap = new HashMap<String, Object>();
        final ShowDialogTask task = new ShowDialogTask(getActivity(),
                taskTag, home_search_btn, "", isShowDialog, httpUrl, argMap,
                2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                CourseTypeResultModel res = null;
                try {
                    Gson gson = new Gson();
                    res = gson.fromJson(task.getResultsString(), CourseTypeResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(),
                            getString(R.string.task_item1));
                }

                if (res != null) {
                    if (res.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // 获取到的返回值
                        courseTypeEntityList = res.getData();
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(res.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }
                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
                initCategorySpinner();
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask task) {

            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask task1) {

            }
        });
        task.execute();
    }

    //分类布局
    private void initCategorySpinner() {
        // Runs only after getCourseType has stored a non-null list. The synthetic first entry it
        // adds has one child with code 999999, and that child is what getCourseById reads as "no
        // filter".
        if (courseTypeEntityList != null) {
            CourseType courseType = new CourseType();
            courseType.setChoose(false);
            courseType.setCode(999999);
            courseType.setValue(getString(R.string.course_item4));
            CourseTypeEntity courseTypeEntity = new CourseTypeEntity();
            courseTypeEntity.setValue(getString(R.string.course_item4));
            courseTypeEntity.setChoose(true);
            List<CourseType> sub = new ArrayList<>();
            sub.add(courseType);
            courseTypeEntity.setSub(sub);
            // 在最前面添加“全部”
            courseTypeEntityList.add(0, courseTypeEntity);

            fatherAdapter = new SpinnerListFatherAdapter(getActivity(), courseTypeEntityList);
            categoryFather.setAdapter(fatherAdapter);
            // The child column starts on the synthetic first entry's children, matching that entry
            // being marked as chosen.
            subData = courseTypeEntityList.get(0).getSub();
            sonAdapter = new SpinnerListAdapter(getActivity(), subData);

            categorySon.setAdapter(sonAdapter);

            // 点击左侧父项
            categoryFather.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    LogUtil.d("" + courseTypeEntityList.get(i).getSub().size());
                    // 先取消所有选择
                    for (int j = 0; j < courseTypeEntityList.size(); j++) {
                        courseTypeEntityList.get(j).setChoose(false);
                    }

                    // 选择该父项
                    courseTypeEntityList.get(i).setChoose(true);
                    // 通知适配器更新显示
                    fatherAdapter.notifyDataSetChanged();
                    // This local shadows the subData field. Only sonAdapter receives the clicked
                    // parent's children; the field keeps its initial list.
                    List<CourseType> subData = courseTypeEntityList.get(i).getSub();
                    sonAdapter.setData(subData);
                }
            });

            // 点击右侧子项
            categorySon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    LogUtil.d("" + sonAdapter.getData().size());
                    // The chosen flag is cleared on the children of every parent, not only the
                    // visible ones, so exactly one child is marked across the whole tree.
                    for (int j = 0; j < courseTypeEntityList.size(); j++) {
                        for (int k = 0; k < courseTypeEntityList.get(j).getSub().size(); k++) {
                            courseTypeEntityList.get(j).getSub().get(k).setChoose(false);
                        }
                    }
                    for (int j = 0; j < sonAdapter.getData().size(); j++) {
                        sonAdapter.getData().get(j).setChoose(false);
                    }
                    sonAdapter.getData().get(i).setChoose(true);
                    sonAdapter.notifyDataSetChanged();
                    // The child's numeric code is stored as a string. Later refreshes and
                    // load-more calls reuse it until another child is picked.
                    select = sonAdapter.getData().get(i).getCode() + "";
                    courseModelList.clear();
                    courseListAdapter.notifyDataSetChanged();
                    // Unchecking the checkbox reloads from page 1 in its listener.
                    if (!totalCb.isChecked()) {
                        getCourseById(true, select);
                    }
                    totalCb.setChecked(false);
                    // When the picked child's value equals the literal shown, the checkbox label
                    // is set to a fixed text; otherwise it shows the child's own value.
                    if (sonAdapter.getData().get(i).getValue().equals("全部")) {
                        totalCb.setText("全部分类");
                    } else {
                        totalCb.setText(sonAdapter.getData().get(i).getValue());
                    }
                    // The picker is hidden here as well, because the checkbox listener only hides
                    // it when the checked state really changes.
                    categoryLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sets the list's width to px. The method does nothing when the list has no adapter.
     */
    public void setListViewWidth(ListView listView, int px) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        //pixel
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = px;
        listView.setLayoutParams(params);
    }

    // 根据课程分类获取课程信息
    public void getCourseById(boolean showLoading, String select) {
        // 999999 表示“全部”，此时不按分类筛选
        if ("".equals(select) == false && 999999 == Integer.parseInt(select)) {
            // Example: "999999" becomes "", while any other code is sent unchanged. parseInt needs
            // a numeric string, which getCode() + "" supplies.
            select = "";
        }
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_COURSE_BY_ID;
        final boolean isShowDialog = showLoading;
        Map<String, Object> argMap = new HashMap<String, Object>();
        argMap.put("pageIndex", String.valueOf(currentPage));
        argMap.put("recordCount", String.valueOf(10));
        // An empty CourseTypeSelectCode requests courses from every category.
        argMap.put("CourseTypeSelectCode", select + "");
        argMap.put("target", "");
        final ShowDialogTask task = new ShowDialogTask(getActivity(),
                taskTag, home_search_btn, "", isShowDialog, httpUrl, argMap,
                2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                // The field is reset for the same reason as in getCourse: an earlier response must
                // not be taken for this request's result.
                courseByIdResultModel = null;
                try {
                    Gson gson = new Gson();
                    courseByIdResultModel = gson.fromJson(task.getResultsString(), CourseByIdResultModel.class);
                } catch (RuntimeException e) {
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }

                if (courseByIdResultModel != null) {
                    if (courseByIdResultModel.isResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // 获取到的返回值
                        courseModels = courseByIdResultModel.getData();
                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(courseByIdResultModel.getErrmsg());
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;
                }
                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
                updata();
                if (!isShowDialog) {
                    refreshSuccess();
                }
                // Same rule as the hot list: load-more is turned off once currentPage equals the
                // server's page count.
                if (courseByIdResultModel.getCountPage() == currentPage) {
                    pullToRefreshLayout.setCanLoadMore(false);
                } else {
                    pullToRefreshLayout.setCanLoadMore(true);
                }
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask task) {
                if (!isShowDialog) {
                    refreshError();
                }
                // This rolls back a failed load-more the same way getCourse does, so the page is
                // retried on the next pull-up.
                if (currentPage > BaseConstant.PAGER_START) {
                    currentPage--;
                }
            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask task) {

            }
        });
        task.execute();
    }
}
