// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.res;

/**
 * Looks up resource ids by name in the R class of one package (given to the constructor), so no
 * Context is needed. A name that is not there gives -1.
 */
public class ResIdUtils {
    private final String packageName;

    public ResIdUtils(String packageName) {
        this.packageName = packageName;
    }

    public int getStringResIDByResName(String name) {
        return getResId("string", name);
    }

    public int getDrawableResIDByResName(String name) {
        return getResId("drawable", name);
    }

    private int getResId(String type, String name) {
        try {
            Class<?> resClass = Class.forName(packageName + ".R$" + type);
            return resClass.getField(name).getInt(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }
}
