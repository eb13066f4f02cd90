/*
 * Shows the sections and lessons of one course as an expandable list, with every section opened.
 * The course comes from the "data" argument as a CourseDetailModel. initView pulls its section
 * list, then initData sets the adapter over that list and expands each group. The inner adapter
 * reads sectionList directly, so initView must have run, and the list must not change while it is
 * shown.
 */
package com.zalrovan.acourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.base.BaseFragment;
import com.zalrovan.acourse.model.coursedetail.CourseDetailModel;
import com.zalrovan.acourse.model.coursedetail.sectionInfoArray;

import java.util.List;

/**
 * 课程详情: 课程目录 (章节及其课时)
 */
public class CoursedetailIndexFragment extends BaseFragment{
    private View rootView;
    public ExpandableListView courseDirectory;
    private CourseDetailModel courseDetailModel;
    private List<sectionInfoArray> sectionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept. Later calls return the same view, with its list and
        // adapter already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coursedetail_index, null);
            courseDirectory = (ExpandableListView) rootView.findViewById(R.id.course_detail_directory);
        }
        // A kept view may still sit in an earlier container. Adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView(){
        // The arguments must hold a CourseDetailModel under "data". Missing arguments, or a
        // missing data object, end in a NullPointerException here.
        courseDetailModel  = (CourseDetailModel)getArguments().getSerializable("data");
        sectionList = courseDetailModel.getData().getSectionInfoArray();
    }

    @Override
    public void initData(){
        // Groups exist only once the adapter supplies them, so the adapter must be set before the
        // expand loop.
        courseDirectory.setAdapter(new DirectoryAdapter());
        // 默认展开所有章节
        for (int i = 0; i < sectionList.size(); i++) {
            courseDirectory.expandGroup(i);
        }
    }

    /**
     * 目录适配器: 章节为组, 课时为子项
     */
    private class DirectoryAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return sectionList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sectionList.get(groupPosition).getLessonInfoArray().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sectionList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sectionList.get(groupPosition).getLessonInfoArray().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds is false, so the list does not track items
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled: a layout is inflated only when convertView is null. Every shown
            // field is set again below, so no old content is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.course_ex_group, parent, false);
            }
            ImageView groupImg = (ImageView) convertView.findViewById(R.id.group_img);
            TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
            groupName.setText(sectionList.get(groupPosition).getName());
            // The icon is reset on every bind to match the state: list when the group is open,
            // list1 when it is closed.
            if (isExpanded) {
                groupImg.setBackgroundResource(R.mipmap.list);
            } else {
                groupImg.setBackgroundResource(R.mipmap.list1);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.course_ex_item, parent, false);
            }
            TextView itemName = (TextView) convertView.findViewById(R.id.item_name);
            itemName.setText(sectionList.get(groupPosition).getLessonInfoArray().get(childPosition).getName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Lesson rows cannot be selected, so tapping one does not deliver a child click.
            return false;
        }
    }
}
