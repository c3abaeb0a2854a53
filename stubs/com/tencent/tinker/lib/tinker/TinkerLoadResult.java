/*
 * Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.TinkerLoadResult (tinker-android-lib).
 * Called member only: getPackageConfigByName. Hot patching is not rebuilt, so a result only holds
 * the package config given to it.
 */
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;
import java.util.Map;

public class TinkerLoadResult {

    public final Map<String, String> packageConfig = new HashMap<>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
