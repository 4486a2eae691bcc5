/*
 * Builds a fresh one-item list that registers CoreInitializeTask as a startup Task on each create
 * call.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.core.internal.CoreInitializeTask
import com.taptap.sdk.startup.task.Task

public class Sdk_tap_core_TaskFactory {
  public fun create(): List<Task> = buildList {
    // The trailing set names GidInitializeTask and DBInitializeTask by fully qualified string, not
    // by class reference.
    add(Task(
    "CoreInitializeTask",
    CoreInitializeTask::class.java,
    false,
    0,
    setOf("com.taptap.sdk.gid.GidInitializeTask", "com.taptap.sdk.db.DBInitializeTask")
    ))
  }
}
