package app.plugin.update;

/**
 * Maps patch type codes 1 to 3 to a type name and a patcher name, so the two switches must stay in
 * step. Any other code throws NullPointerException instead of returning null.
 */
public abstract class PatchTypes {
    public static String getPatchTypeName(int patchType) {
        String patchTypeName;
        switch (patchType) {
            case 1:
                patchTypeName = "archive";
                break;
            case 2:
                patchTypeName = "hdiff_archive";
                break;
            case 3:
                patchTypeName = "hdiffpatch";
                break;
            default:
                throw new NullPointerException();
        }
        return patchTypeName;
    }

    public static String getPatcherName(int patchType) {
        String patcherName;
        switch (patchType) {
            case 1:
                patcherName = "archive_patcher";
                break;
            case 2:
                patcherName = "hdiff_archive_patcher";
                break;
            case 3:
                patcherName = "HDIFF_PATCH";
                break;
            default:
                throw new NullPointerException();
        }
        return patcherName;
    }
}
