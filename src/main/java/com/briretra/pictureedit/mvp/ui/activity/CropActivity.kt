package com.briretra.pictureedit.mvp.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.briretra.baseproject.base.activity.MvpBaseActivity
import com.briretra.baseproject.bean.ImageTranToken
import com.briretra.baseproject.bean.ImageTranUpload
import com.briretra.baseproject.bean.baidu.TranslateBaiDu
import com.briretra.baseproject.network.api.ImageTranOcr
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.FilePathManager
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.utils.BaiDuTranUtils
import com.briretra.pictureedit.utils.WordUtils

import app.editor.ImageTranslatePresenter

import contract.CropView
import contract.TranslatePresenterBase

import io.reactivex.ObservableTransformer

import java.io.File
import java.io.FileOutputStream

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Picture recognition. The picked picture (type 8: from the album, type 9: just taken by the
 * camera; both are handled alike) is shown and prepared for upload: scaled down to at most 1600 px a side and written as a
 * JPEG to the edit temp folder, which keeps it under Baidu's 4 MB picture limit. "Recognise"
 * uploads it for OCR, "translate" sends it to Baidu's picture translation into the chosen
 * language. The text found is shown in the result panel, where it can be copied or exported as a
 * Word document (WordUtils.writeDoc into the works folder), which then opens in ShowWordActivity
 * for reading and sharing.
 */
class CropActivity : MvpBaseActivity<CropView, TranslatePresenterBase>(), CropView, View.OnClickListener {

    companion object {
        private const val BAIDU_APP_ID = "YOUR_BAIDU_APP_ID"
        private const val BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY"
        private const val MAX_SIDE = 1600

        /** Baidu picture translation targets, in the order the language picker lists them. */
        private val LANGUAGES = arrayOf("en", "zh", "jp", "fra", "de")

        /**
         * @param path the picture to recognise
         * @param type 8 picked in the album, 9 taken with the camera
         */
        fun start(context: Context, path: String?, type: Int) {
            val intent = Intent(context, CropActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private lateinit var imageView: ImageView
    private lateinit var langToView: TextView
    private lateinit var resultLayout: View
    private lateinit var resultText: TextView

    private var uploadFile: File? = null
    private var targetLanguage = LANGUAGES[0]

    override fun getLayoutRes(): Int = R.layout.activity_crop

    override fun createPresenter(): TranslatePresenterBase = ImageTranslatePresenter(this)

    override fun createView(): CropView = this

    override fun initDatas() {
        imageView = findViewById<ImageView>(R.id.crop_image)!!
        langToView = findViewById<TextView>(R.id.crop_lang_to)!!
        resultLayout = findViewById<View>(R.id.crop_result_layout)!!
        resultText = findViewById<TextView>(R.id.crop_result_text)!!
        for (id in intArrayOf(R.id.crop_back, R.id.crop_lang_to, R.id.crop_ocr, R.id.crop_translate, R.id.crop_copy, R.id.crop_export)) {
            findViewById<View>(id)!!.setOnClickListener(this)
        }
        langToView.text = BaiDuTranUtils.tranLanguageName(this, targetLanguage)
        prepareImage(intent.getStringExtra("path"))
    }

    /** Decodes the picture at a reduced size, shows it and writes the copy that gets uploaded. */
    private fun prepareImage(path: String?) {
        if (path == null) {
            ToastUtil.s(getString(R.string.crop_image_failed))
            return
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap: Bitmap? = BitmapFactory.decodeFile(path, options)
        if (bitmap == null) {
            ToastUtil.s(getString(R.string.crop_image_failed))
            return
        }
        imageView.setImageBitmap(bitmap)
        val file = File(FilePathManager.getEditTempDir() + "ocr_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        uploadFile = file
    }

    override fun onClick(v: View) {
        if (AntiShake.check(v.id)) return
        when (v.id) {
            R.id.crop_back -> goBack()
            R.id.crop_lang_to -> chooseLanguage()
            R.id.crop_ocr -> recognize()
            R.id.crop_translate -> translate()
            R.id.crop_copy -> copyResult()
            R.id.crop_export -> exportWord()
        }
    }

    private fun recognize() {
        val file = uploadFile ?: return
        val map = HashMap<String, String>()
        map["member_id"] = AppSettings.getInstance().userId
        map["target"] = "a_tpbjds"
        map["current_version"] = AppUtil.getAppVersionName()
        presenter.uploadForOcr(file, map)
    }

    /** Baidu picture translation: the picture goes as the multipart part, these as its fields. */
    private fun translate() {
        val file = uploadFile ?: return
        val salt = System.currentTimeMillis().toString()
        val fields = linkedMapOf(
            "from" to "auto",
            "to" to targetLanguage,
            "appid" to BAIDU_APP_ID,
            "salt" to salt,
            "cuid" to "APICUID",
            "mac" to "mac",
            "version" to "3",
            "paste" to "0",
            "sign" to BaiDuTranUtils.md5(file, BAIDU_APP_ID, salt, BAIDU_SECRET_KEY)
        )
        val params = HashMap<String, RequestBody>()
        for ((key, value) in fields) {
            params[key] = RequestBody.create(MediaType.parse("text/plain"), value)
        }
        presenter.translateImage(file, params)
    }

    private fun chooseLanguage() {
        val names = LANGUAGES.map { BaiDuTranUtils.tranLanguageName(this, it) }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.crop_translate_to)
            .setItems(names) { _, which ->
                targetLanguage = LANGUAGES[which]
                langToView.text = names[which]
            }
            .show()
    }

    private fun showResult(text: String) {
        resultText.text = text
        resultLayout.visibility = View.VISIBLE
    }

    private fun copyResult() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("ocr", resultText.text))
        ToastUtil.s(getString(R.string.crop_copied))
    }

    /** Writes the text into the Word template off the main thread, then opens the document. */
    private fun exportWord() {
        val text = resultText.text.toString()
        showLoadingDialog(getString(R.string.crop_export))
        val handler = Handler(Looper.getMainLooper())
        Thread {
            WordUtils.writeDoc(text, object : WordUtils.CallBack {
                override fun success(path: String) {
                    handler.post {
                        hideLoadingDialog()
                        ShowWordActivity.start(this@CropActivity, path)
                    }
                }

                override fun failed() {
                    handler.post {
                        hideLoadingDialog()
                        ToastUtil.s(getString(R.string.crop_export_failed))
                    }
                }
            })
        }.start()
    }

    /** Back closes the result panel first, then the screen. */
    private fun goBack() {
        if (resultLayout.visibility == View.VISIBLE) {
            resultLayout.visibility = View.GONE
            return
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        uploadFile?.delete()
        super.onDestroy()
    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> = bindToLifecycle()

    override fun showLoadingDialog(msg: String?) {
        showCustomDialog(msg)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun onTokenLoaded(token: ImageTranToken?) {
    }

    override fun onTokenFailed() {
    }

    override fun onImageUploaded() {
    }

    override fun onUploadSuccess(upload: ImageTranUpload?) {
    }

    override fun onUploadFailed() {
        ToastUtil.s(getString(R.string.crop_upload_failed))
    }

    /** The lines are joined as they come: the bean's getWords() already adds the line breaks. */
    override fun onOcrSuccess(ocr: ImageTranOcr) {
        val text = StringBuilder()
        for (word in ocr.data.words_result) {
            text.append(word.words)
        }
        showResult(text.toString())
    }

    override fun onOcrFailed() {
        ToastUtil.s(getString(R.string.crop_ocr_failed))
    }

    override fun onTranslateSuccess(translate: TranslateBaiDu) {
        showResult(translate.data.sumDst)
    }

    override fun onTranslateFailed(message: String?) {
        ToastUtil.s(message)
    }
}
