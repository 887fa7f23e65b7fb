package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.app;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.serve;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.snackbar;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.started;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusufake.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RecommendPresenter;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

    static final String APPS = "{\"data\":[{\"packageName\":\"example.notes\",\"downloadUrl\":\"https://apps.example/notes.apk\"},"
            + "{\"packageName\":\"example.stopapp\",\"downloadUrl\":\"https://apps.example/stop.apk\"},"
            + "{\"packageName\":\"example.vault\",\"downloadUrl\":\"https://apps.example/vault.apk\",\"openWithGooglePlay\":true}]}";

    /** the drawer's "My apps" (SafeBoxActivity.onDrawerItemSelected), its list's host answering json (null: the
     * closed port); its presenter loads the list as the screen starts */
    static AppRecommendActivity open(String json) throws Exception {
        serve(RecommendPresenter.class, json);
        AppRecommendActivity a = Screens.open(AppRecommendActivity.class, new Intent(app, AppRecommendActivity.class)).get();
        until(() -> a.mProgressGroup.getVisibility() == View.GONE);
        return a;
    }

    static String shown(AppRecommendActivity a, int position) {
        TextView name = a.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_recommend_package_tv);
        return name.getText().toString();
    }

    static void chooseGooglePlay() {
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        click(choice.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @After
    public void closedPortAgain() throws ReflectiveOperationException {
        serve(RecommendPresenter.class, null);
    }

    @Test
    public void aFailedFetchEndsTheSpinnerAndLeavesTheListEmpty() throws Exception {
        AppRecommendActivity a = open(null);
        assertEquals(a.getString(R.string.cx), a.toolbar.getTitle().toString());
        assertEquals(0, a.adapter.getItemCount());
        assertNull(a.adapter.getEmptyView());
    }

    @Test
    public void opensAnAppInTheBrowserOrInTheStore() throws Exception {
        AppRecommendActivity a = open(APPS);
        assertEquals(2, a.adapter.getItemCount());
        assertEquals("example.notes", shown(a, 0));
        assertEquals("example.vault", shown(a, 1));

        click(a.mRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://apps.example/notes.apk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // the store on a device without it
        click(a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        chooseGooglePlay();
        assertTrue(snackbar(a).startsWith(a.getString(R.string.a06, "java.lang.NullPointerException")));
        assertNull(started());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcher);
        click(a.mRecyclerView.findViewHolderForAdapterPosition(1).itemView);
        chooseGooglePlay();
        Intent page = started();
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", page.getComponent().getClassName());
        assertEquals("market://details?id=example.vault", page.getDataString());
    }

    @Test
    public void showsTheErrorViewWhoseRetryLoadsAgainOrTheEmptyView() throws Exception {
        AppRecommendActivity a = open("{}");   // an answer without a list
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.mh, "java.lang.NullPointerException")));
        View retry = a.adapter.getEmptyView().findViewById(R.id.jq);
        assertEquals(View.VISIBLE, a.adapter.getEmptyView().getVisibility());

        serve(RecommendPresenter.class, "{\"data\":[{\"packageName\":\"example.stopapp\",\"downloadUrl\":\"https://apps.example/stop.apk\"}]}");
        retry.performClick();
        assertEquals(View.VISIBLE, a.mProgressGroup.getVisibility());
        until(() -> a.mProgressGroup.getVisibility() == View.GONE);
        assertEquals(1, a.adapter.getItemCount());
        assertEquals(View.VISIBLE, a.adapter.getEmptyView().getVisibility());
        assertNull(a.adapter.getEmptyView().findViewById(R.id.jq));
    }
}
