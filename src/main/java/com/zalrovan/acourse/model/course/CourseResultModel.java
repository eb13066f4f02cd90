/*
 * Carries one page of CourseModel entries with a success flag and an error message, using the same
 * six fields and accessor names as CourseByIdResultModel, so both can be filled by the same steps.
 */
package com.zalrovan.acourse.model.course;

import java.util.List;

/**
 * 讲座分页模板
 */
public class CourseResultModel {

    /**
     * Every field starts as false, 0 or null and is returned exactly as last set; no setter checks
     * its input.
     */
    private boolean result;
    private int listCount;
    private List<CourseModel> data;
    private int currentPage;
    private String errmsg;
    private int countPage;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setData(List<CourseModel> data) {
        this.data = data;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public boolean isResult() {
        return result;
    }

    public int getListCount() {
        return listCount;
    }

    public List<CourseModel> getData() {
        return data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getCountPage() {
        return countPage;
    }
}
