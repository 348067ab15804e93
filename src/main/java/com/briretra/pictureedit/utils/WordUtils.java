/*
 * Reads plain text from Word files with Apache POI, using HWPF for .doc and XWPF for .docx; both
 * readers return "" on any error. writeDoc fills a "${text}" placeholder in a .doc template and
 * saves the result under a new name. On first use it copies "example.doc" from assets into a local
 * directory. It reports the new path or a failure through CallBack, synchronously on the caller's
 * thread.
 */
package com.briretra.pictureedit.utils;

import android.content.res.AssetManager;

import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.FilePathManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class WordUtils {

    /**
     * 读取doc文件内容
     *
     * @param filePath
     *         //想要读取的文件路径
     */
    public static String readWordDoc(String filePath) {
        try {
            // Any failure, including a file that is not an OLE2 .doc such as a .docx, is logged
            // and returns "".
            FileInputStream fis = new FileInputStream(filePath);
            POIFSFileSystem pfs = new POIFSFileSystem(fis);
            HWPFDocument hwpfDocument = new HWPFDocument(pfs);
            return hwpfDocument.getText().toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    /**
     * 读取docx文件内容
     *
     * @param filePath
     *         //想要读取的文件路径
     */
    public static String readWordDocx(String filePath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            XWPFDocument xwpfDocument = new XWPFDocument(fis);
            XWPFWordExtractor extractor = new XWPFWordExtractor(xwpfDocument);
            // The extractor joins the text of the document's paragraphs and tables.
            return extractor.getText();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void writeDoc(String text, CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // Each key is searched for literally in the template and replaced by its value.
        params.put("${text}", text);
        try {
            // The output name is the current time in milliseconds plus ".doc", placed in the app's
            // local directory.
            String targetFileName = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".doc";

            String inputUrl = FilePathManager.getAppDirOcrSource() + "example.doc";
            File reaadFile = new File(inputUrl);
            // The template is copied only when no local copy exists; after that every call reuses
            // the copy, even if the asset changes.
            if (!reaadFile.exists()) {
                AssetManager assets = AppManager.getAppManager().getContext().getAssets();
                String[] fileNames = assets.list("");
                // Lists top-level asset names only, and needs an exact "example.doc" match; if
                // none matches, nothing is copied and the open below fails.
                if (fileNames.length > 0) {
                    for (String fileName : fileNames) {
                        if (fileName.equals("example.doc")) {
                            InputStream open = AppManager.getAppManager().getContext().getAssets().open(fileName);
                            boolean copied = false;
                            try {
                                // 1.outputStream 不支持assets中的文件， 需要先复制到本地
                                FileOutputStream fos = new FileOutputStream(new File(inputUrl));
                                try {
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    //3.循环读取文件内容
                                    while ((len = open.read(buffer)) != -1) {
                                        //4.把内容写入本地已经存在的文件中
                                        fos.write(buffer, 0, len);
                                    }
                                    //5.刷新管道
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                copied = true;
                            } finally {
                                // A copy that fails midway deletes the partial file, so the next
                                // call retries instead of parsing a truncated template; the
                                // exception then reaches the outer catch.
                                if (!copied) {
                                    reaadFile.delete();
                                }
                                open.close();
                            }
                            break;
                        }
                    }
                }
            }

            //读取word文件
            InputStream is = new FileInputStream(inputUrl);
            try {
                if (!new File(inputUrl).exists()) {
                    callBack.failed();
                    return;
                }
                HWPFDocument doc = new HWPFDocument(is);

                // 读取范围
                Range bodyRange = doc.getRange();
                // 替换内容
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // replaceText rewrites every occurrence of the key within the whole document
                    // range.
                    bodyRange.replaceText(entry.getKey(), entry.getValue());
                }

                //输出word内容文件流，新的word文件
                OutputStream os = new FileOutputStream(targetFileName);
                try {
                    doc.write(os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            // Reached only after both streams are closed, so the reported file is complete.
            callBack.success(targetFileName);
        } catch (IOException e) {

            e.printStackTrace();
            // Any failure calls failed; since success runs inside the try, an exception thrown by
            // success also lands in these catches and triggers failed.
            callBack.failed();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.failed();
        }
    }


    /**
     * Receives exactly one call per writeDoc run, on the same thread that called writeDoc.
     */
    public interface CallBack {
        void success(String path);

        void failed();
    }

}
