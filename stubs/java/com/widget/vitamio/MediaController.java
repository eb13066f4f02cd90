/*
 * Stand-in for the Vitamio media controller (com.widget.vitamio.MediaController): the bar under
 * a video with its title and a play/pause button. Written from its callers in this repo
 * (CourseDetailActivity, VideoPlayerActivity through the stand-in VideoView); layout
 * R.layout.mediacontroller.
 */
package com.widget.vitamio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrovan.acourse.R;

public class MediaController extends FrameLayout {

    /** What the controller drives: the video view. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }

    private MediaPlayerControl mPlayer;
    private TextView mFileName;
    private ImageButton mPauseButton;

    public MediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mediacontroller, this, true);
        mFileName = (TextView) findViewById(R.id.mediacontroller_file_name);
        mPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /** Shows the controller under the video: it joins the video view's parent. */
    public void setAnchorView(View view) {
        if (getParent() == null) {
            ((ViewGroup) view.getParent()).addView(this);
        }
    }

    public void setFileName(String name) {
        mFileName.setText(name);
    }

    /** The button shows pause while playing and play otherwise. */
    public void updatePausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.mipmap.mediacontroller_pause01);
        } else {
            mPauseButton.setImageResource(R.mipmap.mediacontroller_play01);
        }
    }
}
