package patcher;

import app.plugin.update.PatchApplier;

import java.io.File;

/**
 * The "archive" patch type needs a native patcher that is not part of this build, so applying it
 * fails as a patch error (the update then falls back to the whole package where one is given).
 */
public class AlternatePatchApplier implements PatchApplier {

    @Override
    public void apply(File oldFile, File patchFile, File newFile) throws PatchApplyException {
        throw new PatchApplyException("patch type " + "archive" + " is not supported in this build: " + patchFile.getName());
    }
}
