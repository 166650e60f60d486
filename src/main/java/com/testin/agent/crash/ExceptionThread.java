/*
 * Builds a type 11 report (exception, in CrashUtils' terms) off the calling thread and hands it to
 * the owning CrashHandler.
 */
package com.testin.agent.crash;

import com.testin.agent.util.CrashUtils;

class ExceptionThread extends Thread {
  private final int errorCode;
  private final String message;
  private final String extra;
  final CrashHandler owner;

  ExceptionThread(CrashHandler owner, int errorCode, String message, String extra) {
    this.owner = owner;
    this.errorCode = errorCode;
    this.message = message;
    this.extra = extra;
  }

  @Override
  public void run() {
    // The tag is always empty, and the context is read from the owner when the thread runs.
    owner.submitCrash(CrashUtils.createReport(owner.context, errorCode, 11, "", message, extra));
  }
}
