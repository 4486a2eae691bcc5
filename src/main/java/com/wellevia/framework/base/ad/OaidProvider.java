package com.wellevia.framework.base.ad;

import android.content.Context;

/**
 * OAID 获取器接口
 * 各方案需实现该接口，统一获取逻辑。
 */
public interface OaidProvider {

    /**
     * 请求 OAID，结果通过回调返回
     */
    void requestOaid(Context context, AdIdCallback callback);

    /**
     * 返回当前实现的方式
     *
     * @return 实现名称
     */
    String getName();
}
