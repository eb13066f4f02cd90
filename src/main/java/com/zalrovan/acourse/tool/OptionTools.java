package com.zalrovan.acourse.tool;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalrovan.acourse.R;

/**
 * Display options for the image loader.
 */
public class OptionTools {

    /**
     * Options for course pictures: the "no picture" placeholder while loading, for an empty
     * address and on failure; cached in memory and on disk. The context is not needed (and
     * CourseListAdapter's field initializer passes null).
     */
    public static DisplayImageOptions getHeadOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.friends_sends_pictures_no)
                .showImageForEmptyUri(R.mipmap.friends_sends_pictures_no)
                .showImageOnFail(R.mipmap.friends_sends_pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
