/*
 * Shows a list of courses and opens a course's detail screen when its row is tapped. getView
 * inflates or reuses a row and fills it from the CourseModel at that position: the image loads
 * through Universal Image Loader, and the name, lesson period and start and end dates become text.
 * The adapter only reads the list it was given.
 */
package com.zalrovan.acourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.CourseDetailActivity;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.tool.OptionTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    private List<CourseModel> list;

    public Context context;

    /**
     * Uses the app-wide ImageLoader instance, so loads and caching are shared with other screens.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions headOptions = OptionTools.getHeadOptions(context);

    public CourseListAdapter(Context context, List<CourseModel> courseModels) {
        this.list = courseModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the course, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_hot_list_item, null);

            // The ViewHolder constructor lets Butter Knife fill the annotated fields from the new
            // row, and the tag carries the holder to later reuses.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CourseModel model = list.get(position);

        // The placeholder is set before each load, so a recycled row does not keep the previous
        // course's picture while the new one loads.
        viewHolder.courseImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.friends_sends_pictures_no));
        // An exception thrown by displayImage is printed and the placeholder stays in place.
        try {
            imageLoader.displayImage(model.getPath(), viewHolder.courseImage, headOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The course name is wrapped in 《 》 and the period count is followed by the course_item1
        // string.
        viewHolder.courseName.setText("《" + model.getName() + "》");
        viewHolder.courseCount.setText(model.getCoursePeriod() + context.getResources().getString(R.string.course_item1));
        // Dashes in the date strings become dots, so "a-b-c" shows as "a.b.c".
        viewHolder.courseStart.setText(model.getCourseStart().replace('-', '.'));
        viewHolder.courseEnd.setText(model.getCourseEnd().replace('-', '.'));
        // The listener is set on every bind so it captures this row's current model.
        viewHolder.course_search_list_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CourseDetailActivity.class);
                // The course id is sent as a string under "courseID".
                intent.putExtra("courseID", model.getCourseId() + "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static so a holder keeps no reference to the adapter; its fields are filled by
     * CourseListAdapter$ViewHolder$$ViewInjector.
     */
    public static final class ViewHolder {

        @InjectView(R.id.course_hot_class_image)
        public ImageView courseImage;

        @InjectView(R.id.course_hot_course_name)
        public TextView courseName;

        @InjectView(R.id.course_hot_course_count)
        public TextView courseCount;

        @InjectView(R.id.course_hot_course_start)
        public TextView courseStart;

        @InjectView(R.id.course_hot_course_end)
        public TextView courseEnd;

        @InjectView(R.id.course_search_list_layout)
        public LinearLayout course_search_list_layout;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
