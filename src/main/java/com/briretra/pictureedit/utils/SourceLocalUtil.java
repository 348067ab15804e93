/*
 * Fills a SourceInfo from the files in its local directory: a font file supplies the Typeface and
 * a png or jpg supplies the icon path. The bean is changed in place and also returned. The class
 * is a lazily created singleton with no state.
 */
package com.briretra.pictureedit.utils;

import android.graphics.Typeface;

import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.TextUtil;

import java.io.File;

public class SourceLocalUtil {
    public static SourceLocalUtil getInstance() {
        return SourceInstance.INSTANCE;
    }

    private boolean isImageFormat(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg");
    }

    private boolean isTypefaceFormat(String name) {
        String lower = name.toLowerCase();
        // Matches by extension alone, ignoring case; the file's contents are not checked.
        return lower.endsWith(".ttf") || lower.endsWith(".eot") || lower.endsWith(".otf") || lower.endsWith(".woff") || lower.endsWith(".svg");
    }


    public SourceInfo putLocalTypefaceInfo2Bean(SourceInfo sourceInfo) {
        String localName = sourceInfo.getLocalPath();
        // An empty path, or one that is not a listable directory, returns the bean unchanged.
        if (TextUtil.isEmpty(localName))
            return sourceInfo;
        File file = new File(localName);
        File[] files = file.listFiles();
        if (files == null || files.length == 0)
            return sourceInfo;
        // With several fonts or images, each later file in listFiles order overwrites the earlier
        // value, and that order is unspecified.
        for (int i = 0; i < files.length; i++) {
            File _file = files[i];
            if (_file.isFile() && isTypefaceFormat(_file.getAbsolutePath())) {
                try {
                    // createFromFile throws a RuntimeException on unreadable fonts; catching it
                    // lets the loop go on to the remaining files.
                    Typeface tf = Typeface.createFromFile(_file.getAbsolutePath()); //根据路字体路径创建一个新的字体
                    sourceInfo.setTypeface(tf);
                } catch (RuntimeException e) {
                    // 无法创建字体的文件跳过
                }
            }
            if (_file.isFile() && isImageFormat(_file.getAbsolutePath())) {
                sourceInfo.setIcon(_file.getAbsolutePath());
            }

        }
        return sourceInfo;
    }

    private SourceLocalUtil() {
    }

    private static class SourceInstance {
        private static final SourceLocalUtil INSTANCE = new SourceLocalUtil();
    }
}
