package com.lorretro.das.failure;

/**
 * Checks once, at class load, whether Throwable declares getCause.
 */
class Util {

  static Class throwableClass;
  
  private static final boolean sCauseSupportedByThrowable;

	static{
    boolean supported = false;
		try {
      Class c = throwableClass;
      if (c == null) {
        try {
          c = Class.forName("java.lang.Throwable");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        throwableClass = c;
      }
				
      // Throws NoSuchMethodException where getCause is absent, which leaves supported false.
      c.getMethod("getCause", null);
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
