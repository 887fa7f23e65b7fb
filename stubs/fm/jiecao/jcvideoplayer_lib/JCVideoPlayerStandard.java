// Stands in for the app's modified JCVideoPlayerStandard (fm.jiecao.jcvideoplayer_lib): the player with a
// play/pause button and a bottom bar of previous and next buttons and a position text; a tap on the picture
// shows or hides the controls and tells the toolbar listener.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public interface OnPlayGroupClickListener {
        void onPrevious();

        void onNext();
    }

    public interface OnHideOrShowToolbarListener {
        void onHideOrShowToolbar(int visibility);
    }

    public final ImageView startButton;
    public final LinearLayout bottomContainer;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final TextView indexText;

    private OnPlayGroupClickListener playGroupClickListener;
    private OnHideOrShowToolbarListener hideOrShowToolbarListener;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                startVideo();
            }
            updateStartButton();
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER);
        bottomContainer.setBackgroundColor(0x66000000);
        previousButton = new ImageView(context);
        previousButton.setImageResource(android.R.drawable.ic_media_previous);
        previousButton.setContentDescription("Previous");
        previousButton.setOnClickListener(v -> {
            if (playGroupClickListener != null) {
                playGroupClickListener.onPrevious();
            }
        });
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setGravity(Gravity.CENTER);
        nextButton = new ImageView(context);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
        nextButton.setContentDescription("Next");
        nextButton.setOnClickListener(v -> {
            if (playGroupClickListener != null) {
                playGroupClickListener.onNext();
            }
        });
        bottomContainer.addView(previousButton);
        bottomContainer.addView(indexText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottomContainer.addView(nextButton);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnCompletionListener(mp -> updateStartButton());
        videoView.setOnClickListener(v -> {
            int visibility = bottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
            startButton.setVisibility(visibility);
            bottomContainer.setVisibility(visibility);
            if (hideOrShowToolbarListener != null) {
                hideOrShowToolbarListener.onHideOrShowToolbar(visibility);
            }
        });
    }

    /** Also brings back the controls, which the caller may have hidden while the file was not ready. */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        startButton.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        updateStartButton();
    }

    @Override
    protected void release() {
        super.release();
        updateStartButton();
    }

    private void updateStartButton() {
        startButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    public void setOnPlayGroupClickListener(OnPlayGroupClickListener listener) {
        playGroupClickListener = listener;
    }

    public void setHideOrShowToolbarListener(OnHideOrShowToolbarListener listener) {
        hideOrShowToolbarListener = listener;
    }
}
