/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), the view that shows a video through
 * Vitamio's MediaPlayer. No decoding: it is a black View whose stand-in MediaPlayer "plays" for a
 * short time and then reports completion. A local file that does not exist is not played: it
 * toasts the error and reports completion at once, as a player does after its error message.
 * Written from VideoPlayerActivity, its only caller.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.widget.vitamio.MediaController;
import com.zalrovan.acourse.R;

import io.vov.vitamio.MediaPlayer;

import java.io.File;

public class VideoView extends View implements MediaController.MediaPlayerControl {

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private MediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.updatePausePlay();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setVideoPath(String path) {
        mPath = path;
        mMediaPlayer.setDataSource(path);
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** A backend address plays; any other path must be an existing file. */
    private boolean canPlay() {
        if (mPath == null) {
            return false;
        }
        if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
            return true;
        }
        return new File(mPath).exists();
    }

    @Override
    public void start() {
        if (!canPlay()) {
            Toast.makeText(getContext(), R.string.VideoView_error_text_unknown, Toast.LENGTH_SHORT).show();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mMediaPlayer);
                    }
                }
            });
            return;
        }
        mMediaPlayer.start();
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /** Stops for good: no completion is reported afterwards. */
    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
    }
}
