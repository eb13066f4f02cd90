/*
 * Lists downloaded lessons grouped by section in an expandable list, and lets the user play or
 * delete each lesson. Groups are the entries of sectionInfoArray and children are each section's
 * lesson list; the click handlers change that same list object. Play checks the stored file path
 * first, and a missing file is cleaned up the way a delete is. Both cleanup paths remove the
 * download record through DownloadDao, drop the lesson, drop a section left with no lessons,
 * broadcast "courseDelete" once no sections remain, and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.zalrovan.acourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovan.acourse.R;
import com.zalrovan.acourse.activity.VideoPlayerActivity;
import com.zalrovan.acourse.database.dao.DownloadDao;
import com.zalrovan.acourse.database.dao.DownloadDaoImpl;
import com.zalrovan.acourse.model.coursedetail.lessonInfoArray;
import com.zalrovan.acourse.model.coursedetail.sectionInfoArray;
import com.zalrovan.acourse.tool.PublicTools;
import com.zalrovan.acourse.tool.popupwindow.PopupwindowTool;

import java.io.File;
import java.util.List;

public class CourseDownloadExpandableAdapter extends
		BaseExpandableListAdapter {

	private Context context;
	/**
	 * Holds the caller's list by reference, so lessons and sections removed by the click handlers
	 * also disappear from the caller's list.
	 */
	private List<sectionInfoArray> sectionInfoArray;
	private final int courseId ;

	public CourseDownloadExpandableAdapter(Context context,
			List<sectionInfoArray> sectionInfoArrays, int courseId) {
		super();
		this.context = context;
		this.sectionInfoArray = sectionInfoArrays;
		this.courseId = courseId;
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

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids come from the section and lesson ids in the data rather than from
		// positions, which is what lets hasStableIds() return true.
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
		// A recycled group row is reused when offered, so the name and indicator are set on every
		// call, because a recycled row still shows another section's values.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.course_ex_group, null);
		}

		// 获取控件
		ImageView group_indicator = (ImageView) view
				.findViewById(R.id.group_img);
		TextView group_name = (TextView) view.findViewById(R.id.group_name);
		group_name.setText(sectionInfoArray.get(groupPosition).getName());
		if(isExpanded){
			group_indicator.setBackgroundResource(R.mipmap.list);
		}else{
			group_indicator.setBackgroundResource(R.mipmap.list1);
		}

		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// The first inflation stores the three widgets in a ViewHolder kept in the row's tag, so a
		// recycled row skips the findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.course_my_local_ex_item, null);
			holder = new ViewHolder(
					(TextView) view.findViewById(R.id.item_local_name),
					(ImageView) view.findViewById(R.id.item_mycourse_local_play),
					(ImageView) view.findViewById(R.id.item_mycourse_local_delete));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.mFileName.setText(sectionInfoArray.get(groupPosition)
				.getLessonInfoArray().get(childPosition).getName());
		// Both listeners are set again on every bind, so the captured groupPosition and
		// childPosition always match the data as it was at this bind; after notifyDataSetChanged
		// the rows bind again with fresh positions.
		holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String filePath = sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getPath();
				File file = new File(filePath);
				// A lesson whose file is no longer on disk is not played: the user is told to
				// download it again, and its record and list entry are removed.
				if(!file.exists()){
					PublicTools.addToast(context, "文件已被删除，请重新下载");
					DownloadDao mDownDao = new DownloadDaoImpl(context);
					// The DAO takes the lesson id as a string, so lesson id 42 is passed as "42".
					mDownDao.deleteDownload(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid()+"");
					// Because childPosition is an int, remove() removes by index, not by matching
					// an object.
					sectionInfoArray.get(groupPosition).getLessonInfoArray().remove(childPosition);
					if (sectionInfoArray.get(groupPosition).getLessonInfoArray().size() == 0) {
						//针对某个课程全删完的情况，不允许出现空的课程
						sectionInfoArray.remove(groupPosition);
					}
					// This check runs after the section removal, so the broadcast fires only when
					// the last lesson of the last section is gone.
					if (sectionInfoArray.size() == 0) {
						//已没有任何课程时发出通知
						Intent intent = new Intent("courseDelete");
						context.sendBroadcast(intent);
					} 
					notifyDataSetChanged();
				}else{
					// The player receives the file path under "path" and the lesson name under
					// "title".
					Intent intent = new Intent();
					intent.setClass(context, VideoPlayerActivity.class);
					intent.putExtra("path", sectionInfoArray.get(groupPosition)
							.getLessonInfoArray().get(childPosition).getPath());
					intent.putExtra("title", sectionInfoArray.get(groupPosition)
							.getLessonInfoArray().get(childPosition).getName());
					context.startActivity(intent);
				}
			}
		});
		holder.mDeleteBtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion waits for confirmation: the removal runs only in the
						// OnSureClickListener callback of the popup anchored on the delete button.
						PopupwindowTool popupwindowTool = new PopupwindowTool();
						popupwindowTool.showSureWindow(context, holder.mDeleteBtn, "", "确定要删除所选课程吗？", true, true, false, 0);
						popupwindowTool.setOnSureClickListener(new PopupwindowTool.OnSureClickListener() {

							@Override
							public void onClick(int which) {
								DownloadDao mDownDao = new DownloadDaoImpl(context);
								mDownDao.deleteDownload(sectionInfoArray.get(groupPosition).getLessonInfoArray().get(childPosition).getLessonid()+"");
								File file = new File(sectionInfoArray.get(groupPosition)
										.getLessonInfoArray().get(childPosition).getPath()
										+ "");
								// The file is deleted only if it exists, so a file that is already
								// gone does not stop the record and the list entry from being
								// removed.
								if (file.exists()) {
									file.delete();
								}
	 							// The order matches the play handler: record, file, lesson, then a
	 							// section left empty.
	 							sectionInfoArray.get(groupPosition).getLessonInfoArray().remove(childPosition);

								if (sectionInfoArray.get(groupPosition).getLessonInfoArray().size() == 0) {
									//针对某个课程全删完的情况，不允许出现空的课程
									sectionInfoArray.remove(groupPosition);
								}
								if (sectionInfoArray.size() == 0) {
									//已没有任何课程时发出通知
									Intent intent = new Intent("courseDelete");
									context.sendBroadcast(intent);
								} 
								notifyDataSetChanged();
							}
						});
					}
				});

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows do not take selection, so play and delete act only through their own buttons.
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
		// 当列表被展开时触发
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// 当列表被关闭时触发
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
	 * Caches the name label and the play and delete buttons of one child row.
	 */
	class ViewHolder {
		TextView mFileName;
		ImageView mPlayBtn;
		ImageView mDeleteBtn;

		public ViewHolder(final TextView mFileName, final ImageView mPlayBtn, final ImageView mDeleteBtn) {
			super();
			this.mFileName = mFileName;
			this.mPlayBtn = mPlayBtn;
			this.mDeleteBtn = mDeleteBtn;
		}
	}
}
