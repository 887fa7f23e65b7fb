// Stand-in for the app's native key library (JNI JniUtil.getKey): instead of a key built into the
// native code, it makes a random key once per install and keeps it in the app's private storage.
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class JniUtil {

    public static synchronized String getKey(Context context) {
        File file = new File(context.getFilesDir(), "db_key");
        try {
            if (file.length() > 0) {
                byte[] bytes = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = 0;
                    while (read < bytes.length) {
                        read += in.read(bytes, read, bytes.length - read);
                    }
                }
                return new String(bytes, StandardCharsets.US_ASCII);
            }
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            StringBuilder key = new StringBuilder();
            for (byte b : random) {
                key.append(String.format("%02x", b));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(key.toString().getBytes(StandardCharsets.US_ASCII));
            }
            return key.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
