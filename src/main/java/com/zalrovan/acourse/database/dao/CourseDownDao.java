/*
 * Keeps one lazily created instance that holds the Context from the first getInstance call. Later
 * calls return that instance and ignore their context, and it offers no other operations.
 */
package com.zalrovan.acourse.database.dao;

import android.content.Context;

public class CourseDownDao {
    private Context context;
    private static CourseDownDao dao = null;

    private CourseDownDao(Context context) {
        this.context = context;
    }

    public static CourseDownDao getInstance(Context context) {
        if (dao == null) {
            dao = new CourseDownDao(context);
        }
        return dao;
    }


}
