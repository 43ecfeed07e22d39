/*
 * Read-only view of a failure: its message and an optional cause.
 */
package com.lorretro.das.failure;

import java.io.Serializable;

public interface Problem extends Serializable {

  public boolean hasCause();

  public Throwable getCause();

  public String getMessage();
}
