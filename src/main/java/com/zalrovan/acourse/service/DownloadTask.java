package com.zalrovan.acourse.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.database.Model.ThreadInfo;
import com.zalrovan.acourse.database.dao.DownloadDao;
import com.zalrovan.acourse.database.dao.DownloadDaoImpl;
import com.zalrovan.acourse.database.dao.ThreadDao;
import com.zalrovan.acourse.database.dao.ThreadDaoImpl;
import com.zalrovan.acourse.util.BaseConstant;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one lesson file (its length and file name already set by DownloadService) in
 * threadCount byte ranges, each by an HTTP Range request written into the file under
 * BaseConstant.DOWNLOAD_PATH. Each thread's progress is kept in thread_info, so a task created
 * again for the same url goes on where the last one stopped. Progress goes out as ACTION_UPDATE
 * (extras "fileInfo", "finished" in percent) about every 500 ms; at the end the thread rows are
 * deleted, the file is recorded in download_info and ACTION_FINISHED goes out.
 */
public class DownloadTask {

    private String TAG = "DownloadTask";
    /** 进度广播的间隔(毫秒) */
    private static final long UPDATE_INTERVAL = 500;

    private Context mContext = null;
    private FileInfo mFileInfo = null;
    private ThreadDao mThreadDao = null;
    private DownloadDao mDownloadDao = null;
    private int mThreadCount = 1;
    /** 所有线程已下载的字节数 */
    private long mFinished = 0;
    /** 第一次收到数据就发送进度 */
    private long mLastUpdate = -UPDATE_INTERVAL;
    private List<DownloadThread> mThreadList = null;
    /** DownloadService sets it to stop the download; the threads then save their progress. */
    public volatile boolean isPause = false;

    public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
        this.mContext = context;
        this.mFileInfo = fileInfo;
        this.mThreadCount = threadCount;
        mThreadDao = new ThreadDaoImpl(context);
        mDownloadDao = new DownloadDaoImpl(context);
    }

    public void downLoad() {
        List<ThreadInfo> threads = mThreadDao.getThreads(mFileInfo.getUrl());
        // 第一次下载: 按线程数分段, 并保存每个线程的信息
        if (threads.size() == 0) {
            long length = mFileInfo.getLength() / mThreadCount;
            for (int i = 0; i < mThreadCount; i++) {
                long end = (i == mThreadCount - 1) ? mFileInfo.getLength() - 1 : (i + 1) * length - 1;
                ThreadInfo threadInfo = new ThreadInfo(i, mFileInfo.getUrl(), i * length, end, 0,
                        mFileInfo.getFileName());
                mThreadDao.insertThread(threadInfo);
                threads.add(threadInfo);
            }
        }
        mThreadList = new ArrayList<DownloadThread>();
        mFinished = 0;
        for (ThreadInfo threadInfo : threads) {
            mFinished += threadInfo.getFinished();
            mThreadList.add(new DownloadThread(threadInfo));
        }
        for (DownloadThread thread : mThreadList) {
            DownloadService.pool.execute(thread);
        }
    }

    /** Adds bytes written by one thread and broadcasts the progress when the interval has passed. */
    private synchronized boolean addFinished(int len) {
        mFinished += len;
        long now = SystemClock.uptimeMillis();
        if (now - mLastUpdate >= UPDATE_INTERVAL) {
            mLastUpdate = now;
            sendProgress(DownloadService.ACTION_UPDATE);
            return true;
        }
        return false;
    }

    private void sendProgress(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("fileInfo", mFileInfo);
        intent.putExtra("finished", (int) (mFinished * 100 / mFileInfo.getLength()));
        mContext.sendBroadcast(intent);
    }

    /** The last thread to finish records the download and tells the screens. */
    private synchronized void checkAllThreadsFinished() {
        for (DownloadThread thread : mThreadList) {
            if (!thread.isFinished) {
                return;
            }
        }
        mThreadDao.deleteThread(mFileInfo.getUrl());
        mFileInfo.setFinished(100);
        mDownloadDao.insertDownload(mFileInfo);
        Log.i(TAG, "Finished:" + mFileInfo);
        sendProgress(DownloadService.ACTION_FINISHED);
    }

    private class DownloadThread implements Runnable {
        private ThreadInfo mThreadInfo = null;
        private volatile boolean isFinished = false;

        public DownloadThread(ThreadInfo threadInfo) {
            this.mThreadInfo = threadInfo;
        }

        @Override
        public void run() {
            long start = mThreadInfo.getStart() + mThreadInfo.getFinished();
            int finished = mThreadInfo.getFinished();
            if (start > mThreadInfo.getEnd()) {
                // 该段已下载完
                isFinished = true;
                checkAllThreadsFinished();
                return;
            }
            if (isPause) {
                return;
            }
            HttpClient httpClient = null;
            HttpGet httpget = null;
            RandomAccessFile raf = null;
            InputStream input = null;
            try {
                httpClient = new DefaultHttpClient();
                httpget = new HttpGet(mFileInfo.getUrl().replaceAll(" ", "%20"));
                httpget.addHeader("Range", "bytes=" + start + "-" + mThreadInfo.getEnd());
                HttpResponse response = httpClient.execute(httpget);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                    Log.i(TAG, "Range not answered: " + response.getStatusLine());
                    return;
                }
                File file = new File(BaseConstant.DOWNLOAD_PATH, mFileInfo.getFileName());
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);
                HttpEntity entity = response.getEntity();
                input = entity.getContent();
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    finished += len;
                    if (addFinished(len)) {
                        mThreadDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getId(), finished);
                    }
                    // 暂停时保存进度
                    if (isPause) {
                        return;
                    }
                }
                isFinished = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path (end, pause, error): the row keeps what was written.
                mThreadDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getId(), finished);
                // A stopped range is aborted, so closing the stream does not read the rest.
                if (!isFinished && httpget != null) {
                    httpget.abort();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            if (isFinished) {
                checkAllThreadsFinished();
            }
        }
    }
}
