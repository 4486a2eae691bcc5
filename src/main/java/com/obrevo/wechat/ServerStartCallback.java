/*
 * Interface with no methods; ServerStartObserver casts it to ServerStartResultHandler.
 */
package com.obrevo.wechat;

public interface ServerStartCallback {
}
