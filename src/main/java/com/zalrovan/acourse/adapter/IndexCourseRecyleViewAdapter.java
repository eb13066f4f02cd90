/*
 * Shows a list of CourseModel entries in a RecyclerView, one card per course with an image, a
 * bracketed name, a lesson count and start and end dates. Item clicks are passed by position to an
 * OnItemClickListener set by the caller; with none set they are dropped.
 */
package com.zalrovan.acourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.model.course.CourseModel;
import com.zalrovan.acourse.tool.OptionTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

 public   class IndexCourseRecyleViewAdapter extends RecyclerView.Adapter<IndexCourseRecyleViewAdapter.ViewHolder> {

    private List<CourseModel> mlist;
     /**
      * Shared ImageLoader instance used to load course images into the cards asynchronously.
      */
     private ImageLoader imageLoader = ImageLoader.getInstance();
     private Context context;
    private DisplayImageOptions headOptions;

    public IndexCourseRecyleViewAdapter(List<CourseModel> list,Context context){
        this.mlist = list;
        this.context = context;
        initOptions();
    }


    @Override
    public IndexCourseRecyleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.course_hot_list_item,parent,false);
        // The row listener is set up in the ViewHolder constructor, so it is attached once per
        // created card, not on every bind.
        IndexCourseRecyleViewAdapter.ViewHolder holder = new IndexCourseRecyleViewAdapter.ViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexCourseRecyleViewAdapter.ViewHolder holder, int position) {
        try {
            // The image load is wrapped so that a failure only prints a trace and the text fields
            // below are still bound.
            imageLoader.displayImage(mlist.get(position).getPath(), holder.courseImage, headOptions);
        }catch (Exception e){
            e.printStackTrace();
        }

             // The name is wrapped in 《》, the count is the period followed by the course_item1
             // string, and every hyphen in the dates becomes a dot, so 3-1 reads 3.1.
             holder.courseName.setText("《"+mlist.get(position).getName()+"》");
            holder.courseCount.setText(mlist.get(position).getCoursePeriod()+context.getResources().getString(R.string.course_item1));
            holder.courseStart.setText(mlist.get(position).getCourseStart().replace('-','.'));
            holder.courseEnd.setText(mlist.get(position).getCourseEnd().replace('-','.'));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView courseImage;
        public TextView courseName,courseCount,courseStart,courseEnd;

        public ViewHolder(View itemView) {
            super(itemView);
            courseImage = (ImageView) itemView.findViewById(R.id.course_hot_class_image);
            courseName = (TextView) itemView.findViewById(R.id.course_hot_course_name);
            courseCount = (TextView) itemView.findViewById(R.id.course_hot_course_count);
            courseStart = (TextView) itemView.findViewById(R.id.course_hot_course_start);
            courseEnd = (TextView) itemView.findViewById(R.id.course_hot_course_end);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the card is clicked, not captured at bind time, so
                    // it follows the holder's current place in the list.
                    doOnItemClickListener(getPosition());
                }
            });
        }
    }

    /**
     * Display options are fetched once from OptionTools in the constructor and reused for every
     * image.
     */
    private void initOptions(){
        headOptions = OptionTools.getHeadOptions(context);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Safe to call before any listener is set; the click is then ignored.
     */
    public void doOnItemClickListener(int index){
        if (onItemClickListener != null){
            onItemClickListener.onClick(index);
        }
    }

    public interface OnItemClickListener{
        void onClick(int index);
    }

}
