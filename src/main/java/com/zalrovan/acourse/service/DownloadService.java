/*
 * Runs file downloads as a started Android service. An ACTION_START intent spawns an InitThread
 * that asks the server for the content length, picks or creates a temp file under
 * BaseConstant.DOWNLOAD_PATH using ThreadDao records keyed by URL, and posts the FileInfo back as
 * MSG_INIT. The handler then builds and starts a DownloadTask and files it in mTasks under the
 * lesson id, where ACTION_STOP finds it to set its pause flag.
 */
package com.zalrovan.acourse.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zalrovan.acourse.database.Model.FileInfo;
import com.zalrovan.acourse.database.Model.ThreadInfo;
import com.zalrovan.acourse.database.dao.ThreadDao;
import com.zalrovan.acourse.database.dao.ThreadDaoImpl;
import com.zalrovan.acourse.util.BaseConstant;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {

    private String TAG = "DownloadService";
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    public static final int MSG_INIT = 0;
    /**
     * A second MSG_INIT for the same lesson id overwrites the entry, after which ACTION_STOP
     * reaches only the newer task.
     */
    private Map<String, DownloadTask> mTasks = new LinkedHashMap<>();
    /**
     * One worker thread, so submitted work runs one job at a time; being static, it is shared by
     * every service instance.
     */
    public static ExecutorService pool = Executors.newFixedThreadPool(1);//线程池

    private ThreadDao mDao = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ACTION_START and ACTION_STOP are acted on; a null intent or any other action goes
        // straight to the super call.
        if (intent != null) {
            if (ACTION_START.equals(intent.getAction())) {
                // A FileInfo extra under "fileInfo" is required; without it the log line throws a
                // NullPointerException.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                Log.i(TAG, "Start:" + fileInfo.toString());
                new InitThread(fileInfo).start();
            } else if (ACTION_STOP.equals(intent.getAction())) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                Log.i(TAG, "Stop:" + fileInfo.toString());

                DownloadTask task = mTasks.get(fileInfo.getLessonId());
                if (task != null) {
                    // Stopping only raises the task's flag; the map entry stays and the service
                    // does not wait for the task to end.
                    task.isPause = true;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created with no Looper while the service is constructed, so messages are handled on the main
     * thread, the same thread onStartCommand uses for mTasks.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    Log.i(TAG, "Init:" + fileInfo);
                    DownloadTask task = new DownloadTask(DownloadService.this, fileInfo, 1);
                    task.downLoad();
                    mTasks.put(fileInfo.getLessonId(), task);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class InitThread extends Thread {
        private FileInfo mFileInfo = null;

        public InitThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
            mDao = new ThreadDaoImpl(DownloadService.this);
        }

        @Override
        public void run() {
            HttpClient httpCLient = null;
            RandomAccessFile raf = null;
            try {
                httpCLient = new DefaultHttpClient();

                // Stays -1 unless the server answers 200, and getContentLength is negative when
                // the size is unknown; either way no MSG_INIT is sent and no task starts.
                long length = -1;
                // Only spaces are escaped; other characters the URI parser rejects make HttpGet
                // throw into the catch below.
                HttpGet httpget = new HttpGet(mFileInfo.getUrl().replaceAll(" ", "%20"));
                httpget.addHeader("Referer", "http://www.lessons.example/NFE/");
                HttpResponse response = httpCLient.execute(httpget);

                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    length = response.getEntity().getContentLength();

                }
                if (length > 0) {
                    File dir = new File(BaseConstant.DOWNLOAD_PATH);

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    List<ThreadInfo> threads = mDao.getThreads(mFileInfo.getUrl());
                    //判断在数据库中是否存在已经下载了的数据列表
                    if (threads != null && threads.size() > 0) {
                        String fileName = threads.get(0).getFileName();
                        mFileInfo.setFileName(fileName);
                        File file = new File(dir, mFileInfo.getFileName());
                        // Records exist but the file is gone: the records are deleted so no stale
                        // progress points at a missing file, and a fresh temp file is made.
                        if (!file.exists()) {
                            mDao.deleteThread(mFileInfo.getUrl());
                            fileName = "." + String.valueOf(System.currentTimeMillis()) + ".tmp";
                            mFileInfo.setFileName(fileName);
                            raf = new RandomAccessFile(new File(dir, fileName), "rwd");
                            // Preallocates the full length so parts can be written at any offset;
                            // "rwd" mode writes content through to storage on each update.
                            raf.setLength(length);
                        } else {
                            mFileInfo.setLength(length);
                            mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();
                            // The existing file is reused without being reopened or resized; the
                            // finally block still shuts the client down.
                            return;
                        }
                    } else {
                        String fileName = "." + String.valueOf(System.currentTimeMillis()) + ".tmp";
                        mFileInfo.setFileName(fileName);
                        File file = new File(dir, mFileInfo.getFileName());
                        raf = new RandomAccessFile(file, "rwd");
                        raf.setLength(length);
                    }

                    mFileInfo.setLength(length);
                    //传递给Handler msg表示
                    mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();
                }
            } catch (Exception e) {
                // Any failure is only printed; nothing reaches the handler, so no task starts and
                // the caller gets no error signal.
                e.printStackTrace();
                return;
            } finally {
                if (httpCLient != null) {
                    httpCLient.getConnectionManager().shutdown();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
