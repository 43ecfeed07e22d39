/*
 * Checks once, when the class loads, by reflection whether Throwable has a public getCause, so
 * DASFailure knows whether to print causes itself.
 */
package com.lorretro.das.failure;

class Util {

  private static final boolean sCauseSupportedByThrowable;

	static{
    boolean supported = false;
		try {
      Throwable.class.getMethod("getCause", null);
			supported = true;
		} catch (Exception e) {
      // as expected
		}
		sCauseSupportedByThrowable = supported;
  }

  static boolean isCauseSupportedByThrowable(){
    return sCauseSupportedByThrowable;
  }
  
}
