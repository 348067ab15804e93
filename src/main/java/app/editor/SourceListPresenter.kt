/*
 * Loads puzzle sources for a SourceView by first requesting the latest list from the network, then
 * scanning a local folder against that list. An empty or failed network response shows the
 * fallback with null and skips the scan. A non-empty list goes to scanLocalSources, and a
 * non-empty scan result is shown directly. When the scan fails, the fallback gets the network list
 * instead of null. The loading dialog is shown before the request and hidden when the response
 * arrives.
 */
package app.editor

import android.content.Context
import app.contract.PresenterBase
import app.contract.SourceView
import app.model.PuzzleSourceModel
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.source.SourceInfo
import com.briretra.baseproject.interfaces.LoadDataCallback
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import java.io.File

class SourceListPresenter(private val context: Context): PresenterBase() {

    /**
     * Provides both the network request and the local folder scan.
     */
    private  var sourceRepository = PuzzleSourceModel()

    /**
     * 扫描本地文件夹内的模板文件
     * @param localPath String 模板文件路径
     * @param sources List<SourceInfo>? 素材数据集合
     */
    private fun loadSourceFiles(localPath: String, sources: List<SourceInfo>?) {
        // The path is wrapped in a File, and the callback result is cast to List<SourceInfo>,
        // which throws if it is null or of another type.
        sourceRepository.scanLocalSources(File(localPath), sources, object : LoadDataCallback {
            override fun onStart() { }

            override fun onComplete(`object`: Any?) {
                val sources = `object` as List<SourceInfo>
                // An empty scan result shows the fallback with null, the same as an empty network
                // list.
                if (sources.isNotEmpty()) {
                    (view as? SourceView)?.showSources(sources)
                } else {
                    (view as? SourceView)?.showSourceFallback(null)
                }
                (view as? SourceView)?.hideLoadingDialog()

            }

            // Failure passes the network sources to the fallback rather than null, unlike every
            // other fallback call in this class.
            override fun onFail(msg: String?) {
                (view as? SourceView)?.showSourceFallback(sources)
                (view as? SourceView)?.hideLoadingDialog()
            }
        })
    }

    /**
     * 加载本地文件，并发起网络请求获取最新素材
     * @param map HashMap<String, String>
     * @param localPath String 模板文件路径地址
     */
    override fun loadLocalSources(map: HashMap<String, String>, localPath: String) {

        (view as? SourceView)?.showLoadingDialog("")

        sourceRepository.loadPuzzleSource2(context, map, (view as? SourceView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
            // The dialog is hidden as soon as the response arrives, before any local scan starts.
            override fun onNext(`object`: Any?) {
                (view as? SourceView)?.hideLoadingDialog()
                val response = `object` as BaseResponse<List<SourceInfo>>
                if (response.isResult) {
                    val sources = response.data
                    // isNullOrEmpty covers both missing data and an empty list; e.g. data = []
                    // shows the fallback with null without scanning.
                    if (sources.isNullOrEmpty()) {
                        (view as? SourceView)?.showSourceFallback(null)
                    } else {
                        //加载本地文件，失败时显示兜底素材
                        loadSourceFiles(localPath, sources)
                    }
                } else {
                    (view as? SourceView)?.showSourceFallback(null)
                }
            }

            // A network error never starts a local scan; the fallback is shown with null.
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                (view as? SourceView)?.hideLoadingDialog()
                (view as? SourceView)?.showSourceFallback(null)
            }
        })
    }


}
