/*
 * Describes one section of a course outline: a name, a row, an id, a down flag and the lessons it
 * contains, serialized along with data.
 */
package com.zalrovan.acourse.model.coursedetail;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class sectionInfoArray implements Serializable {

    private List<lessonInfoArray> lessonInfoArray;

    private String name;

    /**
     * An int here, while lessonInfoArray keeps its row as a String.
     */
    private int row;

    private int sectionid;


    /**
     * Defaults to false and changes only through setIsDown.
     */
    private boolean isDown;

    public void setLessonInfoArray(List<lessonInfoArray> lessonInfoArray) {
        this.lessonInfoArray = lessonInfoArray;
    }

    public List<lessonInfoArray> getLessonInfoArray() {
        return lessonInfoArray;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public int getSectionid() {
        return sectionid;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

}
