/*
 * Holds a log tag and a task id; null until set.
 */
package plugin.update;

import com.obrevo.utils.WLCGTAGUtils;

public final class UpdateActionInfo {
   public final String tag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RepUpdateAction");
   public String taskId;
}
