package com.wellevia.permission.open;

/**
 * Result of asking for one permission.
 */
public interface OnePermissionListener {
    void onPermissionResult(String permission, boolean granted);
}
