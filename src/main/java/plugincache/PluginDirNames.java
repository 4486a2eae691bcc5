package plugincache;

/**
 * Directory names of the plug-in update caches: whole and patch caches under the app's data dir,
 * each with one sub-directory per version, and the download dir under its cache dir.
 */
public final class PluginDirNames {
    public static final String wholeCacheDir = "wl_plugin_whole_cache";
    public static final String patchCacheDir = "wl_plugin_patch_cache";
    public static final String updateCacheDirName = "wl_plugin_update";

    private PluginDirNames() {
    }
}
