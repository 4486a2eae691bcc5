// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.startup.task

/** One start-up task: its name, class, whether it runs on the main thread, priority, and the tasks it waits for. */
class Task(
    val name: String,
    val taskClass: Class<*>,
    val runOnMainThread: Boolean,
    val priority: Int,
    val dependencies: Set<String>,
)
