package com.obrevo.solid.callback;

/** A listener or ability the app hands to the game through WLCGConfig.setWLCGVideoListener. */
public interface WLCGVideoListener {
}
