/*
 * Binds a course's sections and their lessons into a two-level expandable list, where each lesson
 * row has play, download and stop controls. A click changes the lesson model's status in place (0
 * not downloaded, 1 waiting or downloading, 2 finished), redraws that row through downClick, and
 * sends a FileInfo to DownloadService with the action ACTION_START or ACTION_STOP. Play opens
 * VideoPlayerActivity unless the Wi-Fi-only setting is on while Wi-Fi is off. When isFrozen is 2
 * or 3, the play and download icons are swapped and both buttons are made unclickable on every
 * row.
 */
package com.zalrovan.acourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.VideoPlayerActivity;
import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.model.coursedetail.lessonInfoArray;
import com.zalrovan.acourse.model.coursedetail.sectionInfoArray;
import com.zalrovan.acourse.service.DownloadService;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;
import com.zalrovan.acourse.util.SharedUtil;
import com.zalrovan.acourse.view.RoundProgressBarView;

import java.util.List;

/**
 * 课程主页ExpandableListViewAdapter
 */
public class CourseMyDetailExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Section list kept by reference, so the status changes that clicks make to lesson models land
     * in the caller's list.
     */
    private List<sectionInfoArray> sectionInfoArray;      //课时列表
    /**
     * Passed as a string into every FileInfo that is built for start and stop requests.
     */
    private final int courseId;
    /**
     * Only the values 2 and 3 matter here: they grey out and disable play and download on every
     * lesson row, and any other value enables them.
     */
    private int isFrozen;

    public CourseMyDetailExpandableAdapter(Context context, List<sectionInfoArray> mlist, int courseId, int isFrozen) {
        this.context = context;
        this.sectionInfoArray = mlist;
        this.courseId = courseId;
        this.isFrozen = isFrozen;
    }

    @Override
    public int getGroupCount() {
        return sectionInfoArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sectionInfoArray.get(groupPosition).getLessonInfoArray().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sectionInfoArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition);
    }

    /**
     * Group and child ids come from the section and lesson ids, which is why hasStableIds reports
     * true.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return sectionInfoArray.get(groupPosition).getSectionid();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_ex_group, null);
        }
        ImageView groupImg = (ImageView) convertView.findViewById(R.id.group_img);
        TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
        groupName.setText(sectionInfoArray.get(groupPosition).getName());
        // The list image is shown while the section is expanded and list1 while it is collapsed,
        // reset on every bind because group views are reused.
        if (isExpanded) {            //设置指示Image的图片
            groupImg.setBackgroundResource(R.mipmap.list);
        } else {
            groupImg.setBackgroundResource(R.mipmap.list1);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is made once per inflated row and stored as its tag, so reused rows skip
        // findViewById. A max of 100 means the lesson progress is read as a percentage.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_my_ex_item, null);
            holder = new ViewHolder(
                    (TextView) convertView.findViewById(R.id.item_name),
                    (RoundProgressBarView) convertView.findViewById(R.id.item_mycourse_down_progress),
                    (ImageView) convertView.findViewById(R.id.item_mycourse_play),
                    (ImageView) convertView.findViewById(R.id.item_mycourse_down),
                    (ImageView) convertView.findViewById(R.id.item_mycourse_down_waittime),
                    (RelativeLayout) convertView.findViewById(R.id.item_mycourse_down_layout)
            );
            holder.mProgressBar.setMax(100);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy so the anonymous listeners below can reach this row's views.
        final ViewHolder finalHolder = holder;
        // 每次绑定都重新设置，避免复用的View播放旧位置的课时
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the Wi-Fi-only preference on and no Wi-Fi, only a notice anchored on the
                // play button is shown and no video starts. Otherwise the lesson path and name go
                // to the player as the extras path and title.
                if (SharedUtil.isPlayVideoInWifi(context) && !PublicTools.isWifiConnected(context)){
                    PopupwindowTool.showTripWindow(context, finalHolder.mPlayBtn,"","您已设置仅在WIFI下观看在线视频，请确认您的手机是否已连接WIFI",true,true,true,0);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, VideoPlayerActivity.class);
                    intent.putExtra("path", sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getPath());
                    intent.putExtra("title", sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getName());
                    context.startActivity(intent);
                }
            }
        });
        holder.mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off Wi-Fi, a confirm window is shown, and the download starts only from its sure
                // callback, whose position argument is not used. On Wi-Fi it starts at once.
                if(!PublicTools.isWifiConnected(context)) {
                    final PopupwindowTool popwindow = new PopupwindowTool();
                    popwindow.showSureWindow(context, finalHolder.mDownloadBtn, "",
                            "您目前没有连接WIFI，是否仍然进行下载？", true,true,false,0);
                    popwindow.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {
                        @Override
                        public void onClick(int position) {
                            startDownload(groupPosition,childPosition,finalHolder);
                        }
                    });
                }else {
                    startDownload(groupPosition,childPosition,finalHolder);
                }
            }
        });
        // Cancels a waiting lesson: status goes back to 0, so downClick shows the download button
        // again, and ACTION_STOP carries the same FileInfo fields that startDownload sends.
        holder.mWaitTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).setStatus(0);
                downClick(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getStatus(), finalHolder);
                Intent intent = new Intent(context, DownloadService.class);
                intent.setAction("ACTION_STOP");
                FileInfo fileInfo = new FileInfo(String.valueOf(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid()),
                        String.valueOf(sectionInfoArray.get(groupPosition).getSectionid()),
                        String.valueOf(courseId),
                        sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getPath(),
                        sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getName(),
                        0L, 0,childPosition,groupPosition);
                intent.putExtra("fileInfo", fileInfo);
                context.startService(intent);
            }
        });
        // The progress ring stops a running download in exactly the same way the wait icon stops a
        // queued one.
        holder.mProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).setStatus(0);
                downClick(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getStatus(), finalHolder);
                Intent intent = new Intent(context, DownloadService.class);
                intent.setAction("ACTION_STOP");
                FileInfo fileInfo = new FileInfo(String.valueOf(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid()),
                        String.valueOf(sectionInfoArray.get(groupPosition).getSectionid()),
                        String.valueOf(courseId),
                        sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getPath(),
                        sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getName(),
                        0L, 0,childPosition,groupPosition);
                intent.putExtra("fileInfo", fileInfo);
                context.startService(intent);
            }
        });


        // Progress must be set on the bar before downClick, because downClick reads the bar to
        // tell waiting from downloading. Status 1 with progress 0 shows the wait icon, and status
        // 1 with progress 35 shows the progress layout.
        holder.mFileName.setText(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getName());
        holder.mProgressBar.setProgress(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getProgress());
        downClick(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getStatus(), holder);
        // For status 2, downClick has already hidden the download button as GONE, and downOver
        // then makes it INVISIBLE, so its space stays reserved.
        downOver(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getStatus(),holder);
        // Applied on every bind, since a reused row may still carry the other frozen state's icons
        // and clickability.
        if (isFrozen == 3 || isFrozen == 2) {
            holder.mPlayBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.play11_1));
            holder.mDownloadBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.download_1));
            holder.mPlayBtn.setClickable(false);
            holder.mDownloadBtn.setClickable(false);
        }else{
            holder.mPlayBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.play11));
            holder.mDownloadBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.download));
            holder.mPlayBtn.setClickable(true);
            holder.mDownloadBtn.setClickable(true);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lesson rows are not selectable, so every action on them goes through the button
        // listeners set in getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * 下载点击事件
     *
     * @param status
     * @param holder
     */
    public void downClick(int status, ViewHolder holder) {
        // Picks the single control to show from the status and the bar's current progress. Status
        // 2, or any value other than 0 or 1, falls to the last branch and hides all three
        // controls.
        if (status == 0) {//该未下载
            holder.mDownloadBtn.setVisibility(View.VISIBLE);
            holder.mLayout.setVisibility(View.GONE);
            holder.mWaitTimeBtn.setVisibility(View.GONE);
        } else if (status == 1 && holder.mProgressBar.getProgress() == 0) {//等待中
            holder.mDownloadBtn.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.GONE);
            holder.mWaitTimeBtn.setVisibility(View.VISIBLE);
        } else if (status == 1 && holder.mProgressBar.getProgress() > 0) {//下载中
            holder.mDownloadBtn.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.mWaitTimeBtn.setVisibility(View.GONE);
        } else {//下载完成
            holder.mDownloadBtn.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.GONE);
            holder.mWaitTimeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 下载完成
     *
     * @param status
     * @param holder
     */
    public void downOver(int status, ViewHolder holder) {
        // Acts only on status 2 and leaves other rows as downClick drew them.
        if (status == 2) {// 下载完成
            holder.mDownloadBtn.setClickable(false);
            holder.mDownloadBtn.setVisibility(View.INVISIBLE);
            holder.mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cached views of one lesson row: name, progress ring, play, download, wait icon, and the
     * layout that wraps the ring.
     */
    class ViewHolder {
        TextView mFileName;
        RoundProgressBarView mProgressBar;
        ImageView mPlayBtn;
        ImageView mDownloadBtn;
        ImageView mWaitTimeBtn;
        RelativeLayout mLayout;

        public ViewHolder(TextView mFileName, RoundProgressBarView mProgressBar,ImageView mPlayBtn, ImageView mDownloadBtn, ImageView mWaitTimeBtn, RelativeLayout mLayout) {
            this.mFileName = mFileName;
            this.mProgressBar = mProgressBar;
            this.mPlayBtn = mPlayBtn;
            this.mDownloadBtn = mDownloadBtn;
            this.mLayout = mLayout;
            this.mWaitTimeBtn = mWaitTimeBtn;
        }
    }

    /**
     * Sets status 1 before redrawing, so a lesson whose bar is still at 0 shows the wait icon
     * right away. The FileInfo then holds the lesson, section and course ids as strings, the path,
     * the name, two zero values, and the child and group positions in that order.
     */
    public void startDownload(int groupPosition , int childPosition,ViewHolder holder){
        sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).setStatus(1);
        downClick(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getStatus(),holder);
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_START");
        FileInfo fileInfo = new FileInfo(String.valueOf(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid()),
                String.valueOf(sectionInfoArray.get(groupPosition).getSectionid()),
                String.valueOf(courseId),
                sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getPath(),
                sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getName(),
                0L, 0,childPosition,groupPosition);
        intent.putExtra("fileInfo", fileInfo);
        context.startService(intent);
    }
}
