package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.mopub.mobileads.MoPubView;
import java.security.MessageDigest;

import lombok.SneakyThrows;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.DataChangedEvent;
import unnamed.Drawer;
import unnamed.Logger;

public class SafeBoxActivity extends BaseSafeBoxActivity {
    public static int MENU_ID_PRIMARY = 9;
    public static int MENU_ID_TERTIARY = 12;
	SafeBoxAdapter adapter;
	private WrapContentGridLayoutManager layoutManager;
	public Drawer drawerView;
	MoPubView adView;
	private int clickCount;
	private int currentTab = 1;
	private boolean isSearching;
	public boolean isMultiSelect;
	private long lastBackPressTime = 0L;

	private boolean needsRefresh;
	private AlertDialog alertDialog;
	private boolean dialogShowing;

	private long lastResumeTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.countDownInit(false);
		if (adView != null)
			adView.destroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DataChangedEvent event) {
		reloadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleShareIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
			NoteFragment notesFragment = getNoteFragment();

			// While either fragment is in select mode, home returns false and the drawer stays as
			// it is.
			if ((recyclerBinFragment != null && recyclerBinFragment.selectMode
					|| (notesFragment != null && notesFragment.selectMode))) {
				return false;
			} else if (drawerView != null && !drawerView.isOpen()) {
				drawerView.openDrawer();
			}
			return true;
		case butterknife.R.id.info:
			showAlertDialog();
			return true;
		case R.id.a0l:
			// With an empty list the item is consumed and nothing opens. A null adapter still lets
			// the sort screen open.
			if (adapter != null && adapter.getData().size() <= 0)
				return true;

			openActivity(SortSafeBoxActivity.class);
			return true;
		case R.id.a5j:
			if (adapter != null && adapter.getData().size() <= 0)
				return true;

			showSortDialog();
			return true;
		case R.id.ww:
			showReputationDialog(false);
			return true;
		case R.id.t7:
			// The ad view is hidden while the create dialog is shown.
			showCreateSafeBoxDialog(null, false, null);
			if (adView != null)
				adView.setVisibility(View.GONE);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With skipUnlock, the base result is returned and the sort title is left unchanged.
		if (skipUnlock)
			return super.onPrepareOptionsMenu(menu);

		Logger.d();
		super.onPrepareOptionsMenu(menu);

		Logger.d("mDrawer.getCurrentSelectedPosition(): "
				+ drawerView.getCurrentSelectedPosition());
		if (currentTab == drawerView.getCurrentSelectedPosition()) {
			MenuItem menuItem = menu.findItem(R.id.a5j);
			if (menuItem != null) {
				// Layout mode 1 gets one title. Every other mode gets the other title.
				if (1 == layoutManager.getMode())
					menuItem.setTitle(R.string.r6);
				else
					menuItem.setTitle(R.string.vl);
			}
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// When unlock on open is enabled and the unlock flag is set, the rest of resume is
			// skipped unless skipUnlock is true.
			if (!skipUnlock
					&& PreferenceUtils.getBoolean("open_unlock", true)
					&& PreferenceUtils.getBoolean("unlock", false)) {
				return;
			}

			Logger.i("current system time: " + System.currentTimeMillis());

			if (!StorageUtils.isExternalStorageMounted()) {
				showInfoDialog();
				return;
			}

			// The encryptor is reloaded once after a search. The flag is then cleared so later
			// resumes do not reload again.
			if (isSearching && !skipUnlock) {
				encryptor.reload();
				isSearching = false;
			}

			// While multi-select is active, resume stops here, so prompts and update checks cannot
			// interrupt the selection.
			if (isMultiSelect) {
				return;
			}

			onResumeHook();

			// With skipUnlock, onResumeHook still runs, but lastResumeTime, the prompts, the
			// update check and the service start are all skipped.
			if (skipUnlock) {
				return;
			}
			lastResumeTime = getTimestamp();

			checkAccountValidity();
			checkIntruderPrompt();
			checkSharePrompt();
			// These four prompts run only while "share_files_prompt" is false.
			if (!PreferenceUtils.getBoolean("share_files_prompt",
					false)) {
				checkReputationPrompt();
				checkColorfulThemePrompt();
				checkAntiLostPrompt();
				checkFreeUpdatePrompt();
			}

			if (NetUtils.isConnected()) {
				checkUpdate();
			}

			if (PreferenceUtils.getBoolean("app_lock_using", false)) {
				startService(new Intent(this, AppProcService.class));
			}

			checkAppLockHeader();

		} catch (Exception e) {
			Logger.e(e.toString());
		}

		if (drawerView != null && drawerView.isOpen() && floatingButton != null
				&& fabMenu != null) {
			fabMenu.setAlpha(0f);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one used when the state is read back.
		outState.putBoolean("is_not_show_tip_dialog", needsRefresh);
	}

	/**
	 * The dialog is already shown when returned. Both buttons have no listener, so either one only
	 * dismisses it.
	 */
	private AlertDialog buildReputationDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.a52);
		builder.setView(view);
		builder.setPositiveButton(R.string.a9q, null);
		builder.setNegativeButton(R.string.g2, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	private void showReputationDialog(final boolean onCreate) {
		// clear initial click count
		clickCount = 0;

		View view = showConfirmDialog2();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.a4h);
		builder.setMessage(R.string.a4i);
		builder.setView(view);
		builder.setPositiveButton(R.string.a_y, (dialog, which) -> {

			// Only a count of exactly 5 opens the market rating. Any other count, including 0,
			// marks the reputation as given after 500 ms.
			if (clickCount != 5) {
				showMessageDialog(getString(R.string.a3d));
				new Handler().postDelayed(() -> {
					clearReputationPending();
					PreferenceUtils.putBoolean("gave_reputation", true);
					ToastUtils.show(getString(R.string.a_e));
				}, 500L);

			} else {
				AppUtils.openMarketRating(SafeBoxActivity.this, rootView, false, false);
				ToastUtils.show(getString(R.string.a_f));
			}

		});

		builder.setNegativeButton(R.string.g2, (dialog, which) -> {

			if (onCreate) {

				// The appear-times counter grows only when the dialog came from the onCreate path.
				int showTimes = PreferenceUtils.getInt("give_reputation_dialog_appear_times", 0);

				PreferenceUtils.putInt("give_reputation_dialog_appear_times", showTimes + 1);
			}

		});
		builder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> dialogShowing = false);
		builder.setCancelable(false);
		alertDialog = builder.show();

		// The positive button starts unclickable and at half opacity.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);

		dialogShowing = true;
	}

	@SneakyThrows
	@Override
	public void setupEvents() {
		super.setupEvents();
		securityChecker.check(this);

		// Verifies the signing certificate, the version and the application class;
		// on a mismatch the statement page is opened and the process exits.
		try {
			Context context = App.getAppContext();
			PackageInfo aInfo = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			// Only the first signature entry is hashed, so any further signer certificates take no
			// part in the comparison.
			byte[] b = aInfo.signatures[0].toByteArray();
			StringBuilder sb = new StringBuilder();
			MessageDigest mdb = MessageDigest.getInstance("MD5");
			mdb.reset();
			mdb.update(b);
			byte[] digests = mdb.digest();
			for (int i = 0; i < digests.length; i++) {
				// Each digest byte is masked to 0..255 and padded to two lowercase hex digits, so
				// the 16-byte MD5 becomes a 32-character string; for example 0x0A gives "0a", not
				// "a".
				if (Integer.toHexString(0xFF & digests[i]).length() == 1)
					sb.append("0").append(Integer.toHexString(0xFF & digests[i]));
				else
					sb.append(Integer.toHexString(0xFF & digests[i]));
			}

			try {
				PackageInfo packageInfo = App.getAppContext()
						.getPackageManager()
						.getPackageInfo(App.getAppContext().getPackageName(),
								0);

				String ver = packageInfo.versionName;
				int ver_no = packageInfo.versionCode;
				// The versionCode must be exactly 506. Any other value opens the statement page
				// and ends the process with status 74.
				if (506 != ver_no) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse(new String(
									Base64.decode(
											"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
											Base64.DEFAULT))
									.split("\\|")[1]));
					context.startActivity(intent);
					System.exit(74);
				}

				final String ver_str = "LTE3NjgxOTkzOTF8MTAuMC42";

				// Each encoded constant splits into fields on "|", and only the second field
				// (index 1) is compared.
				if (!new String(Base64.decode(ver_str, Base64.DEFAULT))
						.split("\\|")[1].equals(ver)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse(new String(
									Base64.decode(
											"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
											Base64.DEFAULT))
									.split("\\|")[1]));
					context.startActivity(intent);
					System.exit(74);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Exceptions are rethrown unchanged. @SneakyThrows lets the checked ones leave
				// setupEvents without a throws clause.
				throw e;
			}

			final String ctx_str = "MzE5MDc1NTcxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw";
			if (!new String(Base64.decode(ctx_str, Base64.DEFAULT))
					.split("\\|")[1].equals(App.getAppContext()
					.getClass()
					.getName())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(new String(
								Base64.decode(
										"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
										Base64.DEFAULT))
								.split("\\|")[1]));
				context.startActivity(intent);
				System.exit(74);
			}

			final String sig_val = "MTAwMTY5NjE0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
			if (!new String(Base64.decode(sig_val, Base64.DEFAULT))
					.split("\\|")[1].equals(sb.toString())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(new String(
								Base64.decode(
										"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
										Base64.DEFAULT))
								.split("\\|")[1]));
				context.startActivity(intent);
				System.exit(74);
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
