package advert.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads an ad picture on a background thread and sets it on the view on the main thread.
 */
class ImageLoader {
    private val handler = Handler(Looper.getMainLooper())

    /** Each call sets its own view; a failed download leaves the view as it was. */
    fun display(imagURL: String?, view: ImageView) {
        imagURL ?: return
        EXECUTOR.execute {
            val bitmap = downloadImage(imagURL) ?: return@execute
            handler.post { view.setImageBitmap(bitmap) }
        }
    }

    private fun downloadImage(imageURL: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val conn = URL(imageURL).openConnection() as HttpURLConnection
            // In milliseconds.
            conn.connectTimeout = DEFAULT_TIME_OUT
            conn.readTimeout = DEFAULT_TIME_OUT
            conn.doInput = true
            conn.useCaches = false
            conn.connect()
            conn.inputStream.use { bitmap = BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null if the request fails or the data cannot be decoded.
        return bitmap
    }

    companion object {
        private const val DEFAULT_TIME_OUT = 6000
        /** One pool for every loader; idle threads end after a minute. */
        private val EXECUTOR = Executors.newCachedThreadPool()
    }
}
