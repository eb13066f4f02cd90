/*
 * Turns a list of parent course types into rows of course_category_father. Each row shows the
 * entry's value and takes its colours from the entry's choose flag. The list is kept by reference,
 * not copied, so changes to its entries show on the next redraw.
 */
package com.zalrovan.acourse.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovan.acourse.model.course.CourseTypeEntity;
import com.zalrovan.acourse.R;

import java.util.List;

/**
 * Lists the parent course types; the entry whose isChoose() is true is shown highlighted.
 */
public class SpinnerListFatherAdapter extends BaseAdapter {
    private List<CourseTypeEntity> mlist;
    private Activity context;

    public SpinnerListFatherAdapter(Activity context, List<CourseTypeEntity> mlist){
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever entries are added or removed.
        return position;
    }

    //重写getVIew方法使用自定义布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against parent without attaching: the row gets the parent's layout params, and
        // the list adds the row itself. A new row is built on every call, because convertView is
        // not reused.
        View convert = LayoutInflater.from(context).
                inflate(R.layout.course_category_father, parent, false);
        LinearLayout layout = (LinearLayout)convert.findViewById(R.id.course_type_layout);
        TextView textView = (TextView)convert.findViewById(R.id.course_type_item);

        textView.setText(mlist.get(position).getValue());

        // 选中的父项白底蓝字, 其余灰底黑字
        if (mlist.get(position).isChoose()) {
            layout.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.title_color));
        }else {
            layout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            textView.setTextColor(Color.BLACK);
        }
        return  convert;
    }

}
