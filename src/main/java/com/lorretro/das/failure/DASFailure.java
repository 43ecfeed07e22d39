/*
 * Unchecked exception that keeps its message pattern, optional parameters and cause in a
 * ProblemImpl rather than in Throwable's own cause. getMessage prefers the ProblemImpl's formatted
 * message and falls back to the plain message given to the superclass. getCause and hasCause read
 * the ProblemImpl, so both report no cause when it is null, as after the no-argument and
 * message-only constructors.
 */
package com.lorretro.das.failure;

import java.io.PrintStream;
import java.io.PrintWriter;

public class DASFailure extends RuntimeException implements Problem {

  private final ProblemImpl mProblem;
  
  public DASFailure() {
    mProblem = null;
  }
  
  public DASFailure(String message) {
    super(message);
    mProblem  = null;
  }
  
  public DASFailure (Throwable cause) {
    mProblem = new ProblemImpl(null, null, cause);
  }
  
  public DASFailure (String message, Object [] parameters) {
    super(message);
    mProblem = new ProblemImpl(message, parameters, null);
  }
  
  public DASFailure(String message, Throwable cause){
    super(message);
    mProblem = new ProblemImpl(message, null, cause);
  }

  public DASFailure(String message, Object [] parameters, Throwable cause) {
    super(message);
    mProblem = new ProblemImpl(message, parameters, cause);
  }

  public final boolean hasCause() {
    return mProblem == null ? false : mProblem.hasCause();
  }

  public final Throwable getCause() {
    return mProblem == null ? null : mProblem.getCause();
  }

  public String getMessage() {
    String msg = ((mProblem == null) ? null : mProblem.getMessage());
    return ((msg == null) ? super.getMessage() : msg);
  }

  public void printStackTrace() {
    printStackTrace(System.err);
  }

  public void printStackTrace(PrintStream s) {
    super.printStackTrace(s);
    // The cause is printed by hand only when Throwable has no getCause; otherwise the superclass
    // trace reaches the cause through the overridden getCause.
    if (!Util.isCauseSupportedByThrowable() && hasCause()) {
      s.print("CAUSED BY: ");
      getCause().printStackTrace(s);
    }
  }

  public void printStackTrace(PrintWriter s) {
    super.printStackTrace(s);
    if (!Util.isCauseSupportedByThrowable() && hasCause()) {
      s.print("CAUSED BY: ");
      getCause().printStackTrace(s);
    }
  }
}
