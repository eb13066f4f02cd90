/*
 * Lists MessageModel titles with an unread marker and, in operation mode set through setOP, a
 * checkbox on each row. A checkbox tap flips the model's own checked flag, so the caller reads the
 * selection from the list, not from views. Each getView inflates a fresh row and ignores
 * convertView.
 */
package com.zalrovan.acourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.model.message.MessageModel;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<MessageModel> mlist;
    private Context mContext;
    private boolean isOP;

    public MessageAdapter(Context context, List<MessageModel> mDatas){
        mlist = mDatas;
        mContext = context;
    }

    /**
     * Shows or hides every row's checkbox; existing rows change only when getView runs again.
     */
    public void setOP(boolean isOP){
        this.isOP = isOP;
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
                View convert = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item,parent,false);
        final MessageModel messageModel = mlist.get(position);
        TextView title = (TextView) convert.findViewById(R.id.message_item_title);
        title.setText(messageModel.getTitle());
                final CheckBox checkbox = (CheckBox) convert.findViewById(R.id.message_item_checkbox);
        checkbox.setChecked(messageModel.isChecked());
                ImageView unreadImg = (ImageView) convert.findViewById(R.id.message_unread);
        if(isOP){
            checkbox.setVisibility(View.VISIBLE);
        }else{
            checkbox.setVisibility(View.GONE);
        }
        // Readflg 0 marks an unread message and shows the dot. Any other value hides it as
        // INVISIBLE, so the row layout keeps its place.
        if(messageModel.getReadflg() == 0){
            unreadImg.setVisibility(View.VISIBLE);
        }else{
            unreadImg.setVisibility(View.INVISIBLE);
        }
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the model rather than the checkbox. The two agree because
                // setChecked copies the model state on every bind.
                boolean isCheck = messageModel.isChecked();
                messageModel.setIsChecked(!isCheck);
            }
        });

        return convert;
    }
}
