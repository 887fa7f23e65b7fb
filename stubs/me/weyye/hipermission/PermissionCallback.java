// Stands in for HiPermission's PermissionCallback: the outcome of a request, per permission and as a whole.
package me.weyye.hipermission;

public interface PermissionCallback {

    /** The user closed the request, or refused a permission. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
