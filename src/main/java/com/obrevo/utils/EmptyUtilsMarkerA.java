/*
 * A final class with no members, so it carries no state or behavior.
 */
package com.obrevo.utils;

public final class EmptyUtilsMarkerA {
}
