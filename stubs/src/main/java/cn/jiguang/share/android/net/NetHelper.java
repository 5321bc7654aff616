// Stand-in for JShare's reflection helper (cn.jiguang.share), a sharing service that can't be had here:
// load() names a class, invoke() calls its static method of that name with the context and arguments.
package cn.jiguang.share.android.net;

import android.content.Context;

import java.lang.reflect.Method;

public class NetHelper {

    private static Class<?> loaded;

    public static void load(String className) throws ClassNotFoundException {
        loaded = Class.forName(className);
    }

    public static Object invoke(Context context, String methodName, Object[] args) throws Exception {
        for (Method method : loaded.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length + 1) {
                Object[] all = new Object[args.length + 1];
                all[0] = context;
                System.arraycopy(args, 0, all, 1, args.length);
                return method.invoke(null, all);
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
