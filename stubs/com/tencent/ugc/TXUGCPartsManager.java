// Stand-in for Tencent UGC's recorded-parts list (com.tencent.ugc.TXUGCPartsManager).
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> parts = new ArrayList<>();

    void add(String path) {
        parts.add(path);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(parts);
    }

    public void deleteAllParts() {
        for (String p : parts) new File(p).delete();
        parts.clear();
    }
}
