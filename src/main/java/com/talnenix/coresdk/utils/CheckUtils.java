/*
 * Reports whether a class name can be loaded with Class.forName, which also runs that class's
 * static initializer; any Throwable, linkage errors included, is logged and gives false.
 */
package com.talnenix.coresdk.utils;

import android.util.Log;

/*** check工具类，反射和其他
 *
 */
public class CheckUtils {
    private static final String TAG = "CheckUtils";

    /*** 反射查找是否有这个类
     * @param classPath
     * @return
     */
    public static boolean checkClassExist(String classPath) {
        boolean isExist = false;
        try {
            Class.forName(classPath);
            isExist = true;
        } catch (Throwable e) {
            Log.e(TAG, "没有这个类：" + e.getMessage());
        }

        return isExist;
    }

}
