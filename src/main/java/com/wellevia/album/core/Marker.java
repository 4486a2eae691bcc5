/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.wellevia.album.core;

public interface Marker {
}
