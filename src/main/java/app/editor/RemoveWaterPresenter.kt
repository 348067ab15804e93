/*
 * Runs watermark removal and text recognition for a RemoveWaterView by chaining asynchronous
 * steps, each success callback starting the next. Manual removal saves the image and mask bitmaps
 * to files, asks the server for upload keys and a token, uploads both files, then sends a task
 * request that returns the download URL. One-tap removal saves only the image, fetches keys,
 * uploads it with AliUploadFileUtils and queries the result by task id. In both flows every
 * failure branch hides the loading dialog and calls showError, and success calls showResult. Text
 * recognition saves the bitmap and sends the file to the OCR SDK.
 */
package app.editor

import android.content.Context
import android.graphics.Bitmap
import app.callback.ImageSaveCallback
import app.callback.UploadCallback
import app.contract.RemoveWaterBasePresenter
import app.contract.RemoveWaterView
import app.model.WatermarkModel
import com.briretra.baseproject.utils.TextUtil as StringUtils
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.baidu.ocr.sdk.model.Word
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.removewater.ImageParam
import com.briretra.baseproject.bean.removewater.RemoveWaterData
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener
import com.briretra.baseproject.network.exp.ExceptionHandle
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.utils.AliUploadFileUtils
import java.io.File

class RemoveWaterPresenter(private val context: Context) : RemoveWaterBasePresenter() {

    /**
     * Provides the saving, upload-parameter, upload and removal calls; the presenter only orders
     * them and maps their results to view calls.
     */
    private val repository = WatermarkModel()

    /**
     * 请求文件上传信息（这里在接口返回后自动调用oss上传逻辑）
     * @param orcPath String?
     * @param maskPath String?
     * @param map HashMap<String, String>?
     */
    private fun requestRemoveWater(orcPath: String?, maskPath: String?, map: HashMap<String, String>?) {
        // The caller's map is passed through unchanged, and the returned ImageParam supplies
        // image_key, mask_key, token and task_id for the later steps.
        repository.requestUploadParams(context, map, (view as? RemoveWaterView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
            override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }

            override fun onNext(result: Any?) {
                // Only BaseResponse itself is checked by this cast; the ImageParam type argument
                // is not verified at runtime.
                val response = result as BaseResponse<ImageParam>
                if (response.isResult && response.data != null) {
                    // Both files go up in one call with their server-issued keys and token, and
                    // the same response's keys and task_id are reused afterwards so the task names
                    // exactly the uploaded files.
                    repository.uploadOcrAndMask(context, orcPath, response.data.image_key, maskPath, response.data.mask_key, response.data.token, object : UploadCallback {
                        // The loading dialog is left shown through this hand-off; in this chain
                        // only the failure branches call hideLoadingDialog.
                        override fun onSuccess() {
                            //调用请求任务接口
                            requestRemoveWaterTask(response.data.image_key, response.data.mask_key, response.data.task_id)
                        }

                        override fun onFailure() {
                            (view as? RemoveWaterView)?.hideLoadingDialog()
                            (view as? RemoveWaterView)?.showError()
                        }
                    })

                } else {
                    (view as? RemoveWaterView)?.hideLoadingDialog()
                    (view as? RemoveWaterView)?.showError()
                }
            }
        })
    }


    /**
     * 启动去水印网络任务（只用作任务完成后，查询结果？）
     * @param imageKey String
     * @param maskKey String
     * @param taskId String
     */
    private fun requestRemoveWaterTask(imageKey: String, maskKey: String, taskId: String) {

        // Builds a fresh map instead of reusing the caller's: member id from AppSettings, both
        // keys, the task id, a fixed target value and the app version name.
        val map = HashMap<String, String>()
        val memberId = AppSettings.getInstance().userId
        map["member_id"] = memberId
        map["image_key"] = imageKey
        map["mask_key"] = maskKey
        map["task_id"] = taskId
        map["target"] = "a_tpbjds"
        val appVersionName = AppUtil.getAppVersionName()
        map["current_version"] = appVersionName

        repository.removeWatermark2(context, map, (view as? RemoveWaterView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
            override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }

            override fun onNext(result: Any?) {
                val response = result as BaseResponse<RemoveWaterData>
                // Success needs all three: the flag set, data present and a non-empty downUrl;
                // e.g. isResult true with an empty downUrl still goes to showError.
                if (response.isResult && response.data != null && !StringUtils.isEmpty(response.data.downUrl)) {
                    (view as? RemoveWaterView)?.showResult(response.data.downUrl)
                } else {
                    (view as? RemoveWaterView)?.hideLoadingDialog()
                    (view as? RemoveWaterView)?.showError()
                }
            }
        })
    }

    /**
     * 根据任务id，查询处理结果
     * @param imageKey String
     * @param taskId String
     */
    private fun queryRemoveWaterResult(imageKey: String, taskId: String) {
        // Same fields as the task request minus mask_key, since the one-tap flow uploads no mask.
        val map = HashMap<String, String>()
        val memberId = AppSettings.getInstance().userId
        map["member_id"] = memberId
        map["image_key"] = imageKey
        map["task_id"] = taskId
        map["target"] = "a_tpbjds"
        val appVersionName = AppUtil.getAppVersionName()
        map["current_version"] = appVersionName
        // Sent only after the image upload has succeeded, so the server can find the file under
        // image_key.
        repository.removeWatermarkOnce(context, map, (view as? RemoveWaterView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
            override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }

            override fun onNext(result: Any?) {
                val response = result as BaseResponse<RemoveWaterData>
                if (response.isResult && response.data != null && !StringUtils.isEmpty(response.data.downUrl)) {
                    (view as? RemoveWaterView)?.showResult(response.data.downUrl)
                } else {
                    (view as? RemoveWaterView)?.hideLoadingDialog()
                    (view as? RemoveWaterView)?.showError()
                }
            }
        })
    }

    /**
     * 执行文件上传
     * 注意：这里文件名和地址不能错乱，第一个参数是文件名，第二个是文件地址路径
     * @param imageKey String
     * @param orcPath String
     * @param taskId String
     */
    private fun uploadAndProcess(imageKey: String , orcPath: String , taskId: String ) {
        // Uploads only the image under the server-issued key; success then queries the result with
        // that same key and task id.
        AliUploadFileUtils.getInstance().startUploadFile(context, imageKey, orcPath, object : UploadCallback {
            override fun onSuccess() {
                queryRemoveWaterResult(imageKey, taskId)
            }

            override fun onFailure() {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }
        })
    }

    /**
     * 去水印操作
     * @param orcBitmap Bitmap
     * @param maskBitmap Bitmap
     * @param map HashMap<String, String>
     */
    override fun removeWatermark(orcBitmap: Bitmap, maskBitmap: Bitmap, map: HashMap<String, String>) {
        (view as? RemoveWaterView)?.showLoadingDialog("")
        // The bitmaps are written to files first because the upload step takes file paths rather
        // than bitmaps.
        repository.saveOcrAndMaskBitmaps(orcBitmap, maskBitmap, object : ImageSaveCallback {
            override fun onSaved(orcPath: String, maskPath: String) {
                //保存文件后请求网络
                requestRemoveWater(orcPath, maskPath, map)
            }

            override fun onFail() {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }
        })
    }

    /**
     * 一键去水印
     * @param bitmap Bitmap
     * @param map HashMap<String, String>
     */
    override fun removeWatermarkByMap(bitmap: Bitmap, map: HashMap<String, String>) {
        (view as? RemoveWaterView)?.showLoadingDialog("")
        // Reuses ImageSaveCallback, but maskPath is ignored in this flow.
        repository.saveOcrBitmap(bitmap, object : ImageSaveCallback {
            override fun onSaved(orcPath: String, maskPath: String) {
                // Unlike removeWatermark, there is no mask upload and no separate task request;
                // after the keys arrive the flow continues in uploadAndProcess.
                repository.requestUploadParams(context, map, (view as? RemoveWaterView)?.bindLifecycle<Any>(), object : ObserverResponseListener<Any?> {
                    override fun onError(throwable: ExceptionHandle.ResponeThrowable?) {
                        (view as? RemoveWaterView)?.hideLoadingDialog()
                        (view as? RemoveWaterView)?.showError()
                    }

                    override fun onNext(result: Any?) {
                        val response = result as BaseResponse<ImageParam>
                        if (response.isResult && response.data != null) {
                            LogUtil.e("一键去水印，结果：" + response.data)
                            //执行文件上传
                            uploadAndProcess(response.data.image_key, orcPath, response.data.task_id)
                        } else {
                            (view as? RemoveWaterView)?.hideLoadingDialog()
                            (view as? RemoveWaterView)?.showError()
                        }
                    }
                })
            }

            override fun onFail() {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showError()
            }
        })
    }

    /**
     * Shows no loading dialog itself, yet every outcome below calls hideLoadingDialog.
     */
    override fun recognizeText(bitmap: Bitmap) {
        repository.saveOcrBitmap(bitmap, object : ImageSaveCallback {
            override fun onSaved(orcPath: String, maskPath: String) {
                val param = GeneralParams()
                param.apply {
                    // Direction detection is turned on, and the saved file is what gets sent, not
                    // the bitmap.
                    isDetectDirection = true
                    imageFile = File(orcPath)
                }
                // 调用通用文字识别服务
                OCR.getInstance(context).recognizeAccurate(param, object : OnResultListener<GeneralResult> {
                    override fun onResult(result: GeneralResult) {
                        (view as? RemoveWaterView)?.hideLoadingDialog()
                        //识别成功回调，通用文字识别
                        val resultList = ArrayList<Word>()
                        // Copies wordList into a new ArrayList, casting each element to Word; an
                        // element of another type would throw ClassCastException.
                        for (word in result.wordList) {
                            resultList.add(word as Word)
                        }
                        (view as? RemoveWaterView)?.showOcrWords(resultList)
                    }

                    // Recognition errors go to showOcrError rather than showError, keeping them
                    // apart from removal failures; the code and message are also logged.
                    override fun onError(error: OCRError) {
                        (view as? RemoveWaterView)?.hideLoadingDialog()
                        (view as? RemoveWaterView)?.showOcrError()
                        //识别出错
                        LogUtil.e("图片文字识别失败：code:" + error.errorCode + ",msg:" + error.message)
                    }
                })
            }

            // A failed save also reports through showOcrError, so the view gets the same signal
            // for both recognition failures.
            override fun onFail() {
                (view as? RemoveWaterView)?.hideLoadingDialog()
                (view as? RemoveWaterView)?.showOcrError()
            }
        })
    }
}
