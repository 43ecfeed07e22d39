package com.lorretro.das.failure;

import java.text.MessageFormat;

final class ProblemImpl implements Problem {

  
  private final String mMessagePattern;
  private final Object [] mParameters;
  private final Throwable mCause;


  private ProblemImpl() {
    mMessagePattern = null;
    mParameters = null;
    mCause = null;
  }
  
  public ProblemImpl(String message, Object [] parameters, Throwable cause) {
    mMessagePattern = message;
    mParameters = parameters;
    mCause = cause;
  }
    
  public final boolean hasCause() {
    return getCause() == null ? false : true;
  }

  public final Throwable getCause() {
    return mCause;
  }

  /**
   * Example: pattern "{0} missing" with parameters ["id"] gives "id missing". Without parameters,
   * or on any formatting error, including a null pattern, the pattern is returned as is.
   */
  public final String getMessage() {
    String msg;

    try {
      msg = mParameters == null ? mMessagePattern : MessageFormat.format(mMessagePattern, mParameters);
    } catch (Exception e) {
      msg = mMessagePattern;
    }
    return msg;
  }
  
}
