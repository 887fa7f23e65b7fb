/*
 * Downloads an image URL into a file on a background scheduler and reports the saved path on the
 * main thread, either as an EventBus DownloadEvent or as a toast. getHttpClient lazily builds one
 * shared OkHttpClient. downloadPicture checks its inputs, shows a start toast, streams the
 * response body to the file, passes the path to MediaScanUtil and emits the absolute path to the
 * observer.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import unnamed.DownloadEvent;
import unnamed.Logger;
import unnamed.MediaScanUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class ImageDownloader {

    private static volatile OkHttpClient httpClient;

    /**
     * Double-checked locking: the volatile field makes a client built by one thread fully visible
     * to others, and the class lock keeps two threads from each building one.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (OkHttpClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient()
                            .newBuilder()
                            .build();
                }
            }
        }
        return httpClient;
    }

    /**
     * Returns silently when the URL is empty, and after a toast when there is no network. The
     * download itself runs on the scheduler from AppUtils2.getIoScheduler(), and the observer on
     * the main thread.
     */
    public static void downloadPicture(final Activity activity, final String httpUrl, final String filePath, final boolean notifyByEvent, final String name) {
        if (TextUtils.isEmpty(httpUrl)) {
            return;
        }

        if (NetUtils.isNetworkUnavailable(activity)) {
            return;
        }
        Logger.d((Object) "start download picture...");
        ToastUtils.show(activity.getString(R.string.a92));

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Request request = new Request.Builder().url(httpUrl).build();
                // execute blocks, which is acceptable here because this runs on the IO scheduler.
                // If it throws, the exception leaves subscribe outside the try below; RxJava
                // routes it to onError, where it is only logged.
                Response response = getHttpClient().newCall(request).execute();

                FileOutputStream out = null;
                InputStream in = null;
                byte[] buf = new byte[1024 * 4];
                try {
                    // A non-2xx response is closed and turned into an exception. The catch below
                    // only logs it, so the stream ends with onComplete and no onNext: the caller
                    // gets neither the event nor the path toast.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("unexpected response code: " + response.code());
                    }
                    in = response.body().byteStream();
                    File file = new File(filePath);

                    // Parent directories are created before FileOutputStream opens the file,
                    // because opening fails when they are missing.
                    StoragePaths.ensureParentDirExists(file.getAbsolutePath());
                    out = new FileOutputStream(file);
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    Logger.d((Object) ("download file success,filepath: " + file.getAbsolutePath()));
                    MediaScanUtil.scanFile(file.getAbsolutePath());
                    emitter.onNext(file.getAbsolutePath());
                } catch (Exception e) {
                    Logger.e("download file failed,error: " + e.toString());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Logger.e(e.toString());
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            Logger.e(e.toString());
                        }
                    }
                }
                // Because failures inside the try are caught, onComplete is reached after both
                // success and failure.
                emitter.onComplete();
            }
        })
                .subscribeOn(AppUtils2.getIoScheduler())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filepath) {
                        // notifyByEvent picks the channel: an EventBus post carrying both path and
                        // name, or a toast formatted with the path only.
                        if (notifyByEvent) {
                            EventBus.getDefault().post(new DownloadEvent(filepath, name));
                        } else {
                            ToastUtils.show(activity.getString(R.string.oy, filepath));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.e(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
