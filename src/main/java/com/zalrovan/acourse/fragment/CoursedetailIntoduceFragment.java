/*
 * Shows a course's name, period, price and description from a detail model passed in the fragment
 * arguments, and lets a logged-in user who has not bought the course mark or unmark it as a
 * favourite with a checkbox. initView reads the model and decides whether the checkbox is visible,
 * using the stored token and the cached purchased-course list. initData depends on that model
 * being set first: it fills the text views, sets the checkbox's starting state from the cached
 * favourite list, then attaches the toggle listener. A toggle calls storeCourse, which posts to
 * the store or cancel endpoint; on success getBuyStore refetches the list and saves it to shared
 * storage for later screens.
 */
package com.zalrovan.acourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.model.course.CourseResultModel;
import com.zalrovan.acourse.model.coursedetail.CourseDetailModel;
import com.zalrovan.acourse.model.mycourse.MyCourse;
import com.zalrovan.acourse.model.mycourse.MyCourseEntity;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.SharedUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursedetailIntoduceFragment extends BaseFragment{
    /**
     * Becomes true in initData when this course is found in the cached list, and sets the
     * checkbox's starting state.
     */
    public boolean isStored = false;
    /**
     * Used as the tag of each ShowDialogTask this fragment starts.
     */
    public String taskTag ="storeCourse";
    /**
     * Kept across onCreateView calls so the layout is inflated and injected only once per fragment
     * instance.
     */
    private View rootView;
    @InjectView(R.id.course_course_detail_name)
    public TextView courseName;
    @InjectView(R.id.course_course_detail_count)
    public TextView courseCount;
    @InjectView(R.id.course_course_detail_money)
    public TextView courseMoney;
    @InjectView(R.id.course_course_detail_collect)
    public CheckBox courseCollect;
    @InjectView(R.id.course_course_detail_introduce)
    public TextView courseIntroduct;
    private CourseDetailModel courseDetailModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coursedetail_intoduce, null);
            ButterKnife.inject(this, rootView);
        }
        // The cached view may still be attached to an earlier container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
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
    public void initView(){
        // The arguments must hold a CourseDetailModel under "data"; if it is absent, this is null
        // and the later getData calls throw.
        courseDetailModel  = (CourseDetailModel)getArguments().getSerializable("data");
        // An empty token means nobody is logged in, so the favourite checkbox is hidden.
        if(SharedUtil.getToken(getActivity()).isEmpty()){
            courseCollect.setVisibility(View.INVISIBLE);
        }else{
            // The id is compared as a string against the purchased entries, e.g. id 42 becomes
            // "42".
            String courseId = courseDetailModel.getData().getCourseID() + "";
            Gson gson = new Gson();
            MyCourse myCourse =  gson.fromJson(SharedUtil.getMyCourse(getActivity()), MyCourse.class);
            List<MyCourseEntity> mList = myCourse.getData();
            boolean boughtCourse = false;
            for(int i=0;i<mList.size();i++){
                if(courseId.equals(mList.get(i).getCourseId())){
                    boughtCourse = true;
                }
            }
            // Bought courses hide the checkbox, so only courses not yet bought can be favourited.
            if(boughtCourse){
                courseCollect.setVisibility(View.INVISIBLE);
            }else{
                courseCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData(){
        // Wraps the name in Chinese title brackets, e.g. "《Java》".
        courseName.setText("《"+ courseDetailModel.getData().getName() + "》");
        // Joins the period, a resource string and the end date, with every '-' in the date turned
        // into '.'.
        courseCount.setText(courseDetailModel.getData().getCoursePeriod()
                + getString(R.string.course_item2)
                + courseDetailModel.getData().getCourseEnd().replace('-', '.'));
        courseMoney.setText("￥" + courseDetailModel.getData().getDiscount());
        courseIntroduct.setText(courseDetailModel.getData().getCourseDetail());

        Gson gson = new Gson();
        // Parses the favourite list that getBuyStore saved as raw JSON.
        CourseResultModel res = gson.fromJson(SharedUtil.getBuyStore(getActivity()), CourseResultModel.class);
        List<CourseModel> storeList = res.getData();
        for(int i=0;i<storeList.size();i++){
            CourseModel model = storeList.get(i);
            if(courseDetailModel.getData().getCourseID() == model.getCourseId()){
                isStored = true;
                break;
            }
        }
        // The starting state is set before the listener is attached at the next step, so this
        // setChecked does not send a request.
        if(isStored){
            courseCollect.setChecked(true);
            courseCollect.setText("已收藏");
        }else{
            courseCollect.setChecked(false);
            courseCollect.setText("收藏");
        }
        // Each toggle sends a request and changes the label at once, before the server has
        // answered.
        courseCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    storeCourse(true);
                    courseCollect.setText("已收藏");
                } else {
                    storeCourse(false);
                    courseCollect.setText("收藏");
                }
            }
        });
    }

    /**
     * true posts to the store endpoint, false to the cancel endpoint; both send the token and the
     * course id.
     */
    public void storeCourse(boolean storeBool){
        String httpUrl ="";
        if(storeBool){
            httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.STORE_COURSE;
        }else{
            httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.CANCEL_STORE_COURSE;
        }
        Map<String, Object> argMap = new HashMap<String, Object>();
        argMap.put("accesstoken", SharedUtil.getToken(getActivity()) );
        argMap.put("courseId", String.valueOf(courseDetailModel.getData().getCourseID()));
        // courseName is passed as the view the task's dialog is anchored to.
        ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag, courseName, "",
                true, httpUrl, argMap, 1);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                // Maps the response: unparseable or null gives CANCELLED, a true result gives OK,
                // a false result gives ERROR carrying the server's message.
                BaseConstant.TaskResult rawResult = BaseConstant.TaskResult.NOTHING;
                CourseResultModel res = null;
                try{
                    Gson gson = new Gson();
                    res = gson.fromJson(task.getResultsString(), CourseResultModel.class);
                }catch(RuntimeException e){
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }
                if(res != null){
                    if(res.isResult()){
                        rawResult = BaseConstant.TaskResult.OK;
                    }else{
                        rawResult = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(res.getErrmsg());
                    }
                }else{
                    rawResult = BaseConstant.TaskResult.CANCELLED;
                }
                return rawResult;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
                // After a successful change the cached favourite list is refreshed, so it matches
                // the server.
                getBuyStore();
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask task) {
                // An error matching the login-error constant clears the stored token. In every
                // error case the checkbox is hidden and a popup shows the message.
                if(BaseConstant.LOGINERRMSG.equals(task.getErrorMsg())){
                    SharedUtil.clearToken(getActivity());
                }
                courseCollect.setVisibility(View.INVISIBLE);
                PopupwindowTool.showTripWindow(getActivity(), courseName, "",task.getErrorMsg(), true, true, true, 0);
            }
        });
        task.execute();
    }

    /**
     * Fetches the user's favourite list; the cache is written only when the server reports
     * success.
     */
    public void getBuyStore(){
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_BUYSTORE_LIST;
        Map<String, Object> argMap = new HashMap<String, Object>();
        argMap.put("accesstoken", SharedUtil.getToken(getActivity()));
        ShowDialogTask task = new ShowDialogTask(getActivity(), taskTag, courseName, "",
                false, httpUrl, argMap, 2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                BaseConstant.TaskResult rawResult = BaseConstant.TaskResult.NOTHING;
                CourseResultModel res = null;
                try{
                    Gson gson = new Gson();
                    res = gson.fromJson(task.getResultsString(), CourseResultModel.class);
                }catch(RuntimeException e){
                    PublicTools.addToast(getActivity(), getString(R.string.task_item1));
                }
                if(res != null){
                    if(res.isResult()){
                        rawResult = BaseConstant.TaskResult.OK;
                        // Saves the raw response string, which is what initData later parses into
                        // a CourseResultModel.
                        SharedUtil.saveBuyStore(getActivity(), task.getResultsString());
                    }else{
                        rawResult = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(res.getErrmsg());
                    }
                }else{
                    rawResult = BaseConstant.TaskResult.CANCELLED;
                }
                return rawResult;
            }
        });
        // Nothing is left to do here, since the cache was already saved when the result was
        // mapped.
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
            }
        });
        task.execute();
    }
}
