package com.zalvatra.anzenbokusu;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest;
import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts the app and follows steps (see AppMain). Plain, it starts App from the manifest as a device would: its
 * integrity check refuses. Try mode (AppScript.Try) begins behind the checks: TestApp, and the shadows in Screens
 * for each screen. Not a test name, so surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = App.class)
public class AppScript {

    @Config(application = TestApp.class)
    public static class Try extends AppScript {
        @Rule public final GreenMailRule mailServer = mail = NumberPasswordActivityNTest.mailServer();   // the app's mail goes there
    }

    private record Screen(ActivityController<? extends Activity> ctl, IntentForResult from) {}
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private int step;
    private ShadowActivity.PermissionsRequest answered;
    private com.zalvatra.anzenbokusu.service.AppProbService probe;
    protected GreenMailRule mail;   // try mode's stand-in mail server
    private int mails;

    protected ActivityController<? extends Activity> open(Class<? extends Activity> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup();
    }

    @Test public void run() throws Exception {
        push(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        settle();
        report("launch");
        String script = System.getProperty("app.script", "-");
        BufferedReader in = new BufferedReader("-".equals(script) ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            if ((line = line.trim()).isEmpty() || line.startsWith("#")) continue;
            try { exec(line.split("\\s+", 2)); } catch (Exception e) { System.out.println("!! step failed: " + e); }
            report(line);
        }
    }

    private void exec(String[] w) throws Exception {
        String arg = w.length > 1 ? w[1] : "";
        boolean tap = w[0].equals("tap");
        switch (w[0]) {
            case "tap", "longtap" -> {
                View v = find(arg), c = v;   // a label inside a clickable row: the row takes the click
                while (!(tap ? c.isClickable() : c.isLongClickable()) && c.getParent() instanceof View) c = (View) c.getParent();
                if (!(tap ? c.isClickable() : c.isLongClickable())) c = v;
                View row = v;   // a row of a list (dialog lists, popup menus) without a listener of its own: the list takes it
                while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
                if (tap && !c.hasOnClickListeners() && row.getParent() instanceof android.widget.AdapterView<?> l) l.performItemClick(row, l.getPositionForView(row), 0);
                else if (!(c.isEnabled() && (tap ? c.isClickable() && c.performClick() : c.performLongClick()))) System.out.println("   (nothing handled it)");   // as on a device, a view that is off takes no tap
            }
            case "type" -> { String[] t = arg.split("\\s+", 2); field(find(t[0])).append(t.length > 1 ? t[1] : ""); }
            case "enter" -> { TextView f = field(find(arg)); f.onEditorAction(f.getImeOptions() & EditorInfo.IME_MASK_ACTION); }   // the keyboard's action key
            case "draw", "drag" -> {   // one touch from the first point through the others (window pixels X,Y), then up; drag: held, each point in its own frame
                String[] points = arg.split("\\s+");
                View decor = top().getWindow().getDecorView();
                for (int i = 0; i < points.length; i++) {
                    String[] xy = points[i].split(",");
                    MotionEvent e = MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                            Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
                    decor.dispatchTouchEvent(e);
                    if (w[0].equals("drag")) ShadowLooper.idleMainLooper(i == 0 ? ViewConfiguration.getLongPressTimeout() + 100 : 50, TimeUnit.MILLISECONDS);
                    if (i == points.length - 1) { e.setAction(MotionEvent.ACTION_UP); decor.dispatchTouchEvent(e); }
                }
            }
            case "back" -> {   // the key, as a device sends it: a screen's onKeyDown sees it
                if (dialog() != null) dialog().onBackPressed();
                else for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
            case "idle" -> {   // other threads run in real time: let them, then move the clock as far
                long ms = arg.isEmpty() ? 0 : Long.parseLong(arg);
                Thread.sleep(ms);
                ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
            }
            case "file" -> {   // a file of the user's on the device's storage: a small picture for .png/.jpg, else a line of text
                File f = new File(Environment.getExternalStorageDirectory(), arg);
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    if (!arg.matches(".*\\.(png|jpg)")) o.write(("content of " + arg).getBytes());
                    else { Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888); b.eraseColor(arg.hashCode() | 0xff000000); b.compress(Bitmap.CompressFormat.PNG, 100, o); }
                }
            }
            case "app" -> {   // an app installed on the device, with a launcher activity: app [system] PACKAGE LABEL
                String[] t = arg.split("\\s+", 3);
                boolean system = t[0].equals("system");
                AppHideFragmentTest.install(t[system ? 1 : 0], system ? t[2] : arg.split("\\s+", 2)[1], system);
            }
            case "launch" -> {   // later, from the icon: the app's screens were closed (its process ended), its data stays
                if (top() != null) stack.peek().ctl().pause().stop();
                while (!stack.isEmpty()) stack.pop().ctl().destroy();
                push(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
            }
            case "broadcast" -> app.sendBroadcast(new Intent(arg));   // the system's, e.g. android.intent.action.SCREEN_OFF
            case "deviceowner" -> shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager.class))   // the dpm command the app gives was run
                    .setDeviceOwner(new android.content.ComponentName(app, com.zalvatra.anzenbokusu.receiver.DPMReceiver.class));
            case "open" -> {   // the user opens another app: the app's accessibility service, turned on in the system settings, hears of it
                if (probe == null) {
                    probe = Robolectric.setupService(com.zalvatra.anzenbokusu.service.AppProbService.class);
                    android.view.accessibility.AccessibilityNodeInfo window = android.view.accessibility.AccessibilityNodeInfo.obtain();
                    window.setVisibleToUser(true);   // the other app's window on the screen
                    shadowOf(probe).setRootInActiveWindow(window);
                    Thread.sleep(500);   // it loads the locked apps on a thread of its own
                }
                android.view.accessibility.AccessibilityEvent e = android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                e.setPackageName(arg);
                probe.onAccessibilityEvent(e);
            }
            default -> throw new IllegalArgumentException("unknown step");
        }
        settle();
    }

    /** runs posted work; answers a permission request as a user who allows it; follows startActivity(ForResult),
     * setResult() and finish() */
    private void settle() throws Exception {
        for (int i = 0; i < 10 && top() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("   (permission asked: " + String.join(", ", asked.requestedPermissions) + "; allowed)");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                shadowOf(top()).getNextStartedActivityForResult();   // the system's permission screen
                continue;
            }
            IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) { push(next); continue; }
            if (!top().isFinishing()) break;
            Screen gone = stack.pop();
            Activity g = gone.ctl().pause().get();
            if (top() != null) {
                if (gone.from().requestCode >= 0)
                    shadowOf(top()).receiveResult(gone.from().intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
                stack.peek().ctl().restart().resume();
            }
            gone.ctl().stop().destroy();
        }
    }

    private void push(IntentForResult start) throws Exception {
        ResolveInfo r = app.getPackageManager().resolveActivity(start.intent, 0);
        if (r == null) { System.out.println("   (no activity of this app for " + start.intent + ")"); return; }
        Screen prev = stack.peek();
        if (prev != null) prev.ctl().pause();
        ActivityInfo ai = r.activityInfo;   // a launcher alias names its target
        Class<? extends Activity> c = Class.forName(ai.targetActivity != null ? ai.targetActivity : ai.name).asSubclass(Activity.class);
        stack.push(new Screen(open(c, start.intent), start));
        if (prev != null && prev.ctl().get().isFinishing()) { stack.remove(prev); prev.ctl().stop().destroy(); }
        else if (prev != null) prev.ctl().saveInstanceState(new Bundle()).stop();
    }

    /** a text field, or the focused field inside a view that holds one (a search bar) */
    private static TextView field(View v) { return (TextView) (v instanceof TextView ? v : v.findFocus()); }

    private Activity top() { return stack.isEmpty() ? null : stack.peek().ctl().get(); }

    private PopupWindow popup() { PopupWindow p = shadowOf(app).getLatestPopupWindow(); return p != null && p.isShowing() && !p.getClass().getName().endsWith("ErrorPopup") ? p : null; }   // not a field's error bubble

    private Dialog dialog() {   // the newest dialog still showing
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private static List<View> shown(View v, List<View> out) {
        if (v.isShown()) out.add(v);
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** id:NAME or text:TEXT (or content description) in the showing dialog or popup, else in the activity */
    private View find(String sel) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : popup() != null ? popup().getContentView().getRootView() : top().getWindow().getDecorView();
        int nth = sel.matches(".*#\\d+") ? Integer.parseInt(sel.substring(sel.lastIndexOf('#') + 1)) : 1;   // NAME#N: the N-th match
        if (sel.matches(".*#\\d+")) sel = sel.substring(0, sel.lastIndexOf('#'));
        String t = sel.startsWith("text:") ? sel.substring(5) : sel;
        int id = sel.startsWith("id:") ? app.getResources().getIdentifier(sel.substring(3), "id", app.getPackageName()) : -1;
        for (View v : shown(root, new ArrayList<>()))
            if (id >= 0 ? id != 0 && v.getId() == id
                    : v instanceof TextView && t.contentEquals(((TextView) v).getText()) || t.equals(String.valueOf(v.getContentDescription()))) { if (--nth == 0) return v; }
        throw new IllegalArgumentException("no visible view " + sel);
    }

    /** texts that show inside the window; an empty field gives its hint */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : shown(root, new ArrayList<>()))
            if (v instanceof TextView t && v.getGlobalVisibleRect(new Rect()) && (t.length() > 0 || t.getHint() != null))
                out.add((t.length() > 0 ? t.getText().toString() : "[hint] " + t.getHint()) + (t.getError() != null ? " [error] " + t.getError() : ""));
        return out;
    }

    private void report(String what) throws Exception {
        Activity a = top();
        int n = step++;
        System.out.println("== step " + n + ": " + what + "\nactivity: " + (a == null ? "(none: app closed)" : a.getClass().getName()));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        MimeMessage[] got = mail == null ? new MimeMessage[0] : mail.getReceivedMessages();
        for (; mails < got.length; mails++) System.out.println("mail received: to " + InternetAddress.toString(got[mails].getAllRecipients()) + ": " + got[mails].getSubject() + " | " + got[mails].getContent());
        if (a == null) return;
        View decor = a.getWindow().getDecorView();
        System.out.println("texts: " + texts(decor) + (dialog() != null ? "\ndialog: " + texts(dialog().getWindow().getDecorView()) : "")
                + (popup() != null ? "\npopup: " + texts(popup().getContentView().getRootView()) : ""));
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));   // the activity only, a dialog is not drawn
        File f = new File(System.getProperty("app.shots", "target/app-shots"), String.format("step-%02d.png", n));
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot: " + f.getPath());
    }
}
