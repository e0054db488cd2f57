package com.xy.kom.kits;

import java.lang.reflect.Method;

public class ReflectUtil {
	/**
	 * Calls the named method of cls (public or not) on owner, or statically when owner is null.
	 * Returns its result, or null when the method is missing or throws.
	 */
	public static Object invokeMethod(Class<?> cls, Object owner, String name, Class<?>[] paramTypes, Object[] args) {
		try {
			Method method = cls.getDeclaredMethod(name, paramTypes);
			method.setAccessible(true);
			return method.invoke(owner, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
