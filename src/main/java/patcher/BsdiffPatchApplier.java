/*
 * Merges a bsdiff patch into its old file. Both files are read fully into memory, and jbsdiff
 * writes the result straight into newFile.
 */
package patcher;

import app.plugin.update.PatchApplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

/** Applies a bsdiff patch (the "hdiff_archive" patch type) with jbsdiff. */
public class BsdiffPatchApplier implements PatchApplier {

    @Override
    public void apply(File oldFile, File patchFile, File newFile) throws PatchApplyException {
        // Any read, patch or write failure is wrapped in PatchApplyException; newFile may already
        // exist, partly written.
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.readAllBytes(oldFile.toPath()), Files.readAllBytes(patchFile.toPath()), out);
        } catch (Exception e) {
            throw new PatchApplyException("bsdiff patch failed: " + e, e);
        }
    }
}
