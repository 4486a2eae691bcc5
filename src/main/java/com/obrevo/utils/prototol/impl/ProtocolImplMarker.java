/*
 * Empty final class with no members, holding no state or behavior.
 */
package com.obrevo.utils.prototol.impl;

public final class ProtocolImplMarker {
}
