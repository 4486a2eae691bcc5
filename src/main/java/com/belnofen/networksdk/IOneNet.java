package com.belnofen.networksdk;

import android.content.Context;

/** The network tool kit: set up once, then hands out Retrofit services for annotated interfaces. */
public interface IOneNet {

    void init(Context context, InitConfig config);

    <T> T obtainService(Class<T> clazz);
}
