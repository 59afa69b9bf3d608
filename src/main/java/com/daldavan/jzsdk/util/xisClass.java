/*
 * Loads a class by name and calls its static methods through reflection. GetStaticMehod must first
 * resolve a method by name and parameter types into a cache, because CallStaticMethod invokes only
 * cached methods and returns false for any other name. The cache is keyed by name alone, so
 * overloads share one slot and the first one resolved stays.
 */
package com.daldavan.jzsdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class xisClass {
	private Class<?> xisclass;
	private Map<String, Method> methodMap = new HashMap<String, Method>();

	public xisClass(String classfullpathname) throws ClassNotFoundException, NoSuchMethodException
	{
		xisclass = Class.forName(classfullpathname);
	}

	/**
	 * 调用指定方法 实现的是一个静态方法
	 * 
	 * @param methodName
	 *        方法名
	 * @param params
	 *        方法的参数
	 * @return true if the cached method was invoked successfully
	 */
	public boolean CallStaticMethod(String methodName, Object... params) 
	{
		boolean result = false;
		if (methodMap.containsKey(methodName)) {
			Method method = methodMap.get(methodName);
			try {
				// A null receiver makes this a static call. Access, argument and target exceptions
				// are printed, and false is returned.
				method.invoke(null, params);
				result = true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		return result;

	}

	/**
	 * Returns true at once for a name that is already cached, even if the types differ.
	 * getDeclaredMethod looks only at methods declared on the class itself, not inherited ones.
	 */
	public boolean GetStaticMehod(String methodname, Class<?>... classes)

	{
		boolean result = true;
		if (!methodMap.containsKey(methodname)) {
			try {
				Method method = xisclass.getDeclaredMethod(methodname, classes);
				methodMap.put(methodname, method);
			} catch (NoSuchMethodException e) {
				result = false;
			}
		}
		return 	result;
	}

}
