// Stands in for the app's modified JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), over android.widget.VideoView:
// plays one file at a time; starting a player stops the one that played before.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class JCVideoPlayer extends FrameLayout {

    private static WeakReference<JCVideoPlayer> current = new WeakReference<>(null);

    protected final VideoView videoView;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Stops whatever player is playing. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = current.get();
        if (player != null) {
            player.release();
            current = new WeakReference<>(null);
        }
    }

    /** Sets the file to play; the caller's layout decides the screen mode, and no extra (title...) is shown. */
    public void setUp(String url, int screen, Object... objects) {
        videoView.setVideoPath(url);
    }

    public void startVideo() {
        if (current.get() != this) {
            releaseAllVideos();
            current = new WeakReference<>(this);
        }
        videoView.start();
    }

    protected void release() {
        videoView.stopPlayback();
    }

    /** Turns the playing player's screen to landscape while the device lies on its side, once registered for the accelerometer. */
    public static class AutoFullscreenListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            JCVideoPlayer player = current.get();
            Context context = player == null ? null : player.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity && Math.abs(event.values[0]) > Math.abs(event.values[1]) + 3) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
