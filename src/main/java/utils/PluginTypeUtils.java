package utils;

/**
 * Patch type codes: 1 archive, 2 hdiff archive, 3 hdiff patch (see app.plugin.update.PatchTypes).
 */
public final class PluginTypeUtils {

    private PluginTypeUtils() {
    }

    /** The codes 1..count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** Which applier a code selects: 1 alternate, 2 bsdiff, anything else the default. */
    public static int ordinal(int patchType) {
        return patchType == 1 || patchType == 2 ? patchType : 3;
    }
}
