package patcher;

import app.plugin.update.PatchApplier;

import java.io.File;

/**
 * The "hdiffpatch" patch type needs a native patcher that is not part of this build, so applying it
 * fails as a patch error (the update then falls back to the whole package where one is given).
 */
public class DefaultPatchApplier implements PatchApplier {

    @Override
    public void apply(File oldFile, File patchFile, File newFile) throws PatchApplyException {
        throw new PatchApplyException("patch type " + "hdiffpatch" + " is not supported in this build: " + patchFile.getName());
    }
}
