// Stands in for the Bmob SDK's BmobUser: sign-up, login, the logged-in user, password change and reset against
// the user table of the local store (see BmobStore). Error codes: 101 wrong account or password, 202 user name
// taken, 203 email taken, 205 no user with that email, 206 not logged in, 210 wrong old password.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {

    private String username;
    private String password;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Stores this user and logs it in. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        BmobException error;
        try {
            JsonArray rows = BmobStore.rows(BmobStore.USER_TABLE);
            if (BmobStore.find(rows, "username", username) != null) {
                error = new BmobException(202, "username '" + username + "' already taken");
            } else if (BmobStore.find(rows, "email", email) != null) {
                error = new BmobException(203, "email '" + email + "' already taken");
            } else {
                objectId = BmobStore.newObjectId();
                rows.add(BmobStore.GSON.toJsonTree(this));
                BmobStore.write(BmobStore.USER_TABLE, rows);
                BmobStore.setCurrentUserId(objectId);
                error = null;
            }
        } catch (IOException e) {
            error = new BmobException(500, e.toString());
        }
        BmobException result = error;
        BmobStore.post(() -> listener.done(result == null ? (T) this : null, result));
    }

    /** Logs in by user name or email; the listener gets the user as the type it was declared with. */
    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        T user = null;
        BmobException error = null;
        try {
            JsonArray rows = BmobStore.rows(BmobStore.USER_TABLE);
            JsonObject row = BmobStore.find(rows, "username", account);
            if (row == null) {
                row = BmobStore.find(rows, "email", account);
            }
            if (row == null || !row.has("password") || !row.get("password").getAsString().equals(password)) {
                error = new BmobException(101, "username or password incorrect");
            } else {
                BmobStore.setCurrentUserId(row.get("objectId").getAsString());
                user = BmobStore.toObject(row, BmobStore.typeArgument(listener, LogInListener.class, BmobUser.class));
            }
        } catch (IOException e) {
            error = new BmobException(500, e.toString());
        }
        T result = user;
        BmobException resultError = error;
        BmobStore.post(() -> listener.done(result, resultError));
    }

    /** The logged-in user as the given class, or null when nobody is logged in. */
    public static <T> T getCurrentUser(Class<T> type) {
        String objectId = BmobStore.currentUserId();
        if (objectId == null) {
            return null;
        }
        try {
            JsonObject row = BmobStore.find(BmobStore.rows(BmobStore.USER_TABLE), "objectId", objectId);
            return row == null ? null : BmobStore.toObject(row, type);
        } catch (IOException e) {
            return null;
        }
    }

    public static void logOut() {
        BmobStore.setCurrentUserId(null);
    }

    /** There is no mail server here: a known email is answered with success, an unknown one with 205. */
    public static void resetPasswordByEmail(String email, UpdateListener listener) {
        BmobException error = null;
        try {
            if (BmobStore.find(BmobStore.rows(BmobStore.USER_TABLE), "email", email) == null) {
                error = new BmobException(205, "no user found with email '" + email + "'");
            }
        } catch (IOException e) {
            error = new BmobException(500, e.toString());
        }
        BmobException result = error;
        BmobStore.post(() -> listener.done(result));
    }

    public static void updateCurrentUserPassword(String oldPassword, String newPassword, UpdateListener listener) {
        BmobException error = null;
        try {
            JsonArray rows = BmobStore.rows(BmobStore.USER_TABLE);
            JsonObject row = BmobStore.find(rows, "objectId", BmobStore.currentUserId());
            if (row == null) {
                error = new BmobException(206, "no user is logged in");
            } else if (!row.has("password") || !row.get("password").getAsString().equals(oldPassword)) {
                error = new BmobException(210, "old password incorrect");
            } else {
                row.addProperty("password", newPassword);
                BmobStore.write(BmobStore.USER_TABLE, rows);
            }
        } catch (IOException e) {
            error = new BmobException(500, e.toString());
        }
        BmobException result = error;
        BmobStore.post(() -> listener.done(result));
    }
}
