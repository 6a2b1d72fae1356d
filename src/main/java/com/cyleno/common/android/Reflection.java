/*
 * Calls methods by name through Java reflection. The instance helpers funnel into invokeWithArgs,
 * which looks the method up on the object's runtime class; invokeStatic loads a class by name and
 * calls one of its no-argument static methods.
 */
package com.cyleno.common.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {

    public static Object invokeNoArg(Object object, String methodName)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Null parameter types and arguments select and call the public method taking no
        // parameters.
        return invokeWithArgs(object, methodName, null, null);
    }

    public static Object invokeWithArg(Object object, String methodName,
            Class<?> argClass, Object arg) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The class must equal the declared parameter type: an int parameter needs int.class, not
        // Integer.class.
        return invokeWithArgs(object, methodName, new Class[] { argClass },
                new Object[] { arg });
    }

    public static Object invokeWithArgs(Object object, String methodName,
            Class<?>[] argClasses, Object[] args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // getMethod finds public methods only, inherited ones included; an exception thrown by the
        // target arrives wrapped in InvocationTargetException.
        Method method = object.getClass().getMethod(methodName, argClasses);
        return method.invoke(object, args);
    }

    public static Object invokeStatic(String className, String methodName)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> klass = Class.forName(className);

        Method method = klass.getMethod(methodName);
        // Null receiver because the method is static.
        return method.invoke(null);
    }

}
