package com.briretra.baseproject.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.ByteBuffer;

/**
 * JSON text to beans, and reading JSON config text from assets or from a file.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** The asset's text (UTF-8); null when it cannot be read. */
    public static String loadConfigWithAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's text: read as UTF-8 when it is valid UTF-8, otherwise as GBK (config files made
     * on Chinese Windows); null when it cannot be read.
     */
    public static String convertCodeAndGetText(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] bytes = readAll(in);
            try {
                return Charset.forName("UTF-8").newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException notUtf8) {
                return new String(bytes, "GBK");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
