/*
 * Exercises WLCGConfig.updatePlugin with whole-package, bsdiff patch and reset requests under
 * Robolectric, checking the result code each request reports and what is left in SDK storage under
 * the "wl_game" key. Each test brings the SDK up through SdkTestSupport.installed, writes its
 * input files into fresh temp directories, and blocks in update until the first result callback
 * arrives. The SDK singleton is shared by every test in the JVM, so tests that store a config
 * remove the "wl_game" entry at the end and the next test starts from the base version again.
 */
package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGGsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.sigpipe.jbsdiff.Diff;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {

    /**
     * Text of a minimal package in key=value lines; the tests depend on its name line, since a
     * name other than the requested plug-in makes a whole update fail with -3004.
     */
    private static String pkg(String name, int version) {
        return "name=" + name + "\nversionCode=" + version + "\nentry=wlplugin.WLGamePlugin\n";
    }

    /**
     * Each call makes its own temp directory, so files with the same name from different tests
     * never overwrite one another; the directory is not deleted afterwards.
     */
    private static File write(String fileName, byte[] content) throws Exception {
        File file = new File(Files.createTempDirectory("upd").toFile(), fileName);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Bytes of the bundled wl_game.apk asset; the patch tests diff against these same bytes
     * because the SDK applies the patch to the base plug-in.
     */
    private static byte[] basePackage(CloudGameService service) throws Exception {
        try (InputStream in = service.application.getAssets().open("wl_game.apk")) {
            return in.readAllBytes();
        }
    }

    /** A patch update of wl_game from the base version 2016000 to the given bytes and version. */
    private static WLPatchPluginUpdate patch(byte[] base, byte[] target, int version) throws Exception {
        // The patch is built with jbsdiff into memory first, then written to a file named after
        // the target version.
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(base, target, patch);
        File patchFile = write("hdiff_archive_" + version + ".patch", patch.toByteArray());
        WLPatchPluginUpdate update = new WLPatchPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(version);
        update.setBaseVerCode(2016000);
        update.setPatchPath(patchFile.getAbsolutePath());
        // MD5 of the patch file as written; patchUpdateAppliesAgainstTheBasePackage checks that
        // the apply info reports this same value back.
        update.setPatchMD5(WLCGFileUtils.getFileMD5ToString(patchFile));
        return update;
    }

    /**
     * Hands each result to a list and waits (up to 10 s, driving the main looper) until one
     * arrives; only the first result is returned, later ones are ignored.
     */
    private static WLPluginUpdateResult update(com.eldanex.gamesdk.entity.WLUpdateBase base) {
        List<WLPluginUpdateResult> results = new ArrayList<>();
        WLCGConfig.updatePlugin(base, results::add);
        SdkTestSupport.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * The base version 2016000 is the version the bundled asset carries, which the patch test
     * rewrites inside its text.
     */
    private static WLPluginUpdate whole(File file, String name, int version) {
        WLPluginUpdate update = new WLPluginUpdate();
        update.setPluginName(name);
        update.setVersionCode(version);
        update.setBaseVerCode(2016000);
        update.setPluginPath(file.getAbsolutePath());
        return update;
    }

    /** A whole package is copied under files/wl_plugin and becomes the stored config. */
    @Test
    public void wholeUpdateInstallsTheNewPackage() throws Exception {
        CloudGameService service = SdkTestSupport.installed();
        // The new package claims 2016001, one above the base, matching the version the request
        // asks for.
        File file = write("new.apk", pkg("wl_game", 2016001).getBytes(StandardCharsets.UTF_8));
        WLPluginUpdateResult result = update(whole(file, "wl_game", 2016001));
        // Error code and extra message go into the failure text, so a wrong result code shows why
        // it happened.
        assertEquals(result.errorCode + " " + result.extraMsg, 210, result.updateResultCode);
        // The stored value is the JSON of the installed PluginConfig; the installed file is then
        // found at files dir + pluginCacheDir + pluginFileName.
        PluginConfig saved = WLCGGsonUtils.parseObject(service.getStorage().getString("wl_game"), PluginConfig.class);
        assertEquals(2016001, saved.verCode);
        assertTrue(new File(service.application.getFilesDir(), saved.pluginCacheDir + "/" + saved.pluginFileName).isFile());
        // Clears the stored config so later tests in this JVM see the base plug-in again.
        service.getStorage().remove("wl_game");
    }

    /** Error path: a package of another plug-in fails with -3004. */
    @Test
    public void wholeUpdateOfAnotherPluginFails() throws Exception {
        // Only needs the SDK ready; the returned service is not used.
        SdkTestSupport.installed();
        File file = write("other.apk", pkg("other", 2016001).getBytes(StandardCharsets.UTF_8));
        WLPluginUpdateResult result = update(whole(file, "wl_game", 2016001));
        assertEquals(220, result.updateResultCode);
        assertEquals(-3004, result.errorCode);
    }

    /**
     * A bsdiff patch against the base asset is applied (260), and the patch info carries what
     * both apply callbacks found.
     */
    @Test
    public void patchUpdateAppliesAgainstTheBasePackage() throws Exception {
        CloudGameService service = SdkTestSupport.installed();
        byte[] base = basePackage(service);
        // The target is the base text with its versionCode line changed to 2016002, the version
        // the patch request declares.
        byte[] target = new String(base, StandardCharsets.UTF_8).replace("versionCode=2016000", "versionCode=2016002")
                .getBytes(StandardCharsets.UTF_8);
        WLPatchPluginUpdate update = patch(base, target, 2016002);
        WLPluginUpdateResult result = update(update);
        assertEquals(result.errorCode + " " + result.extraMsg, 260, result.updateResultCode);
        // Both apply callbacks must have filled the info: one sets the new package MD5, the other
        // echoes the patch MD5 and the base-plugin message.
        assertNotNull(result.applyPatchInfo.getNewPluginMD5());
        assertEquals(update.getPatchMD5(), result.applyPatchInfo.getPatchMD5());
        assertTrue(result.applyPatchInfo.getMessage().startsWith("use the base plugin!"));
        service.getStorage().remove("wl_game");
    }

    /** Error path: a patch that gives an empty package fails as a patch (270, -3104). */
    @Test
    public void patchToAnEmptyPackageFails3104() throws Exception {
        byte[] base = basePackage(SdkTestSupport.installed());
        // Diffing the base against zero bytes yields a valid patch whose output is empty, so the
        // failure comes from the applied result, not from reading the patch.
        WLPluginUpdateResult result = update(patch(base, new byte[0], 2016003));
        assertEquals(270, result.updateResultCode);
        assertEquals(-3104, result.errorCode);
    }

    /** Reset to the base version removes the stored config and reports 233. */
    @Test
    public void resetRemovesTheStoredConfig() {
        CloudGameService service = SdkTestSupport.installed();
        // Seeds a stored config so the reset has an entry to remove.
        service.getStorage().save("wl_game", "{}");
        WLPluginUpdate reset = new WLPluginUpdate();
        reset.setPluginName("wl_game");
        // Update type 2 is the reset request; no path or version is needed for it.
        reset.setUpdateType(2);
        assertEquals(233, update(reset).updateResultCode);
        // A removed entry reads back as an empty string here.
        assertEquals("", service.getStorage().getString("wl_game"));
    }

    /** A reset while the plug-in info is missing still reports 233, so the next update can run. */
    @Test
    public void resetWithoutPluginInfoStillReports() {
        CloudGameService service = SdkTestSupport.installed();
        // The handle is kept and put back in finally because the service is shared with every
        // other test.
        com.eldanex.bridge.WLCGGameHandle handle = service.pluginHost.gameHandle;
        try {
            // A null game handle stands for missing plug-in info during the reset.
            service.pluginHost.gameHandle = null;
            WLPluginUpdate reset = new WLPluginUpdate();
            reset.setPluginName("wl_game");
            reset.setUpdateType(2);
            assertEquals(233, update(reset).updateResultCode);
            // The updating flag must be cleared after the reset, or the next update request would
            // be refused.
            assertFalse(service.pluginHost.updating.get());
        } finally {
            service.pluginHost.gameHandle = handle;
        }
    }
}
