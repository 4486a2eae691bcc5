/*
 * Callback for a roles request; onSuccess gets a raw List of the RoleBean objects GCodeManager
 * builds.
 */
package com.wellevia.component.gcode.callback;

import java.util.List;

public interface OnRolesListener {
    void onSuccess(List roles);

    void onFail(int code, String msg);
}
