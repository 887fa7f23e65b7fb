// Stands in for the Bmob cloud tables: one JSON file per table under the app's files dir, and the logged-in
// user's objectId in the app's SharedPreferences. Callbacks go to the main thread, as the SDK's do.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.UUID;

final class BmobStore {

    static final Gson GSON = new Gson();
    static final String USER_TABLE = "_User";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BmobStore() {
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? USER_TABLE : type.getSimpleName();
    }

    private static File file(String table) {
        return new File(new File(Bmob.context.getFilesDir(), "bmob"), table + ".json");
    }

    static synchronized JsonArray rows(String table) throws IOException {
        File file = file(table);
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    static synchronized void write(String table, JsonArray rows) throws IOException {
        File file = file(table);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(rows, writer);
        }
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : rows) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.isJsonPrimitive() && value.equals(field.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String newObjectId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private static SharedPreferences session() {
        return Bmob.context.getSharedPreferences("bmob_session", Context.MODE_PRIVATE);
    }

    static String currentUserId() {
        return session().getString("current_user", null);
    }

    static void setCurrentUserId(String objectId) {
        session().edit().putString("current_user", objectId).commit();
    }

    static boolean isCurrentUser(String objectId) {
        return objectId != null && TextUtils.equals(objectId, currentUserId());
    }

    /** A stored row as an object of the given type; a user's password never leaves the store. */
    static <T> T toObject(JsonObject row, Type type) {
        JsonObject copy = row.deepCopy();
        copy.remove("password");
        return GSON.fromJson(copy, type);
    }

    /** The type argument a listener was declared with, e.g. MyUser for new LogInListener<MyUser>() {...}. */
    static Type typeArgument(Object listener, Class<?> listenerType, Type fallback) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == listenerType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return fallback;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
