/*
 * Builds a fresh one-item list that registers LoginInitializeTask as a startup Task on each create
 * call.
 */
package com.taptap.sdk.initialize

import com.taptap.sdk.login.internal.LoginInitializeTask
import com.taptap.sdk.startup.task.Task

public class Sdk_tap_login_TaskFactory {
  public fun create(): List<Task> = buildList {
    // The trailing set names GidInitializeTask and DBInitializeTask by string, the same set the
    // core factory passes.
    add(Task(
    "LoginInitializeTask",
    LoginInitializeTask::class.java,
    false,
    0,
    setOf("com.taptap.sdk.gid.GidInitializeTask", "com.taptap.sdk.db.DBInitializeTask")
    ))
  }
}
