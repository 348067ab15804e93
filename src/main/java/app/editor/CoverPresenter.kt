/*
 * Fetches the cover list from the server through CoverModel, resolves it against the local cover
 * directory and shows the result on a CoverView. loadCovers opens a loading dialog. Each outcome
 * closes it after showing either covers or default covers: a network error, an unsuccessful or
 * empty response, or either result of the local pass in writeCoverFiles. showDefaultCovers
 * receives null when no server data arrived and the server list when only the local pass failed.
 */
package app.editor

import android.content.Context
import app.model.CoverModel
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.source.SourceInfo
import com.briretra.baseproject.interfaces.LoadDataCallback
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import com.briretra.baseproject.utils.FilePathManager
import com.briretra.pictureedit.R
import java.io.File
import app.contract.CoverBase
import app.contract.CoverView

class CoverPresenter(mContext: Context) : CoverBase() {

    private var model: CoverModel
    private val context: Context

    /**
     * Reached only with a non-empty server list. A non-empty model result is shown as covers and
     * an empty one falls back to default covers with null; the dialog is closed afterwards on both
     * callback paths.
     */
    private fun writeCoverFiles(coverDir: String, serList: List<SourceInfo>) {
        model.listLocalCovers(File(coverDir), serList, object : LoadDataCallback {
            override fun onComplete(o: Any) {
                val sorts = o as List<SourceInfo>
                val list = sorts
                if (!list.isEmpty() ) {
                    if (getView() != null) {
                        (getView() as CoverView?)!!.showCovers(list)
                    }
                } else {
                    if (getView() != null) {
                        (getView() as CoverView?)!!.showDefaultCovers(null)
                    }
                }
                if (getView() != null) {
                    (getView() as CoverView).hideLoadingDialog()
                }
            }

            override fun onStart() {}

            // The server list is still passed on, so the view can show covers that were not
            // matched locally.
            override fun onFail(msg: String?) {
                if (getView() != null) {
                    (getView() as CoverView?)!!.showDefaultCovers(serList)
                }
                if (getView() != null) {
                    (getView() as CoverView).hideLoadingDialog()
                }
            }
        })
    }

    /**
     * onError, the default-cover paths and the completion of the local cover pass hide this dialog.
     */
    override fun loadCovers(map: HashMap<*, *>) {
        if (getView() != null) {
            (getView() as CoverView).showLoadingDialog(context.getString(R.string.toast_cover_loading))
        }
        // The lifecycle binding is taken with a safe call, so the request proceeds unbound when no
        // view is attached.
        model.loadCoverList2(
            context,
            map,
            (getView() as CoverView?)?.bindLifecycle<Any>(),
            object : ObserverResponseListener<Any> {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    if (getView() != null) {
                        (getView() as CoverView).hideLoadingDialog()
                    }
                    if (getView() != null) {
                        (getView() as CoverView?)!!.showDefaultCovers(null)
                    }
                }

                override fun onNext(o: Any) {
                    val response = o as BaseResponse<List<SourceInfo>>
                    if (response.isResult) {
                        val serList = response.data
                        // The dialog stays open on this path until a writeCoverFiles callback
                        // closes it.
                        if (serList != null && !serList.isEmpty()) {
                            val coverDir = FilePathManager.getVideoCoverDir()
                            writeCoverFiles(coverDir, serList)
                        } else {
                            if (getView() != null) {
                                (getView() as CoverView?)!!.showDefaultCovers(null)
                                (getView() as CoverView).hideLoadingDialog()
                            }
                        }
                    } else {
                        if (getView() != null) {
                            (getView() as CoverView?)!!.showDefaultCovers(null)
                            (getView() as CoverView).hideLoadingDialog()
                        }
                    }
                }

            })
    }

    init {
        model = CoverModel()
        context = mContext
    }
}
