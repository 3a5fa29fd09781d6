package com.welnemex.sdk.core.base;

import com.black.tools.log.BlackLog;

/**
 * Base of the wrappers around outside SDKs. A wrapper guards each entry with isClassRun and turns
 * itself off when the classes of its SDK are not in the app.
 */
public abstract class BaseThirdPartyApi {

    private static final String TAG = "BaseThirdPartyApi";

    /**
     * Logs the start of the wrapper; it runs whether or not the SDK is present.
     */
    public void init() {
        BlackLog.showLogD(TAG, getClass().getSimpleName() + " init");
    }

    /**
     * Tells whether the SDK classes are present. A subclass passes its SDK classes; naming an
     * absent class throws NoClassDefFoundError, which the subclass catches and answers false.
     *
     * @param stackTraceElement the frame of the caller, for the log
     * @param classes           the SDK classes the wrapper needs
     * @return true when every class is there
     */
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        if (classes == null || classes.length == 0) {
            return false;
        }
        for (Class clazz : classes) {
            if (clazz == null) {
                return false;
            }
        }
        if (stackTraceElement != null) {
            BlackLog.showLogV(TAG, getClass().getSimpleName() + " called from "
                    + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName());
        }
        return true;
    }

    /**
     * Tells whether classes named by their full names can be loaded, for wrappers whose SDK is
     * reached only by name.
     */
    protected boolean isClassExist(String... classNames) {
        try {
            for (String className : classNames) {
                Class.forName(className, false, getClass().getClassLoader());
            }
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            BlackLog.showLogW(TAG, getClass().getSimpleName() + " off: " + e);
            return false;
        }
    }
}
