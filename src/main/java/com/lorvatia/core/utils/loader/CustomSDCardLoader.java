/*
 * Skin loader that resolves a skin name to a file inside the skin library's skin directory, under
 * its own strategy type id.
 */
package com.lorvatia.core.utils.loader;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;
import skin.support.utils.SkinFileUtils;

/**
 * 自定义皮肤目录，用来存放自定义皮肤包，适用于一些需要写入文件的加载引擎
 */
public class CustomSDCardLoader extends SkinSDCardLoader {

    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    /**
     * @return strategy对应的int值
     */
    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }

    @Override
    public String getSkinPath(Context context, String skinName) {
        // For example, skinName "night.skin" becomes the absolute path of night.skin within that
        // directory.
        return new File(SkinFileUtils.getSkinDir(context), skinName).getAbsolutePath();
    }

}
