/*
 * Downloads an image from a URL on a worker thread and sets it on an ImageView through a Handler.
 * display ignores a null URL and hands the work to an executor. downloadTask fetches the bitmap
 * and posts a message with a Pair of the view and the bitmap. handleMessage unpacks the Pair and
 * sets the bitmap.
 */
package advert.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class ImageLoader {
    /**
     * Bound to the Looper of the thread that creates the ImageLoader, so views are updated on that
     * thread.
     */
    private val handler = Handler { msg -> this@ImageLoader.handleMessage(msg) }
    fun display(imagURL: String?, view: ImageView) {
        imagURL?.let {
            // Each call gets its own pool, so downloads run in parallel; each lands in its own view.
            val executorService = Executors.newCachedThreadPool()
            executorService.execute { downloadTask(it, view) }
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        // 下载失败时没有图片
        val (view, bitmap) = msg.obj as Pair<*, *>
        (view as ImageView).setImageBitmap(bitmap as? Bitmap ?: return false)
        return false
    }

    private fun downloadTask(imageURL: String, view: ImageView) {
        val bitmap = downloadImage(imageURL)
        val msg = Message.obtain()
        msg.what = 0
        msg.obj = Pair(view, bitmap)
        handler!!.sendMessage(msg)
    }

    /**
     * Returns null when the URL is malformed, the connection or read throws, or BitmapFactory
     * cannot decode the stream. Only the connect timeout is set.
     */
    private fun downloadImage(imageURL: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(imageURL)
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = DEFAULT_TIME_OUT
            conn.doInput = true
            conn.useCaches = false
            conn.connect()
            val inputStream = conn.inputStream
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    companion object {
        /**
         * Connect timeout in milliseconds, used by downloadImage.
         */
        private const val DEFAULT_TIME_OUT = 6000
    }
}
