package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

/**
 * @className ChangeInitTenantProtocol
 * @desc 切换租户
 */
@Keep
public interface ChangeInitTenantProtocol {

    /**
     * 切换租户
     */
    void changeTenant();
}
