/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), the native player behind its VideoView.
 * No decoding: "playing" is a clock on the main-thread Handler that runs for PLAY_TIME ms of play
 * (pauses stop the clock) and then reports completion. Written from its callers in this repo
 * (CourseDetailActivity's OnCompletionListener and the stand-in VideoView).
 */
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {

    /** How long a stand-in video plays, in milliseconds. */
    public static final long PLAY_TIME = 3000;

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private long mPosition = 0;
    private long mStartedAt = 0;
    private boolean mPlaying = false;
    private OnCompletionListener mOnCompletionListener;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            // 播放结束, 再次start从头播放
            mPlaying = false;
            mPosition = 0;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        mPath = path;
        mPosition = 0;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void start() {
        if (mPlaying || mPath == null) {
            return;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mComplete, PLAY_TIME - mPosition);
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mHandler.removeCallbacks(mComplete);
        mPosition += SystemClock.uptimeMillis() - mStartedAt;
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mHandler.removeCallbacks(mComplete);
        mPlaying = false;
        mPath = null;
    }
}
