/*
 * Wraps Java reflection so that lookups and invocations log a failure through LogUtils, pass it to
 * CoreUtils.handleExceptions and return null (or 0) instead of throwing. Callers chain getClass,
 * getMethod or getConstructor into invokeMethod or newInstance, so each null result must be
 * checked before the next step. getErrorMsgFromErrorParams combines getMethod and invokeMethod to
 * read a string from one element of an argument array. newInterfaceInstance builds a dynamic proxy
 * for an interface that logs every callback and then delegates it to the caller's handler.
 */
package com.ap.android.trunk.sdk.core.utils;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Keep
public class RefUtils {

  private static final String TAG = "RefUtils";

  public static Class<?> getClass(String origin) {
    // The name may be given Base64-encoded; fall back to the raw value otherwise
    String origin_decode = StringUtils.base64Decode(origin);
    // The decoded text is used only when it is non-null, non-blank and printable ASCII.
    if (origin_decode == null || origin_decode.trim().equals("") || !StringUtils.isAsciiPrintable(origin_decode)) {
      origin_decode = origin;
    }
    try {
      return Class.forName(origin_decode);
    } catch (Exception e) {
      LogUtils.w(TAG, "reflection get class exception!", e);
      CoreUtils.handleExceptions(e);
    }
    return null;
  }

  public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) {
    try {
      return clazz.getConstructor(parameterTypes);
    } catch (NoSuchMethodException e) {
      LogUtils.w(TAG, "reflection get constructor exception!", e);
      CoreUtils.handleExceptions(e);
    }
    return null;
  }

  public static Object getEnum(Class<?> clazz, String enumName) {
    try {
      // Reads a public static field, including an inherited one; for a static field the argument
      // to get is ignored.
      return clazz.getField(enumName).get(clazz);
    } catch (Throwable e) {
      LogUtils.w(TAG, "reflection get enum exception!", e);
      CoreUtils.handleExceptions(e);
    }
    return null;
  }

  public static String getErrorMsgFromErrorParams(Object[] params, int index, String methodName) {
    // The bounds check requires index to lie inside the array, e.g. index 2 needs at least 3
    // elements. If the method is absent, the null Method makes invokeMethod fail inside its try,
    // so the result is null.
    if (params == null || params.length < index + 1 || params[index] == null) {
      return null;
    }
    Method m = getMethod(params[index].getClass(), methodName);
    return (String) RefUtils.invokeMethod(params[index], m);
  }

  public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
    try {
      return clazz.getMethod(methodName, parameterTypes);
    } catch (NoSuchMethodException e) {
      LogUtils.w(TAG, "reflection get method exception!", e);
      CoreUtils.handleExceptions(e);
    }
    return null;
  }

  public static int getStaticInt(Class<?> clazz, String intName) {
    try {
      return clazz.getField(intName).getInt(clazz);
    } catch (Throwable e) {
      LogUtils.w(TAG, "reflection get static int exception!", e);
      CoreUtils.handleExceptions(e);
    }
    // Failure returns 0, which cannot be told apart from a field whose value is 0.
    return 0;
  }

  public static Object invokeMethod(Object obj, Method method, Object... args) {
    try {
      // An exception thrown by the target arrives wrapped in InvocationTargetException and is
      // swallowed as well. A void method also yields null, so null alone does not mean failure.
      return method.invoke(obj, args);
    } catch (Exception e) {
      LogUtils.w(TAG, "reflection invoke method exception!", e);
      CoreUtils.handleExceptions(e);
      return null;
    }
  }

  public static Object newInstance(Constructor<?> constructor, Object... initargs) {
    try {
      return constructor.newInstance(initargs);
    } catch (Throwable e) {
      LogUtils.w(TAG, "reflection new instance exception!", e);
      CoreUtils.handleExceptions(e);
    }
    return null;
  }

  public static Object newInterfaceInstance(final Class<?> c, final InvocationHandler handler) {

    // c must be an interface because Proxy only implements interfaces. The proxy uses c's own
    // class loader. This call is not wrapped in a try, so Proxy errors reach the caller.
    return Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, new InvocationHandler() {

      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws java.lang.Throwable {

        // Object methods such as toString, equals and hashCode are routed through the proxy too,
        // so they are logged here as well.
        LogUtils.i("RefUtils", "callback: " + method.getName() + "\tclass: " + c.getName() + "\tparams: " + RefUtils
            .paramsToString(args));
        return handler.invoke(proxy, method, args);
      }

    });
  }

  private static String paramsToString(Object[] params) {
    StringBuilder b = new StringBuilder();
    b.append("{");
    if (params == null) {

      b.append("null");
    } else {
      for (Object p : params) {
        if (p == null) {
          b.append("null");
          continue;
        }

        if (p.getClass() == null) {
          b.append("null");
        } else {

          b.append(p.getClass().getName());
          b.append(":");
          b.append(p);
          b.append("\n");
        }
      }
      // For args {"a", 1} the builder holds "{java.lang.String:a\njava.lang.Integer:1\n", and this
      // removes the final newline.
      b.deleteCharAt(b.length() - 1);
    }
    b.append("}");
    return b.toString();
  }

}
