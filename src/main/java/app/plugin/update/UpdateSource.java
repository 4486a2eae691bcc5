package app.plugin.update;

/**
 * Origin of the update data; a true isRemoteData selects REMOTE.
 */
public enum UpdateSource {
    LOCAL, REMOTE
}
