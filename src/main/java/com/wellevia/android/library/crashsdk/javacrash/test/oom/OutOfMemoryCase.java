/*
 * Exhausts the heap by adding new objects to a list that stays reachable, so none can be collected
 * and test ends in OutOfMemoryError.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.oom;

import com.wellevia.android.library.crashsdk.javacrash.test.CrashCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟触发OOM
 */

public class OutOfMemoryCase implements CrashCase {

    /**
     * Empty, yet each instance still costs an object plus a list slot.
     */
    public static class Filler {
    }

    @Override
    public void test() {
        // 容器持有填充物引用，导致填充物无法被回收，只要一直持有引用，OOM是必然会发生的
        List<Filler> fillerList = new ArrayList<>();
        while (true) {
            // List growth also allocates ever larger backing arrays, so the error may arise during
            // a resize.
            fillerList.add(new Filler());
        }
    }
}
