package com.wellevia.permission.newapi;

import java.util.List;

/**
 * Results of a permission request: granted, to be granted in the settings, and denied.
 */
public class PermissionUtil {
    public interface PermissionCallback {
        void onPermissionResult(List<String> grantedPermissions, List<String> needGoToSettingsPermissions, List<String> deniedPermissions);
    }
}
