/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string when the asset cannot be
 * opened or read; failures are logged as warnings.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public static String readAsset(Context context, String filename) {
        String res = "";
        InputStream is = null;

        try {
            is = context.getAssets().open(filename);
            // The buffer is sized by available() and filled by one read call, and a result of -1
            // returns the empty string.
            int size = is.available();

            byte[] buffer = new byte[size];

            int l = is.read(buffer);
            if (l == -1) {
                return res;
            }

            res = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Logger.w(e.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.w(e.toString());
            }
        }

        return res;
    }
}
