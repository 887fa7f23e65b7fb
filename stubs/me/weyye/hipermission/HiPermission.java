// Stands in for HiPermission (me.weyye.hipermission): explains the missing permissions in a dialog, asks for them
// through a headless androidx Fragment (requestPermissions) and reports each answer to the PermissionCallback.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private final Context context;
    private String title;
    private String appName;
    private String msg;
    private List<PermissionItem> permissions = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission appName(String appName) {
        this.appName = appName;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Calls onFinish at once when all are granted; otherwise explains the missing ones and asks for them. */
    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : permissions) {
            if (ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        List<String> names = new ArrayList<>();
        for (PermissionItem item : missing) {
            names.add(item.permissionName);
        }
        new AlertDialog.Builder(context)
                .setTitle(title != null ? title : appName)
                .setMessage(msg)
                .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setCompoundDrawablesWithIntrinsicBounds(missing.get(position).permissionIconRes, 0, 0, 0);
                        return view;
                    }
                }, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request(missing, callback))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onClose())
                .setCancelable(false)
                .show();
    }

    private void request(List<PermissionItem> missing, PermissionCallback callback) {
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).permission;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "hipermission").commitNow();
        fragment.requestPermissions(names, 1);
    }

    /** Receives the answer to the request. */
    public static class RequestFragment extends Fragment {

        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean all = true;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(names[i], i);
                } else {
                    all = false;
                    callback.onDeny(names[i], i);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (all && names.length > 0) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
        }
    }
}
