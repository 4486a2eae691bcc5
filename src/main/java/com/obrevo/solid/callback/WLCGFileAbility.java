package com.obrevo.solid.callback;

/** A listener or ability the app hands to the game through WLCGConfig.setWLCGFileAbility. */
public interface WLCGFileAbility {
}
