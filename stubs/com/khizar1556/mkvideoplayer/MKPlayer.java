/*
 * Builds a white title, a VideoView that fills the remaining height and a row of Previous, Next,
 * Equalizer and Popup buttons into the activity's first content child, which must already be a
 * laid-out ViewGroup.
 */
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the MKPlayer video player library, which no registry here serves: a title, a
 * platform VideoView and Previous, Next, Equalizer and Popup buttons, placed in the activity's
 * layout, with only the members that the app calls.
 */
public class MKPlayer {

    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();

        void onEqualizerClick(int audioSessionId);

        void onPopupClick(int audioSessionId);
    }

    private final TextView title;
    private final VideoView videoView;
    private playerCallbacks callbacks;

    public MKPlayer(Activity activity) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        title = new TextView(activity);
        title.setTextColor(0xFFFFFFFF);
        videoView = new VideoView(activity);
        LinearLayout controls = new LinearLayout(activity);
        String[] words = {"Previous", "Next", "Equalizer", "Popup"};
        for (int i = 0; i < words.length; i++) {
            final int control = i;
            Button button = new Button(activity);
            button.setText(words[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setPlayerCallbacks do nothing.
                    if (callbacks == null) {
                        return;
                    }
                    if (control == 0) {
                        callbacks.onPreviousClick();
                    } else if (control == 1) {
                        callbacks.onNextClick();
                    } else if (control == 2) {
                        callbacks.onEqualizerClick(videoView.getAudioSessionId());
                    } else {
                        callbacks.onPopupClick(videoView.getAudioSessionId());
                    }
                }
            });
            controls.addView(button);
        }
        layout.addView(title);
        layout.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(controls);
    }

    public void setPlayerCallbacks(playerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void setName(String name) {
        title.setText(name);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void onPause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
