package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Logger;

/**
 * The safe box's file encryption. Type 0 ("e-" files) is encrypted with AES in counter mode, so
 * one pass both encrypts and decrypts; any other type ("h-" files) is kept as it is and only
 * copied. The key is fixed, so files left by an earlier install (FindLostFileActivity) still open.
 */
public class EncryptUtils {

    public interface ProgressListener {
        /**
         * count: the bytes just written
         */
        void onProgress(long count);
    }

    private static volatile boolean cancel;

    /**
     * true stops the file being written; it is deleted and the call returns false.
     */
    public static void setCancel(boolean isCancel) {
        cancel = isCancel;
    }

    /**
     * Writes src to dst in the form of the given type; deleteSource removes src afterwards.
     * False when it fails or is cancelled.
     */
    public static boolean encryptFile(Activity activity, String src, String dst, boolean deleteSource, int type, ProgressListener listener) {
        return transform(src, dst, deleteSource, type, listener);
    }

    /**
     * Writes the plain content of src to dst; isUndo (a restore) removes src afterwards.
     */
    public static boolean decryptFile(Activity activity, String src, String dst, boolean isUndo, int type, ProgressListener listener) {
        return transform(src, dst, isUndo, type, listener);
    }

    private static boolean transform(String src, String dst, boolean deleteSource, int type, ProgressListener listener) {
        File target = new File(dst);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            Cipher cipher = type == 0 ? createCipher() : null;
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (cancel) {
                    throw new IOException("cancelled");
                }
                if (cipher != null) {
                    cipher.update(buffer, 0, len, buffer);
                }
                out.write(buffer, 0, len);
                if (listener != null) {
                    listener.onProgress(len);
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            target.delete();
            return false;
        }
        if (deleteSource) {
            new File(src).delete();
        }
        return true;
    }

    private static Cipher createCipher() throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("com.zalvatra.anzenbokusu".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
