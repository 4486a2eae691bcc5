package app.plugin.callbacks;

import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

/**
 * Update listener that is also told when a patch apply begins and when it ends.
 */
public interface PatchApplyListener extends WLPluginUpdateListener {
    void onPatchApplyStart(WLApplyPatchInfo info);
    void onPatchApplyEnd(WLApplyPatchInfo info);
}
