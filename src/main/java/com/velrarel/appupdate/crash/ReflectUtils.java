/*
 * Looks up a method declared on a named class through reflection and invokes it, turning lookup
 * and invocation failures into a null return instead of an exception.
 */
package com.velrarel.appupdate.crash;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射方法
 */

class ReflectUtils {
    
    /**
     * Returns null when the class cannot be loaded, access is denied, or no method with exactly
     * these parameter types is declared on that class itself.
     */
    static Method getMethod(String classname,String methodName,Class... parameters){
        Method method=null;
        try {
            method =  Class.forName(classname).getDeclaredMethod(methodName, parameters);
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        return method;
    }
    
    /**
     * A null result means either the method returned null or the call failed; callers cannot tell
     * which.
     */
    static Object invoke(Object receive,Method method,Object... params){
        Object result=null;
        try {
            result = method.invoke(receive, params);
        }catch(IllegalArgumentException e) {
        }catch(IllegalAccessException e) {
        }catch(InvocationTargetException e) {
        }
        return result;
    }
    
    
}
