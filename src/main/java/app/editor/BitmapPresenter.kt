/*
 * Mediates between a BitmapView and ResourceModel to load an image, save an edited image and fetch
 * the typeface catalogue. Each operation calls the model with an anonymous callback and reports
 * the outcome to the view only while one is attached, so a callback that arrives with no view does
 * nothing. Loading and saving open a loading dialog that both callback outcomes close. Typeface
 * loading has two stages: the server list gets the default typeface prepended, then cacheTypefaces
 * matches it against the local typeface directory, stores the result in AppSettings and shows it.
 */
package app.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import app.model.ResourceModel
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.source.SourceInfo
import com.briretra.baseproject.interfaces.LoadDataCallback
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import com.briretra.baseproject.utils.FilePathManager
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import java.io.File
import app.callback.BitmapResultCallback
import app.contract.BitmapBase
import app.contract.BitmapView

/**
 * The context is kept to resolve string resources for dialog text and to pass to model calls that
 * need one.
 */
class BitmapPresenter(mContext: Context) : BitmapBase() {

    private var model: ResourceModel
    private val context: Context

    /**
     * The dialog opens before the model call, and onSuccess and onFail each close it before
     * showing the bitmap or the failure state; maxSize and minSize go to the model unchanged.
     */
    override fun loadBitmap(path: String, maxSize: Int, minSize: Int) {
        if (getView() != null) {
            (getView() as BitmapView).showLoadingDialog(context.getString(R.string.toast_bitmap_load))
        }
        model.loadBitmap(path, maxSize, minSize, object : BitmapResultCallback {
            override fun onSuccess(bitmap: Bitmap) {
                if (getView() != null) {
                    (getView() as BitmapView).hideLoadingDialog()
                    (getView() as BitmapView).showBitmap(bitmap)
                }
            }

            override fun onFail() {
                if (getView() != null) {
                    (getView() as BitmapView).hideLoadingDialog()
                    (getView() as BitmapView).showLoadFailed()
                }
            }
        })
    }

    /**
     * The lifecycle binding comes from a safe call, so null is passed to the model when no view is
     * attached; no loading dialog is used here.
     */
    override fun loadTypefaces(map: HashMap<*, *>) {
        model.loadTextTypefaces(
            context,
            map,
            (getView() as BitmapView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    if (getView() != null) {
                        (getView() as BitmapView).showTypefaceFailed()
                    }
                }

                override fun onNext(o: Any) {
                    val result = o as BaseResponse<ArrayList<SourceInfo>>
                    if (result.isResult) {
                        var serList = result.data
                        // Only a non-empty server list is extended and cached; a null or empty
                        // list is handled like an unsuccessful response and shows the typeface
                        // failure.
                        if (serList != null && !serList.isEmpty()) {
                            // the built-in default typeface goes first
                            val info = SourceInfo()
                                info.setResId(R.drawable.icon_typeface_default)
                            info.typeface = Typeface.DEFAULT
                            // Inserting at index 0 changes the response's own list, so a server
                            // list of 5 entries becomes 6, with the default typeface at position
                            // 0, before caching.
                            serList.add(0, info)
                            // The view gets no list here; showTypefaces is reached only through
                            // the cacheTypefaces callbacks.
                            cacheTypefaces(serList)
                        } else {
                            if (getView() != null) {
                                (getView() as BitmapView).showTypefaceFailed()
                            }
                        }
                    } else {
                        if (getView() != null) {
                            (getView() as BitmapView).showTypefaceFailed()
                        }
                    }
                }

            })
    }

    /**
     * Follows the same dialog pattern as loadBitmap; on success the view receives both the bitmap
     * and the targetPath it was written to.
     */
    override fun saveBitmap(bitmap: Bitmap, targetPath: String) {
        if (getView() != null) {
            (getView() as BitmapView).showLoadingDialog(context.getString(R.string.toast_bitmap_save))
        }
        model.saveBitmapToGallery(context, bitmap, targetPath, object : BitmapResultCallback {
            override fun onSuccess(bitmap: Bitmap) {
                if (getView() != null) {
                    (getView() as BitmapView).hideLoadingDialog()
                    (getView() as BitmapView).showSaved(bitmap, targetPath)
                }
            }

            override fun onFail() {
                if (getView() != null) {
                    (getView() as BitmapView).hideLoadingDialog()
                    (getView() as BitmapView).showSaveFailed()
                }
            }
        })
    }

    init {
        model = ResourceModel()
        context = mContext
    }

    /**
     * The view receives a typeface list on either outcome: on completion, the list built by the
     * model replaces AppSettings historyList and is shown; on failure, the unmatched input list is
     * stored and shown instead.
     */
    fun cacheTypefaces(serList: List<SourceInfo>) {
        model.listLocalDirectories(File(FilePathManager.getTypefaceDir()), serList, object : LoadDataCallback {
            override fun onComplete(o: Any) {
                val infoList = o as List<SourceInfo>
                AppSettings.getInstance().historyList = infoList
                if (getView() != null) {
                    (getView() as BitmapView).showTypefaces(infoList)
                }
            }

            override fun onFail(msg: String?) {
                AppSettings.getInstance().historyList = serList
                if (getView() != null) {
                    (getView() as BitmapView).showTypefaces(serList)
                }
            }

            // No start action is needed because this path never opens a dialog.
            override fun onStart() {}
        })
    }

}
