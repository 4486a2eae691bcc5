// Stand-in for the CMCC one-click login SDK (com.cmic.gen.sdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
