/*
 * Tests two rules the page handlers rely on. handle wraps a type and an id list into a
 * handleActivityInfo request and returns what the callback received. The first test uses it to
 * add, remove and query stored ids and to try an unknown type. The second test builds two zip
 * packs in the cache folder. It checks that a normal entry is unpacked and that an entry whose
 * path climbs out of the target is refused.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.wellevia.activity.manager.ActivityActIdUtil;
import com.wellevia.activity.models.ActivityInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.offline.UnzipManager;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules the page handlers rest on: stored activity ids, and unpacking downloaded packs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActIdAndPackRulesTest {

    /**
     * Returns null if the callback is not invoked before handleRequest returns, since out[0] is
     * read right after the call.
     */
    private static String handle(Context context, String type, String ids) {
        // One-element array so the anonymous callback can store its data for the method to return.
        final String[] out = new String[1];
        ActivityInfo info = new ActivityInfo(new BaseInfo(
                "{\"funcname\":\"handleActivityInfo\",\"data\":{\"type\":\"" + type + "\",\"actIds\":" + ids + "}}"));
        ActivityActIdUtil.handleRequest(context, info, new JsCallback() {
            @Override
            public void onCallBack(String data) {
                out[0] = data;
            }
        });
        return out[0];
    }

    @Test
    public void numericActIdsAddedByThePageCanBeRemovedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        handle(context, "add", "[1,2]");
        handle(context, "remove", "[1]");
        // After add [1,2] and remove [1], only 2 should remain; the query's id list is checked as
        // text.
        JSONObject query = new JSONObject(handle(context, "query", "[]"));
        assertEquals(0, query.getInt("code"));
        String ids = query.getJSONObject("result").getJSONArray("actIds").toString();
        // The ids are numbers in the request but must come back as quoted strings.
        assertTrue(ids.contains("\"2\""));
        assertTrue(!ids.contains("\"1\""));
        // An unknown type such as "rename" answers with code -2.
        assertEquals(-2, new JSONObject(handle(context, "rename", "[]")).getInt("code"));
    }

    @Test
    public void packIsUnpackedAndEntriesLeavingTheFolderAreRefused() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File good = new File(dir, "good.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(good))) {
            z.putNextEntry(new ZipEntry("pack/a.png"));
            z.write(new byte[]{1, 2, 3});
            z.closeEntry();
        }
        File target = new File(dir, "emoji_out");
        // unzipNow returns null on success and something non-null on refusal.
        assertNull(UnzipManager.getInstance().unzipNow(good.getPath(), target.getPath()));
        // The 3 bytes written above must land at the same relative path under the target.
        assertEquals(3, new File(target, "pack/a.png").length());

        File bad = new File(dir, "bad.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(bad))) {
            // Resolved against emoji_out, "../evil.txt" would land in the cache folder itself,
            // which is where the absence check looks.
            z.putNextEntry(new ZipEntry("../evil.txt"));
            z.write(1);
            z.closeEntry();
        }
        assertNotNull(UnzipManager.getInstance().unzipNow(bad.getPath(), target.getPath()));
        assertTrue(!new File(dir, "evil.txt").exists());
    }
}
