package com.zalrovan.acourse.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrovan.acourse.R;
import com.widget.vitamio.MediaController;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放: plays the extra "path" (a backend address or a downloaded file) under the extra
 * "title", through the Vitamio video view with its MediaController (title and play/pause).
 * Closes when playback completes; back closes it as any activity.
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

    private VideoView mVideoView;
    private MediaController mMediaController;
    private String path;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mMediaController = new MediaController(this);
        mMediaController.setFileName(title);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setVideoPath(path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成, 关闭播放页
        finish();
    }
}
