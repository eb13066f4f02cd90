package com.zalrovan.acourse.database.Model;

/**
 * One row of thread_info: the byte range [start, end] of a file that one download thread fetches,
 * and how many bytes of that range it has written (finished). A stopped download goes on from
 * start + finished.
 */
public class ThreadInfo {

    private int id;
    private String url;
    private long start;
    private long end;
    private int finished;
    private String fileName;

    public ThreadInfo() {
    }

    public ThreadInfo(int id, String url, long start, long end, int finished, String fileName) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ThreadInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", finished=" + finished +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
