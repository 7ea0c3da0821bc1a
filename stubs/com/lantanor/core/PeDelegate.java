/*
 * Stand-in for the UI toolkit's reflective listener (the toolkit can't be had): calls the named
 * method, of any visibility, that takes a PeEventObject on the target; a value the method returns
 * is put in the event as "result".
 */
package com.lantanor.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PeDelegate implements IPeEventListener {

	private static final long serialVersionUID = 1L;

	private final Object target;
	private final String methodName;

	public PeDelegate(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	@Override
	public void handleEvent(PeEventObject event) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			Method method;
			try {
				method = c.getDeclaredMethod(methodName, PeEventObject.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			method.setAccessible(true);
			try {
				Object result = method.invoke(target, event);
				if (result != null) event.setObject("result", result);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
				throw new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return;
		}
		throw new IllegalStateException("No method " + methodName + "(PeEventObject) in " + target.getClass());
	}

}
