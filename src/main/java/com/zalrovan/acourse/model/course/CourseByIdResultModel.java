/*
 * Holds one page of course results with a success flag and error text, filled and read through
 * plain setters and getters. Nothing is checked or derived: unset fields stay false, 0 or null,
 * and no rule ties listCount, currentPage or countPage to the size of data.
 */
package com.zalrovan.acourse.model.course;

import java.util.List;

public class CourseByIdResultModel {

    private boolean result;
    private int listCount;
    /**
     * Stored by reference as passed; null until setData is called.
     */
    private List<CourseModel> data;
    private int currentPage;
    private int countPage;
    private String errmsg;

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

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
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

    public int getCountPage() {
        return countPage;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
