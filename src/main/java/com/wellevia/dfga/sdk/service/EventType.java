package com.wellevia.dfga.sdk.service;

/**
 * Actions of the upload scheduler: the two periodic uploads and the two database upkeep jobs.
 */
public enum EventType {
    CLIENT, MONITOR, DELETE_OLDER_EVENTS, REACHED_DB_FILE_LIMITATION
}
