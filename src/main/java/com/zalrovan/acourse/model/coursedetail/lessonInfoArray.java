/*
 * Describes one lesson inside a section's outline: its id, name, position, a progress value, a
 * status and a file path, as a serializable bean.
 */
package com.zalrovan.acourse.model.coursedetail;

import java.io.Serializable;

@SuppressWarnings("serial")
public class lessonInfoArray implements Serializable {

    private int lessonid;

    private String name;

    private String row;

    private int progress;

    /**
     * Starts at 0 rather than unset; setStatus returns this, so lesson.setStatus(2).getStatus()
     * yields 2, while the other setters return nothing.
     */
    private  int status = 0;

    public int getStatus() {
        return status;
    }

    public lessonInfoArray setStatus(int status) {
        this.status = status;
        return this;
    }

    private String path;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLessonid(int lessonid) {
        this.lessonid = lessonid;
    }

    public int getLessonid() {
        return lessonid;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getRow() {
        return row;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
