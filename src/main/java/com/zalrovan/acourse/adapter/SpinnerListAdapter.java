/*
 * Backs a list of CourseType options where each row shows the value text and a tick that appears
 * only when isChoose is true. setData swaps in a new list and refreshes, and getData hands the
 * current list back so the caller can change choices. Rows are inflated anew on every getView.
 */
package com.zalrovan.acourse.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.model.course.CourseType;

import java.util.List;

public class SpinnerListAdapter extends BaseAdapter {
    private List<CourseType> mlist;
    private Activity context;
    private static int temp = -1;

    public SpinnerListAdapter(Activity context,List<CourseType> mlist){
        this.context = context;
        this.mlist = mlist;
    }

    /**
     * Replaces the list reference and makes the attached view redraw all rows from it.
     */
    public void setData(List<CourseType> list){
        this.mlist = list;
        notifyDataSetChanged();
    }
    public List<CourseType> getData(){
        return  mlist;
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
        return position;
    }

    //重写getVIew方法使用自定义布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

                View convert = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.course_spinner_list_item,parent,false);
        TextView textView = (TextView)convert.findViewById(R.id.course_type_item);
        ImageView imageView = (ImageView)convert.findViewById(R.id.course_type_item_tick);

        textView.setText(mlist.get(position).getValue());


        // Unchosen rows hide the tick as INVISIBLE, which keeps its space in the row.
        if (mlist.get(position).isChoose()) {
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }
        return  convert;
    }

}
