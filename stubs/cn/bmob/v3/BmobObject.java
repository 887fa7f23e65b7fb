// Stands in for the Bmob SDK's BmobObject: a row of a table in the local store (see BmobStore), named after the class.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

    String objectId;

    public String getObjectId() {
        return objectId;
    }

    /** Writes the fields that are set (not null) into the stored row with this objectId. */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = updateRow(objectId);
        BmobStore.post(() -> listener.done(error));
    }

    public void update(UpdateListener listener) {
        update(getObjectId(), listener);
    }

    private BmobException updateRow(String objectId) {
        String table = BmobStore.tableOf(getClass());
        if (this instanceof BmobUser && !BmobStore.isCurrentUser(objectId)) {
            return new BmobException(206, "a user can only be changed while logged in as that user");
        }
        try {
            JsonArray rows = BmobStore.rows(table);
            JsonObject row = BmobStore.find(rows, "objectId", objectId);
            if (row == null) {
                return new BmobException(101, "object not found for " + objectId);
            }
            JsonObject changes = BmobStore.GSON.toJsonTree(this).getAsJsonObject();
            changes.remove("objectId");
            changes.remove("password");
            if (changes.has("username")) {
                JsonObject owner = BmobStore.find(rows, "username", changes.get("username").getAsString());
                if (owner != null && owner != row) {
                    return new BmobException(202, "username '" + changes.get("username").getAsString() + "' already taken");
                }
            }
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                row.add(change.getKey(), change.getValue());
            }
            BmobStore.write(table, rows);
            return null;
        } catch (IOException e) {
            return new BmobException(500, e.toString());
        }
    }
}
