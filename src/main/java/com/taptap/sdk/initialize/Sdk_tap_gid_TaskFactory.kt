/*
 * Builds a fresh one-item list that registers GidInitializeTask as a startup Task.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.gid.GidInitializeTask
import com.taptap.sdk.startup.task.Task

public class Sdk_tap_gid_TaskFactory {
  public fun create(): List<Task> = buildList {
    // The trailing set refers to OpenLogInitializeTask only by its fully qualified name string.
    add(Task(
    "GidInitializeTask",
    GidInitializeTask::class.java,
    false,
    0,
    setOf("com.taptap.sdk.openlog.internal.OpenLogInitializeTask")
    ))
  }
}
