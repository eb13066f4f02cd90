/*
 * Declares operations on ThreadInfo records grouped by url, where updateThread and isExists also
 * pick out one thread by threadId.
 */
package com.zalrovan.acourse.database.dao;

import com.zalrovan.acourse.database.Model.ThreadInfo;

import java.util.List;

public interface ThreadDao {

    public void insertThread(ThreadInfo threadInfo);

    public void deleteThread(String url);

    public void updateThread(String url, int threadId, int finished);

    public List<ThreadInfo> getThreads(String url);

    public boolean isExists(String url, int threadId);


}
