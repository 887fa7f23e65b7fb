// Stands in for the Bmob SDK's BmobQuery: equality conditions and a limit, run against the table of the local
// store (see BmobStore) that the listener's type names. The ActivateCode table is the licence server's: it answers
// no code, ever, and nothing is read for it.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private int limit;

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public void findObjects(FindListener<T> listener) {
        Type type = BmobStore.typeArgument(listener, FindListener.class, BmobObject.class);
        List<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            String table = BmobStore.tableOf(TypeToken.get(type).getRawType());
            for (JsonElement element : "ActivateCode".equals(table) ? new JsonArray() : BmobStore.rows(table)) {
                if (limit > 0 && found.size() >= limit) {
                    break;
                }
                if (matches(element.getAsJsonObject())) {
                    found.add(BmobStore.toObject(element.getAsJsonObject(), type));
                }
            }
        } catch (IOException e) {
            found = null;
            error = new BmobException(500, e.toString());
        }
        List<T> result = found;
        BmobException resultError = error;
        BmobStore.post(() -> listener.done(result, resultError));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            if (!BmobStore.GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
