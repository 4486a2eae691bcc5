package com.wellevia.dfga.sdk.core.upload.scheduler.request;

/**
 * Queue priority of an upload request; a higher ordinal is taken first.
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
