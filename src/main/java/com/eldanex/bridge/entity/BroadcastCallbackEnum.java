/*
 * Kinds of broadcast callback; only the audio ringer mode.
 */
package com.eldanex.bridge.entity;

public enum BroadcastCallbackEnum {
    AudioRingerMode
}
