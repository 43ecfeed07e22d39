/*
 * Reflection helpers that load a class by name and check public visibility.
 */
package com.lorretro.common.util;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public final class ReflectUtil 
{
    
    	/**
    	 * A failed first load is retried once with the same call, and any exception from the retry
    	 * reaches the caller.
    	 */
    	public static Class classForName(String className) throws ClassNotFoundException {
		try {
			return Class.forName(className);
		} catch (Exception e) {
			return Class.forName(className);
		}
	}
        /**
         * True only when both the member and the given class are public.
         */
        public static boolean isPublic(Class clazz, Member member) {
		return Modifier.isPublic(member.getModifiers())
				&& Modifier.isPublic(clazz.getModifiers());
	}
}
