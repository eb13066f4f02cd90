/*
 * Shows one course's details. onCreate inflates the layout, binds the views, reads the course id
 * from the launching intent and sends a ShowDialogTask request for that course. When the reply
 * parses and its result flag is true, the model is stored in courseDetailModel. initDetailData
 * then builds the two-page ViewPager and the title bar tabs, takes the trial video path, and
 * starts a worker thread that downloads the cover image and passes it to the main thread through
 * the Handler. The click handlers use that loaded state to play the trial video, phone support,
 * open the online contact screen, buy the course or leave.
 */
package com.zalrovan.acourse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.login.LoginActivity;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.fragment.CoursedetailIndexFragment;
import com.zalrovan.acourse.fragment.CoursedetailIntoduceFragment;
import com.zalrovan.acourse.model.coursedetail.CourseDetailModel;
import com.zalrovan.acourse.task.ShowDialogTask;
import com.zalrovan.acourse.tool.ImageTools;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.BaseConstant;
import com.zalrovan.acourse.util.JacksonUtil;
import com.zalrovan.acourse.util.LogUtil;
import com.zalrovan.acourse.util.SharedUtil;
import com.zalrovan.acourse.view.TitleBarView;
import com.widget.vitamio.MediaController;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：课程详细信息
 */
public class CourseDetailActivity extends FragmentActivity implements
        MediaPlayer.OnCompletionListener {
    /**
     * The injector assigns these fields directly, so they must stay non-private and keep these
     * names and types.
     */
    @InjectView(R.id.course_course_detail_ll)           public LinearLayout detailLayout;
    @InjectView(R.id.course_course_detail_arrow)        public ImageView backImage;
    @InjectView(R.id.course_course_detail_titlebar)     public TitleBarView detailTitlaBar;
    @InjectView(R.id.course_course_detail_viewpager)    public ViewPager detailViewPager;
    @InjectView(R.id.course_course_video_view)          public ImageView detailVideo;
    @InjectView(R.id.course_tel)                        public TextView courseTel;
    @InjectView(R.id.course_qq)                         public ImageView courseQQ;


    /**
     * Null until the detail request succeeds; initDetailData, the pager fragments and playVideo
     * read it only after that point.
     */
    public CourseDetailModel courseDetailModel;
    /**
     * Written by the cover download thread in initDetailData and read by handler on the main
     * thread.
     */
    public Bitmap imageBitmap;
    public String taskTag = "CourseDetailActivity";
    private  CoursedetailIntoduceFragment coursedetailIntoduceFragment;
    private  CoursedetailIndexFragment coursedetailIndexFragment;
    /**
     * Holds the tab drawables given to the title bar; initDetailData appends the two entries after
     * a successful load.
     */
    private  List<Drawable> drawableList = new ArrayList<>();

    private GestureDetector mGestureDetector; // 用户滑动屏幕，改变音量大小和亮度大小，手势检测
    private int mMaxVolume;                  // 最大音量
    private int mVolume = -1;                // 当前音量
    private float mBrightness = -1f;         // 当前屏幕亮度
    private AudioManager mAudioManager;      // 音频管理器
    private int mLayout = 3;
    private MediaController mMediaController;// 视频播放控件
    /**
     * Trial video path; it stays null until initDetailData runs, which makes playVideo do nothing
     * before the detail has loaded.
     */
    private String path;
    private String titel;
    /**
     * Taken from the intent extra "courseID", sent to the server as "courseId" and forwarded to
     * CourseBuyActivity.
     */
    private String courseID;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * it ignores the message code and just shows imageBitmap, which the worker set before
     * signalling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            detailVideo.setImageBitmap(imageBitmap);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because the injector's lookups are all required
        // ones.
        setContentView(R.layout.course_activity_course_detail);
        ButterKnife.inject(this);
        initView();
        // initData hands the injected detailLayout to the request task, so it has to come after
        // inject.
        initData();
    }

    private void initView() {
    }

    private void initData() {
        // Null if the launching intent has no "courseID" extra; the request is still built with
        // that value.
        courseID = getIntent().getStringExtra("courseID");
        getCourseDetail(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * 初始化详情页数据
     */
    private void initDetailData() {
        // The adapter puts courseDetailModel into each fragment as it creates them, so the adapter
        // is set only here, after the model has been stored.
        detailViewPager.setAdapter(new CourseDetailActivity.MyPagerAdapter(getSupportFragmentManager(), this));
        drawableList.add(getResources().getDrawable(R.drawable.acourse_style_course_detail_item1));
        drawableList.add(getResources().getDrawable(R.drawable.acourse_style_course_detail_item2));
        detailTitlaBar.init(this,drawableList,detailViewPager,0);

        //视频
        path = courseDetailModel.getData().getCourseTrial().getPath();
        // Downloads the cover image off the main thread. The path read just above assumes the
        // reply carries data and courseTrial, and setting it is what enables playVideo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载网络图片
                imageBitmap = ImageTools.getImage(courseDetailModel.getData().getPath());
                // The worker only stores the bitmap and signals; the ImageView is updated in
                // handler on the main thread.
                handler.sendEmptyMessage(1);
            }
        }).start();


        // MediaController是音乐播放的一个控件工具条，提供的有播放暂停，快进，拖动等
        mMediaController = new MediaController(this);
        detailVideo.requestFocus();


        // 音频
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }
    /**
     * 获取课程详情数据
     */
    public void getCourseDetail(final boolean isProgress){
        // 3: 网络请求参数化准备
        String httpUrl = BaseConstant.SERVICE_HOST_IP_LAN + BaseConstant.GET_COURSE_DETAIL;
        Map<String, Object> argMap = new HashMap<String, Object>();
        argMap.put("courseId",courseID);

        final ShowDialogTask task = new ShowDialogTask(this, taskTag, detailLayout, "", isProgress,
                httpUrl, argMap, 2);
        task.setOnBackgroundListener(new ShowDialogTask.OnBackgroundListener() {
            @Override
            public BaseConstant.TaskResult onBackground(ShowDialogTask task) {
                // Maps the reply to a TaskResult: a parse that throws or yields null gives
                // CANCELLED, a false result flag gives ERROR with the server's errmsg, and only a
                // true flag gives OK and stores the model.
                CourseDetailModel res = null;
                BaseConstant.TaskResult result = BaseConstant.TaskResult.NOTHING;
                try {
                    JacksonUtil jacksonUtil = JacksonUtil.getInstance();
                    res = jacksonUtil.readValue(task.getResultsString(), CourseDetailModel.class);
                    LogUtil.d(task.getResultsString());
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught; the user sees the task_item1 toast and res
                    // stays null, so the result becomes CANCELLED.
                    PublicTools.addToast(CourseDetailActivity.this, getString(R.string.task_item1));
                }
                if (res != null) {
                    if (res.getResult()) {
                        result = BaseConstant.TaskResult.OK;
                        // Stored before OK is returned so that initDetailData, called from onOK,
                        // can read it.
                        courseDetailModel = res;
                        JacksonUtil jacksonUtil = JacksonUtil.getInstance();
                        LogUtil.d("detail ***********OK"+jacksonUtil.writeValueAsString(courseDetailModel));
                        LogUtil.d("detail ***********OK");

                    } else {
                        result = BaseConstant.TaskResult.ERROR;
                        task.setErrorMsg(res.getErrmsg()); // 设置错误标识msg（根据需要）

                        LogUtil.d("detail ***********ERROR");
                    }
                } else {
                    result = BaseConstant.TaskResult.CANCELLED;

                    LogUtil.d("detail ***********CANCELLED");
                }

                return result;
            }
        });
        task.setOnOKListener(new ShowDialogTask.OnOKListener() {
            @Override
            public void onOK(ShowDialogTask task) {
                LogUtil.d("detail ***********OK");
                // Only this success path builds the pager and sets path; after ERROR or CANCELLED
                // the views stay unfilled and playVideo does nothing.
                initDetailData();
            }
        });
        task.setOnERRORListener(new ShowDialogTask.OnErrorListener() {
            @Override
            public void onError(ShowDialogTask task) {
                LogUtil.d("detail ***********RRROR");

            }
        });
        task.setOnDoneListener(new ShowDialogTask.OnDoneListener() {
            @Override
            public void onDone(ShowDialogTask task) {

            }
        });
        task.execute();
    }

    /**
     * 调用视屏播放（当前Acitivity未启动实例）
     */
    @OnClick(R.id.course_detail_play)
    public void playVideo(){
        if (null != path) {
            // If the user chose Wi-Fi-only playback and the phone is not on Wi-Fi, a notice window
            // is shown and the player does not start.
            if (SharedUtil.isPlayVideoInWifi(CourseDetailActivity.this) == true) {
                // 判断：手机是否连接WIFI？
                if (PublicTools.isWifiConnected(CourseDetailActivity.this) == false) {
                    // 撑开左右pupwindow
                    PopupwindowTool.showTripWindow(CourseDetailActivity.this, detailLayout, "", "您已设置仅在WIFI下观看在线视频，请确认您的手机是否已连接WIFI",
                            true, true, true, 0);

                    return;
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, VideoPlayerActivity.class);
            // 临时传参
            intent.putExtra("path", path);
            // The title comes from the same courseTrial entry as the path.
            intent.putExtra("title", courseDetailModel.getData().getCourseTrial().getName());
            startActivity(intent);
        }
    }

    /**
     * 使用电话联系
     */
    @OnClick(R.id.course_tel)
    public void contactByTel(){
        // The number is read from the text view at click time, so whatever text it holds then is
        // what gets dialled.
        final String telnum = courseTel.getText().toString();
        // 撑开中间popupwindow
        PopupwindowTool popwindow = new PopupwindowTool();
        // Nothing is dialled until the user confirms in this window.
        popwindow.showSureWindow(CourseDetailActivity.this, detailLayout, "", "是否拨打客服电话" + telnum + " ？", true, true,
                false, 0);
        popwindow.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
            @Override
            public void onClick(int position) {
                // Dashes are stripped for the URI, so the text "12-34" becomes "tel:1234";
                // ACTION_CALL starts the call rather than only opening the dialer.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telnum.replace("-","")));
                startActivity(intent);
            }
        });
    }

    /**
     * 使用QQ联系
     */
    @OnClick(R.id.course_qq)
    public void contactByQQ(){
        Intent intent = new Intent();
        intent.setClass(CourseDetailActivity.this, ContactOnlineActivity.class);
        startActivity(intent);
    }

    /**
     *课程订单页面跳转
     */
    @OnClick(R.id.course_buy_btn)
    public void buyCourse(){
        // 登录 验证是否处于登陆状态
        if (SharedUtil.getToken(CourseDetailActivity.this).isEmpty()) {
            // An empty stored token is treated as not logged in, so the login screen opens instead
            // of the order screen.
            Intent intent = new Intent();
            intent.setClass(CourseDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // 跳转到订单界面
            Intent intent = new Intent();
            intent.setClass(CourseDetailActivity.this, CourseBuyActivity.class);
            // CourseBuyActivity receives the id under "courseId", unlike the "courseID" key this
            // activity is started with.
            intent.putExtra("courseId",courseID);
            startActivity(intent);
        }
    }

    /**
     * 返回上一页
     */
    @OnClick(R.id.course_course_detail_arrow)
    public void goback(){
        finish();
    }
    /**
     * pageradapter 课程介绍页码适配器*
     **/
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two entries fix the page count at 2, so the pager asks only for positions 0 and 1;
         * both titles are empty.
         */
        private final String[] titles = {"", ""};
        Context context;

        public MyPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    // Each fragment is created once and cached in the activity's fields, so later
                    // calls for the same position return the same instance, holding the model it
                    // was given at creation.
                    if(coursedetailIntoduceFragment == null) {
                        Bundle bundle = new Bundle();
                        // The model travels as a Serializable argument, so CourseDetailModel has
                        // to stay serializable.
                        bundle.putSerializable("data", courseDetailModel);
                        coursedetailIntoduceFragment = new CoursedetailIntoduceFragment();
                        coursedetailIntoduceFragment.setArguments(bundle);
                    }
                    fragment=coursedetailIntoduceFragment;
                    break;
                case 1:
                    if(coursedetailIndexFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", courseDetailModel);
                        coursedetailIndexFragment = new CoursedetailIndexFragment();
                        coursedetailIndexFragment.setArguments(bundle);
                    }
                    fragment=coursedetailIndexFragment;
                    break;
                // Not reached with a count of 2; it returns the cached second page as it is.
                default:
                    fragment=coursedetailIndexFragment;
            }
             return fragment;
          }
    }
}
