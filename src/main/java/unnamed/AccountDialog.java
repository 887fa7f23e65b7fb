package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zalvatra.anzenbokusufake.R;

/**
 * The drawer header built by {@link DialogBuilder}: a background (R.id.q3) under the first
 * profile's avatar (R.id.q4), name (R.id.q6) and subtitle (R.id.q5). Clicks on it go to the
 * listener with that profile.
 */
public class AccountDialog {

    private final View view;

    AccountDialog(final DialogBuilder builder) {
        final Activity activity = builder.activity;
        FrameLayout header = new FrameLayout(activity);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawerItem.dp(activity, 168)));

        ImageView background = new ImageView(activity);
        background.setId(R.id.q3);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setImageDrawable(builder.headerBackground);
        header.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = DrawerItem.dp(activity, 16);
        texts.setPadding(padding, padding, padding, padding);
        header.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        final DialogItem profile = builder.items.length > 0 ? builder.items[0] : null;
        ImageView avatar = new ImageView(activity);
        avatar.setId(R.id.q4);
        texts.addView(avatar, new LinearLayout.LayoutParams(DrawerItem.dp(activity, 64), DrawerItem.dp(activity, 64)));
        TextView name = new TextView(activity);
        name.setId(R.id.q6);
        name.setTextColor(Color.WHITE);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(name);
        TextView subtitle = new TextView(activity);
        subtitle.setId(R.id.q5);
        subtitle.setTextColor(Color.WHITE);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(subtitle);
        if (profile != null) {
            avatar.setImageDrawable(profile.getIcon(activity));
            name.setText(profile.getTitle(activity));
            subtitle.setText(profile.getSubtitle(activity));
        }

        header.setOnClickListener(v -> {
            if (builder.onItemClickListener != null) {
                builder.onItemClickListener.onItemClick(v, profile, false);
            }
            if (builder.canceledOnTouchOutside) {
                for (ViewParent parent = v.getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof DrawerLayout) {
                        ((DrawerLayout) parent).closeDrawers();
                        break;
                    }
                }
            }
        });
        if (builder.cancelable) {
            header.setOnLongClickListener(v -> builder.onItemClickListener != null
                    && builder.onItemClickListener.onItemClick(v, profile, true));
        }
        this.view = header;
    }

    View getView() {
        return view;
    }

    public interface OnItemClickListener {
        boolean onItemClick(View view, DialogItem item, boolean isLongClick);
    }
}
