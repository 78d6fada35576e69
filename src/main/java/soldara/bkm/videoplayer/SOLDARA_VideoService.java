/*
 * Plays the shared video_path in a small floating overlay window. The first start builds the
 * VideoView and adds it to the window manager; later starts reuse that view and only reload the
 * path, so each service instance has one window. A tap calls stopSelf, and onDestroy removes the
 * window.
 */
package soldara.bkm.videoplayer;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import soldara.bkm.videoplayer.Constants.SOLDARA_ConstantValues;

/**
 * The popup player: plays SOLDARA_ConstantValues.video_path in a small floating window. A tap on
 * the window stops the service, which removes the window.
 */
public class SOLDARA_VideoService extends Service {

    WindowManager windowManager;
    VideoView videoView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (videoView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Half the screen width wide and 9/16 of that high: a width of 1080 gives 540 by 303,
            // since 1080*9/32 is 303 in integer division. From Android O the overlay must use
            // TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(widthPixels / 2, widthPixels * 9 / 32,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;

            videoView = new VideoView(this);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            windowManager.addView(videoView, params);
        }
        videoView.setVideoPath(SOLDARA_ConstantValues.video_path);
        videoView.start();
        // The service is not restarted with this command if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            windowManager.removeView(videoView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
