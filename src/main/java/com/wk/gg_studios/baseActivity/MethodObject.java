/*
 * Pairs a target object with an optional method name and calls that method by reflection. Lookup
 * covers only methods declared directly on the target's runtime class, not inherited ones.
 * BaseActivity.MyAsyncTask builds these with the static function factories and invokes them from
 * its background and UI callbacks.
 */
package com.wk.gg_studios.baseActivity;

import java.lang.reflect.Method;

/**
 * 反射实现对象方法调用
 * */
public class MethodObject {

	private Object target;
	private String methodName;

	public MethodObject() {
	}

	/**
	 * 构造方法;参数为方法所在对象实例
	 * */
	public MethodObject(Object target) {
		this.target = target;
	}

	/**
	 * 构造方法;参数为方法所在对象实例,方法名称
	 * */
	public MethodObject(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	/**
	 * 创建方法对象;参数为实例对象,不指定方法名称,调用时仅当实例只声明一个方法时执行该方法
	 * 
	 * @param target 方法所在对象实例
	 * @return 方法对象
	 * */
	public static MethodObject function(Object target, Object... objects) {
		return new MethodObject(target);
	}

	/**
	 * 创建方法对象;参数为实例对象,方法名称
	 */

	public static MethodObject function(Object target, String methodName,
			Object... objects) {
		return new MethodObject(target, methodName);
	}

	/**
	 * 需要参数则传递相应的参数并按照描述顺序调用 若无参数则不传递参数
	 * */
	public Object invoke(Object... objects) {
		Class c = target.getClass();
		try {
			// Includes private methods and leaves out inherited ones. The order is unspecified, so
			// with overloaded names the first match can be any overload.
			Method[] ms = c.getDeclaredMethods();

			Method targetMethod = null;
			if (methodName == null && ms.length == 1) {
				targetMethod = ms[0];
			} else {
				// Returns null without calling anything when no name is set and the class declares
				// zero or several methods, or when it declares none at all.
				if (methodName == null || ms.length < 1) {
					return null;
				} else {
					for (Method m : ms) {
						if (methodName.equals(m.getName())) {
							targetMethod = m;
							break;
						}
					}
				}
			}

			// If no declared method has the name, targetMethod is still null and this line throws,
			// which the catch wraps. setAccessible lets private methods be called.
			targetMethod.setAccessible(true);
			return targetMethod.invoke(target, objects);

		} catch (Exception e) {
			// Every failure surfaces as a RuntimeException, including an exception thrown by the
			// target method, which arrives wrapped in InvocationTargetException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 更新反射实例
	 * */
	public void rebund(Object anothertarget) {
		// Keeps the method name, so the same method is looked up on the new object's class.
		this.target = anothertarget;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}
