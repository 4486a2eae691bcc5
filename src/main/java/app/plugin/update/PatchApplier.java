package app.plugin.update;

import patcher.PatchApplyException;

import java.io.File;

/**
 * Merges a base file and a patch into a new file; a failed merge throws PatchApplyException.
 */
public interface PatchApplier {

    /**
     * @param oldFile   指向基准版本
     * @param patchFile 指向增量补丁文件
     * @param newFile   指向合并补丁之后的新版本文件
     * @throws PatchApplyException 合并失败，抛出 PatchApplyException
     */
    void apply(File oldFile, File patchFile, File newFile) throws PatchApplyException;
}
