/*
 * Compresses and decompresses whole byte arrays in memory with GZIP, copying through a 4096-byte
 * buffer between array-backed streams. Each method returns a new array and closes all of its
 * streams in finally. I/O failures propagate to the caller as IOException, for example input that
 * is not GZIP data on decompress.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {

    /**
     * GZIP压缩
     *
     * @param data 待压缩数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] compress(byte[] data) throws IOException {
        byte[] output;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                gzipOutputStream.write(buffer, 0, length);
            }
            gzipOutputStream.flush();
            // finish writes the GZIP trailer into the byte array. Reading toByteArray before this
            // would give an incomplete stream.
            gzipOutputStream.finish();
            output = byteArrayOutputStream.toByteArray();
        } finally {
            // Each close sits in its own try, so one failing close does not skip the others. Close
            // errors are discarded and the computed output is still returned.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                gzipOutputStream.close();
            } catch (Exception e) {
            }
        }
        return output;
    }

    /**
     * GZIP解压缩
     *
     * @param data 待解压缩数据
     * @return byte[] 解压缩后的数据
     */
    public static byte[] decompress(byte[] data) throws IOException {
        byte[] output;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            // The GZIP header is read when this stream is built, so non-GZIP input fails with an
            // IOException before the copy loop starts.
            gzipInputStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[4096];
            int offset = 0;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Each read yields up to 4096 decompressed bytes and -1 at the end of the stream. Only
            // the count actually read is copied into the output.
            while ((offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, offset);
            }
            byteArrayOutputStream.flush();
            output = byteArrayOutputStream.toByteArray();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                gzipInputStream.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return output;
    }
}
