/*
 * Builds one crash report of type 10 off the calling thread and, depending on the network type,
 * submits it or saves it. In both of those cases the owner's reportDone flag, which reportSync
 * polls, ends up set.
 */
package com.testin.agent.crash;

import com.testin.agent.report.CrashReport;
import com.testin.agent.util.CrashUtils;
import com.testin.agent.util.DeviceUtils;

class ReportThread extends Thread {
  private final int errorCode;
  private final String message;
  private final String extra;
  final CrashHandler owner;

  ReportThread(CrashHandler owner, int errorCode, String message, String extra)
  {
    this.owner = owner;
    this.errorCode = errorCode;
    this.message = message;
    this.extra = extra;
  }

  @Override
  public void run() {
    CrashReport report = CrashUtils.createReport(owner.context, this.errorCode, 10, 
    		"", message, extra);
    int type = DeviceUtils.getNetworkType(owner.context);
    // Type 0 goes through submitCrash, which sets reportDone itself. Type 1 only saves, so the
    // finally block sets the flag even if saving throws.
    switch (type) {
    // submit right away
    case 0 :{
    	owner.submitCrash(report);
    	break;
    }
    // only store the report locally
    case 1:{
    	try{
            CrashUtils.saveReport(owner.context, report);
          }catch(Exception e){
            CrashHandler.reportException(e);
          }finally{
          	owner.reportDone = true;
          }
      break;
    }
    default :{
    	break;
    }
    }
    super.run();
  }
}
