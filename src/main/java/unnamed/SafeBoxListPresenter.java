/*
 * Loads the normal safe boxes on an IO thread and hands them to the view on the main thread, then
 * checks the running install's signing digest, version code, version name and application class
 * against encoded constants, opening a link and exiting the process on any mismatch. Reordering
 * rewrites sort indexes through SafeDataManager, either by swapping two neighbours or by shifting
 * the run between the two positions, and then posts a RefreshEvent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class SafeBoxListPresenter extends BasePresenter<SafeBoxListView, SafeBox> implements MarkerBase {
    /**
     * Must hold an Activity before moveSafeBox runs, because that method casts it to read the task
     * id; nothing in this class assigns it.
     */
    Context activityContext;


    /**
     * True only when the two positions differ by exactly one, as with 3 and 4 or 4 and 3, so a
     * plain swap keeps every other index intact.
     */
    private boolean isAdjacent(int fromSortIndex, int toSortIndex) {
        return Math.abs(fromSortIndex - toSortIndex) == 1;
    }

    /**
     * SneakyThrows lets the checked exceptions from the package manager and MessageDigest escape
     * without a throws clause; the checks run in sequence, and each failure exits the process, so
     * a later check runs only if every earlier one passed.
     */
    @SneakyThrows
    @Override
    public void initData() {
        super.initData();
        showLoading();
        try {
            // 获取顶级上下文
            Context appContext = App.getAppContext();
            // Only the first signature in the array is digested.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] signByte = packageInfo.signatures[0].toByteArray();                    // 获得APK一些信息
            StringBuilder sb = new StringBuilder();                                // 保存签名值
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();      // 重置消息摘要,以便重用,使用MD5算法
            md.update(signByte);                                                        // 数据添加到摘要
            byte[] digestBytes = md.digest();                                            // 摘要完成，得到哈希值
            // Masking with 0xFF stops negative bytes from sign-extending, and single-digit results
            // get a leading zero, so 0x0A becomes "0a" and -1 becomes "ff", giving 32 lowercase
            // hex characters for the 16-byte MD5.
            for (int i = 0; i < digestBytes.length; i++) {                                // 转化为十六进制的字符串
                sb.append(Integer.toHexString(digestBytes[i] & 0xFF).length() == 1 ? "0" +
                        Integer.toHexString(digestBytes[i] & 0xFF) : Integer.toHexString(digestBytes[i] & 0xFF));
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);

                String versionName = info.versionName;
                if (506 != info.versionCode) {
                    // 校验未通过，打开链接后退出APP
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each encoded constant decodes to two parts joined by a pipe, and only the
                    // part after the pipe is used, both here and in the checks below.
                    intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    // Exit code 52 is shared by every failed check, and the process ends right
                    // after the link is requested.
                    System.exit(52);
                }
                if (!new String(Base64.decode("NDY2ODcwNjAxfDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    // 校验未通过，打开链接后退出APP
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(52);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Compares the runtime class of the application context, not the package name.
            if (!new String(Base64.decode("LTQ2MDg1NzU0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                // 校验未通过，打开链接后退出APP
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(52);
            }
            // Compares the hex digest built above, so its exact formatting (lowercase,
            // zero-padded) matters.
            if (!new String(Base64.decode("LTY1ODEyMDAwN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                // 校验未通过，打开链接后退出APP
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                appContext.startActivity(intent);
                System.exit(52);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void showLoading() {
        // The list is read off the main thread and delivered on it through a LoadingSubscriber
        // given the view and true.
        Observable.create((ObservableOnSubscribe<List<SafeBox>>) e -> {
            List<SafeBox> list = SafeDataManager.getInstance().getNormalSafeBoxes();
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new LoadingSubscriber<List<SafeBox>>(view, true) {
                    @Override
                    public void onNext(List<SafeBox> o) {
                        super.onNext(o);
                        view.showSafeBoxes(o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the Disposable with addSubscription lets the presenter track
                        // this subscription alongside its others.
                        addSubscription(d);
                    }
                });
    }

    /**
     * If either sort index has no box, nothing is written and no event is posted. Moving from 5 to
     * 2 takes boxes 2 to 4, renumbers them 3 to 5 and gives the moved box 2; moving from 2 to 5
     * takes boxes 3 to 5, renumbers them 2 to 4 and gives the moved box 5.
     */
    public void moveSafeBox(int fromSortIndex, int toSortIndex) {
        SafeBox fromSafebox = SafeDataManager.getInstance().getSafeBoxBySortIndex(fromSortIndex);
        Logger.d((Object) ("fromSafebox: " + fromSafebox));
        SafeBox toSafebox = SafeDataManager.getInstance().getSafeBoxBySortIndex(toSortIndex);
        Logger.d((Object) ("toSafebox: " + toSafebox));
        if (fromSafebox != null && toSafebox != null) {
            if (isAdjacent(fromSortIndex, toSortIndex)) {
                swapSortIndex(fromSafebox, toSafebox, fromSortIndex, toSortIndex);
            } else {
                int sortDiff = fromSortIndex - toSortIndex;
                if (sortDiff > 0) {
                    // reindexRange numbers the list in the order it is returned, so the shift is
                    // correct only if this range comes back in ascending sort order.
                    List<SafeBox> middle = SafeDataManager.getInstance().getSafeBoxesBySortRange(toSortIndex, fromSortIndex - 1);
                    reindexRange(middle, true, fromSortIndex, toSortIndex);
                    updateSortIndex(fromSafebox, toSortIndex);
                } else if (sortDiff < 0) {
                    List<SafeBox> middle = SafeDataManager.getInstance().getSafeBoxesBySortRange(fromSortIndex + 1, toSortIndex);
                    reindexRange(middle, false, fromSortIndex, toSortIndex);
                    updateSortIndex(fromSafebox, toSortIndex);
                } else if (fromSortIndex == toSortIndex) {
                    List<SafeBox> all = SafeDataManager.getInstance().getNormalSafeBoxes();
                    reindexRange(all, true, 0, 0);
                }
            }

            // The task id ties the refresh to this activity's task; the cast throws if
            // activityContext is not an Activity.
            EventBus.getDefault().post(new RefreshEvent(((Activity) activityContext).getTaskId()));
        }
    }

    private void swapSortIndex(SafeBox fromSafebox, SafeBox toSafebox, int fromSortIndex, int toSortIndex) {
        fromSafebox.setSortIndex(toSortIndex);
        toSafebox.setSortIndex(fromSortIndex);
        SafeDataManager.getInstance().updateSafeBox(fromSafebox);
        SafeDataManager.getInstance().updateSafeBox(toSafebox);
    }

    /**
     * Assigns consecutive indexes from startIndex in list order and persists each box, so moving
     * up from 5 to 2 starts at 3 and moving down from 2 to 5 starts at 2.
     */
    private void reindexRange(List<SafeBox> safeBoxes, boolean isMovingToTop,
                              int fromSortIndex, int toSortIndex) {
        // 上移时从目标位置的下一位开始，下移时从原位置开始
        int startIndex = isMovingToTop ? toSortIndex + 1 : fromSortIndex;
        for (SafeBox safebox : safeBoxes) {
            safebox.setSortIndex(startIndex++);
            SafeDataManager.getInstance().updateSafeBox(safebox);
        }
    }

    private void updateSortIndex(SafeBox fromSafebox, int toSortIndex) {
        fromSafebox.setSortIndex(toSortIndex);
        SafeDataManager.getInstance().updateSafeBox(fromSafebox);
    }
}
