/*
 * Provides a coroutine dispatcher that posts to the main looper through an asynchronous Handler,
 * built once when the object is first accessed. createHandler chooses its construction route by
 * API level and falls back to a plain Handler.
 */
package app.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatcher {

    // null when the main-looper handler cannot be created
    val dispatcher: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    // Async handler: public factory on API 28+, otherwise the (Looper, Callback, Boolean) constructor via reflection
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        if(Build.VERSION.SDK_INT >= 28) {
            // createAsync is static, so invoke takes null as its receiver.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                val constructor =  Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                // The Callback argument is null and the async flag is true.
                return constructor.newInstance(looper, null, true)
            } catch (ignored : NoSuchMethodException) {
                //ignored
            }
            return Handler(looper)
        }
    }


    @Volatile
    private var choreographer : Choreographer? = null
}
