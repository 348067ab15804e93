/*
 * Hosts an image editor view for designing a cover. It starts either from a blank white canvas or
 * from an image that the presenter loads, bounded to half the display size. The user can add text
 * stickers, recolor the canvas, or split the image into pieces. Results come back from the
 * presenter through the EditView callbacks, which show the bitmap, feed font lists to the bottom
 * panel and the font bar, or react to a save. Three flags tie the flow together: funType decides
 * whether saving goes to the split panel, edited decides whether back asks for confirmation, and
 * dialogShowing keeps a single bottom panel open and swallows the back key. A successful save
 * shows an ad and closes the page once that ad fails or closes.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.briretra.advert.base.BaseAdFragment
import com.briretra.baseproject.base.activity.MvpBaseActivity
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.bean.ImagePiece
import com.briretra.baseproject.bean.source.SourceInfo
import com.briretra.baseproject.utils.AnimUtils
import com.briretra.baseproject.utils.AppManager
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.FilePathManager
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.EditFunRepository
import com.briretra.pictureedit.R
import com.briretra.pictureedit.bean.ColorBean
import com.briretra.pictureedit.bean.EditFunBean
import com.briretra.pictureedit.mvp.ui.adapter.EditFunAdapter
import com.briretra.pictureedit.mvp.ui.fragment.CoverBotFragment
import com.briretra.pictureedit.mvp.ui.fragment.SplitImageFragment
import com.briretra.pictureedit.widgets.colorpicker.ColorChangeListener

import a7.EditMenuPopup
import callback.AdCallback
import ads.AdHandle
import config.AppVersionInfo
import advert.AdManager
import analytics.EventTracker
import m6.EditPresenter
import m6.EditView
import app.editor.BitmapPresenter

import java.io.File

import kotlinx.android.synthetic.main.activity_cover_edit.*

import me.minetsh.imaging.core.IMGMode
import me.minetsh.imaging.core.IMGText
import me.minetsh.imaging.view.IMGStickerTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.reactivex.ObservableTransformer

// 封面编辑页：支持背景颜色、文字贴纸与图片拆分
class CoverEditActivity :
    MvpBaseActivity<EditView, EditPresenter>(), EditView, View.OnClickListener {

    /** 保存当前进入的功能类型，用于区分不同工具模式 */
    private var funType = 0
    /** 图片拆分 Fragment，按需创建 */
    private var splitFragment: SplitImageFragment? = null
    /** 底部功能面板 Fragment */
    private var botFragment: CoverBotFragment? = null
    /** 最近一次加载的图片路径，用于在 Bitmap 生成异常时重试 */
    private lateinit var tempPath: String

    /** 退出确认弹出菜单 */
    private var popWindow: EditMenuPopup? = null

    /** 画布高度 */
    private var canvasHeight = 0

    /** 画布宽度 */
    private var canvasWidth = 0

    /** 可选的颜色列表 */
    private var colorList: List<ColorBean> = ArrayList()

    /** 当前功能入口集合 */
    private var funList: List<EditFunBean> = ArrayList()

    /** 底部弹窗展示状态，避免重复弹出 */
    private var dialogShowing = false
    /** 是否已进行编辑，决定是否需要展示确认弹窗 */
    private var edited = false
    /** Bitmap 重试计数，避免无限重试 */
    private var retryCount = 0
    /** 字体布局展示标识，用于控制动画状态 */
    private var fontLayoutShown = false
    /** 记录上一次选择的贴纸文本，避免重复显示字体栏 */
    private var lastStickerText: IMGText? = null

    /** 广告句柄，页面销毁时释放 */
    private var adHandle: AdHandle? = null

    companion object {
        /**
         * 统一的启动入口，传入上下文和图片路径即可进入封面编辑界面。
         */
        fun start(context: Context, imagePath: String) {
            // The literal "cover_create" passed as the path is checked in initFromIntent and opens
            // a blank canvas instead of loading a file.
            val intent = Intent(context, CoverEditActivity::class.java)
            intent.putExtra("image_path", imagePath)
            context.startActivity(intent)
        }
    }

    /**
     * 处理返回事件：若尚未编辑直接退出，否则弹出确认菜单。
     */
    private fun handleBack() {
        // Calling finish() first does not stop the tracking call after it, because finish only
        // schedules the activity's teardown.
        if (!edited) {
            finish()
            EventTracker.track(
                this,
                "event_video_cover_edit",
                "图片编辑_封面设计_返回"
            )
        } else {
            showPopWindow()
        }
    }

    override fun showLoadingDialog(content: String?) {
        showCustomDialog(content)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    /**
     * 展示图片拆分 Fragment。
     */
    private fun showSplitFragment() {
        // A new SplitImageFragment is created and added on every call, and splitFragment is
        // overwritten with it.
        val transaction = supportFragmentManager.beginTransaction()
        splitFragment = SplitImageFragment.newInstance(true)
        transaction.add(R.id.mContainerLayout, splitFragment!!)
        transaction.show(splitFragment!!)
        transaction.commit()
        mContainerLayout.visibility = View.VISIBLE
        // The image view is handed to the fragment inside the callback given to the slide-up
        // animation, so attaching waits until AnimUtils invokes it.
        AnimUtils.getInstance().translationUpAnim(mContainerLayout) {
            splitFragment?.attachImageView(mIMGView)
        }

        splitFragment?.setOnSplitListener(object : SplitImageFragment.OnSplitListener {
            override fun onSplitFinished(
                imagePieces: List<ImagePiece>,
                dirPath: String?,
                fileName: String?
            ) {
                // Pieces are saved as dirPath/fileName(n).png with n counted from 1. For example,
                // dir "/a", name "img" and 3 pieces give /a/img(1).png through /a/img(3).png, each
                // as a separate presenter save.
                for (i in imagePieces.indices) {
                    val bitmap = imagePieces[i].bitmap
                    presenter.saveBitmap(bitmap, "${dirPath}${File.separator}${fileName}(${i + 1}).png")
                }
            }

            /**
             * 关闭拆分布局，回到普通编辑模式
             */
            override fun onClose() {
                // Setting funType back to 0 makes saveCover save the whole IMGView again instead
                // of delegating to the split panel.
                AnimUtils.getInstance().translationDownAnim(mContainerLayout) {
                    mContainerLayout.visibility = View.GONE
                    mIMGView.mode = IMGMode.NONE
                    funType =0
                }
            }
        })
    }

    /**
     * 初始化底部功能按钮，并设置点击行为。
     */
    private fun initFunList() {
        // The repository result is cast to List<EditFunBean>, and the adapter and click handler
        // share that same list.
        funList = EditFunRepository.getInstance().getCoverFuns(this) as List<EditFunBean>
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mEditFunList.layoutManager = linearLayoutManager
        val adapter = EditFunAdapter(funList)
        mEditFunList.adapter = adapter
        // funType is set before branching so saveCover knows the active tool. Type 5 opens the
        // split panel in the container; any other type opens the bottom panel, using the item name
        // as its key and as the suffix of the tracking label.
        adapter.setOnItemClickListener { _, _, position ->
            val editFunBean = funList[position]
            funType = editFunBean.type
            if (editFunBean.type == 5) {
                showSplitFragment()
            } else {
                showBotDialog(editFunBean.type, editFunBean.name)
            }
        }
    }

    /**
     * 解析启动 Intent 传入的图片或新建画布初始信息。
     */
    private fun initFromIntent() {
        val path = intent.getStringExtra("image_path")
        LogUtil.e("视频封面路径：$path")

        // For a 1080 px wide screen the blank canvas is 1080 x 607, because 1080*9/16 = 607.5
        // truncates to 607, and it is filled white.
        if (path == "cover_create") {
            val width = DisplayUtil.getScreenWidth(this)
            canvasWidth = width
            canvasHeight = width * 9 / 16
            createColorCanvas("#ffffff", width)
        } else {
            // Half the display bounds each loaded image, and retries reuse these sizes; for
            // example, 1080 x 2340 gives 540 x 1170. A null path loads nothing.
            canvasWidth = resources.displayMetrics.widthPixels / 2
            canvasHeight = resources.displayMetrics.heightPixels / 2
            path?.let { loadImage(it, false) }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_cover_edit
    }

    /**
     * 设置沉浸式状态栏配色。
     */
    private fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_bg_0D0D0D).init()
    }

    /**
     * 初始化顶部栏（标题、按钮事件）。
     */
    private fun initTopBar() {
        isOpenBar = false
        mBackView.visibility = View.VISIBLE
        mTopLine.visibility = View.GONE
        mBackView.setImageResource(R.drawable.icon_back_white)
        mTopTitle.text = getString(R.string.cover_edit_title)
        mTopTitle.setTextColor(Color.WHITE)
        mTopBarLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_bg_0D0D0D
            )
        )
        mBackView.setOnClickListener(this)
        mCoverSave.setOnClickListener(this)
    }

    /**
     * 保存当前编辑结果到本地；拆分模式下交由拆分页面处理。
     */
    private fun saveCover() {
        // In split mode the split fragment's save dialog handles saving, and the IMGView bitmap is
        // not captured.
        if (funType == 5) {
            splitFragment?.showSaveDialog()
            return
        }
        val bitmap = mIMGView.saveBitmap()
        if (!edited) {
            ToastUtil.s("没有编辑过")
        } else {
            // The file name is the current time in milliseconds, so two saves overwrite each other
            // only if they occur in the same millisecond.
            val path = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png"
            presenter.saveBitmap(bitmap, path)
            EventTracker.track(
                this@CoverEditActivity,
                "event_video_cover_edit",
                "图片编辑_封面设计_保存"
            )
        }
    }

    /**
     * 绑定 IMGView、字体样式布局与颜色选择器的交互逻辑。
     */
    private fun bindListeners() {

        // This callback drives the font bar in three cases. It hides the bar when the bar is shown
        // but no sticker is selected. It slides the bar up when the bar is hidden and a sticker
        // exists. It re-syncs without animation when the bar is shown and the selected sticker's
        // text differs from lastStickerText.
        mIMGView.setOnPaintChangeListener { _, _ ->
            if (fontLayoutShown && mIMGView.stickerText == null) {
                AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null)
                fontLayoutShown = false
            } else if (!fontLayoutShown && mIMGView.stickerText != null) {
                showFontLayout(true)
            } else if (mIMGView.stickerText != null
                && (mIMGView.stickerText as? IMGStickerTextView)?.text != lastStickerText && fontLayoutShown
            ) {
                showFontLayout(false)
            }
        }

        // Clearing fontLayoutShown here means the next sticker selection slides the bar up again.
        mFontStyleLayout.setOnItemClickListener {
            fontLayoutShown = false
            AnimUtils.getInstance().translationDownAnim(mFontStyleLayout, null)
        }

        // Live color changes are ignored; only the final color string reaches the bottom panel.
        // Cancelling reopens panel type 4, which works only if dialogShowing is already false
        // again.
        mColorPickerView.setOnColorChangeListener(object : ColorChangeListener {
            override fun onColorChanged(color: Int) {
            }

            override fun onCompleted(color: String) {
                botFragment?.applyColor(color)
            }

            override fun onCancel() {
                showBotDialog(4, getString(R.string.cover_fun_change))
            }
        })
    }

    /**
     * 展示底部功能面板。
     */
    private fun showBotDialog(type: Int, key: String) {
        // dialogShowing becomes true on show and false only in the dismiss listener. While it is
        // true, further calls do nothing and onKeyDown swallows the back key.
        if (!dialogShowing) {
            botFragment = CoverBotFragment.newInstance(type, key)
            botFragment?.show(supportFragmentManager, "dialog")
            dialogShowing = true
            botFragment?.setOnDismissListener {
                dialogShowing = false
            }
            EventTracker.track(this@CoverEditActivity, "event_video_cover_edit", "图片编辑_封面设计_$key")
        }
    }

    /**
     * 呈现颜色选择器，供文字或背景使用。
     */
    fun showColorPicker() {
        mColorPickerView.visibility = View.VISIBLE
        AnimUtils.getInstance().translationUpAnim(mColorPickerView)
    }

    /**
     * 退出确认弹窗：支持保存或直接退出。
     */
    private fun showPopWindow() {
        // The popup is built once and reused, but its item listener is registered again each time
        // it shows. Index 1 saves without finishing here, because closing happens through
        // onSaveSuccess; any other index finishes at once.
        if (popWindow == null) {
            popWindow = EditMenuPopup
                .Builder(this)
                .build()
        }
        popWindow?.showAsDropDownCus(mBackView)
        popWindow?.setOnItemClickListener { index ->
            if (index == 1) {
                val bitmap = mIMGView.saveBitmap()
                val path = FilePathManager.getAppLocalPath() + System.currentTimeMillis() + ".png"
                presenter.saveBitmap(bitmap, path)
                EventTracker.track(
                    this@CoverEditActivity,
                    "event_video_cover_edit",
                    "图片编辑_封面设计_返回_保存并推出"
                )
            } else {
                finish()
                EventTracker.track(
                    this@CoverEditActivity,
                    "event_video_cover_edit",
                    "图片编辑_封面设计_返回_直接推出"
                )
            }
        }
    }

    /**
     * 控制字体栏的显示，并同步贴纸文本信息。
     */
    private fun showFontLayout(show: Boolean) {
        // The view is made visible every time, but it slides up only when show is true. The
        // current sticker text is then recorded so that the paint listener can detect a switch to
        // another sticker.
        mFontStyleLayout.visibility = View.VISIBLE
        if (show) {
            AnimUtils.getInstance().translationUpAnim(mFontStyleLayout)
        }
        mFontStyleLayout.syncWithSticker(mIMGView)
        // Requires mIMGView.stickerText to be an IMGStickerTextView; the non-null cast throws
        // otherwise.
        lastStickerText = (mIMGView.stickerText as IMGStickerTextView).text
        fontLayoutShown = true
    }

    override fun initDatas() {
        // Registration comes first so onMessageEvent can receive events. The palette is loaded
        // before any sticker is added, because addTextSticker reads colorList[0] and an empty
        // palette would throw IndexOutOfBoundsException there.
        registerEventBus(this)
        colorList = EditFunRepository.getInstance().paletteColors as List<ColorBean>

        initTopBar()
        initStatusBar()
        initFromIntent()
        initFunList()
        bindListeners()
    }

    override fun onClick(v: View?) {
        // Clicks that AntiShake.check flags are dropped before they are dispatched.
        if (AntiShake.check(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mBackView -> handleBack()
            R.id.mCoverSave -> saveCover()
        }
    }

    override fun onDestroy() {
        // Releases the editor view, the font selection and any ad handle obtained in onSaveSuccess
        // before the base teardown runs.
        unregisterEventBus(this)
        mIMGView?.release()
        mFontStyleLayout?.resetFontSelection()
        adHandle?.release()
        super.onDestroy()
    }

    override fun createPresenter(): EditPresenter {
        return BitmapPresenter(this)
    }

    override fun createView(): EditView {
        return this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed, either by handleBack or, while the bottom panel is
        // open, by being swallowed; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!dialogShowing) {
                handleBack()
                return true
            } else {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 向编辑器中添加文字贴纸。
     */
    fun addTextSticker(
        textName: String,
        typeface: Typeface
    ) {
        // Empty text shows a toast and leaves the edited flag unchanged. Otherwise the sticker
        // uses the first palette color as its default, and the font bar slides up for it.
        if (textName.isEmpty()) {
            ToastUtil.s(getString(R.string.toast_cover_add_fail))
            return
        }
        edited = true
        val text = IMGText(textName, colorList[0].colorStr, typeface)
        mIMGView.addStickerText(text)
        fontLayoutShown = true
        showFontLayout(true)
    }

    /**
     * 创建纯色画布并渲染到 IMGView 上。
     */
    fun createColorCanvas(colorStr: String, width: Int) {
        // A width of 0 means recoloring the current canvas: a new bitmap with the editor's present
        // dimensions is filled and edited is set. Any other width builds the initial canvas from
        // canvasWidth and canvasHeight, ignores the width value, and leaves edited unchanged.
        // Color.parseColor throws IllegalArgumentException on an unparseable string.
        if (width == 0) {
            edited = true
            val bitmap = mIMGView.saveBitmap()
            val newBitmap =
                Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            newBitmap.eraseColor(Color.parseColor(colorStr))
            onBitmapReady(newBitmap)
        } else {
            val newBitmap = Bitmap.createBitmap(
                canvasWidth,
                canvasHeight,
                Bitmap.Config.ARGB_8888
            )
            newBitmap.eraseColor(Color.parseColor(colorStr))
            onBitmapReady(newBitmap)
        }
    }

    /**
     * 加载字体列表以供文字编辑使用。
     */
    fun loadFontData() {
        // A non-empty cached history list goes straight to onTypesLoaded. Only an empty or null
        // list triggers a presenter request with these parameters.
        val list = AppSettings.getInstance().historyList
        if (list != null && list.size > 0) {
            onTypesLoaded(list)
        } else {
            val map = HashMap<String, String>()
            map["target"] = "a_tpbjds"
            map["current_version"] = AppVersionInfo.versionName
            presenter.loadTypefaces(map)
        }
    }

    fun loadImage(path: String, edited: Boolean) {
        // tempPath keeps the path for the retries in onBitmapReady. The edited parameter shadows
        // the field, so this.edited is needed to set it.
        tempPath = path
        this.edited = edited
        presenter.loadBitmap(path, canvasWidth, canvasHeight)
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        // A recycled bitmap triggers up to two reloads, each asking for a width reduced by the
        // retry count. For example, width 540 asks for 539, then 538, and a third recycled result
        // calls onLoadFailed. Any good bitmap resets the count.
        if (!bitmap.isRecycled) {
            mIMGView.release()
            mIMGView.setImageBitmap(bitmap)
            // The editor mode is reset to NONE 500 ms after the new bitmap is set.
            mIMGView.postDelayed({
                mIMGView.mode = IMGMode.NONE
            }, 500L)
            retryCount = 0
        } else {
            retryCount++
            LogUtil.e("再次生成bitmap")
            if (retryCount > 2) {
                onLoadFailed()
            } else {
                presenter.loadBitmap(tempPath, canvasWidth - retryCount, canvasHeight)
            }
        }
    }

    override fun onLoadFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_load_fail))
    }

    override fun onTypefaceEmpty() {
        // null tells the bottom panel that there are no typefaces to add.
        botFragment?.addTypefaceSources(null)
    }

    override fun onTypesLoaded(types: List<*>) {
        //更新fragment
        botFragment?.addTypefaceSources(types)
        // 更新 FontStyleLayout
        if (mFontStyleLayout != null) {
            // The same list is cast to List<SourceInfo> for the font bar, and the cast is
            // unchecked.
            mFontStyleLayout.setTypefaceList(types as List<SourceInfo>)
        }
    }

    override fun onSaveSuccess(bitmap: Bitmap, path: String) {
        // The expire time is reset to 0 and CoverSerActivity is finished before the ad shows. This
        // page closes only when the ad fails or closes, not when it is ready, and the handle is
        // kept for onDestroy.
        ToastUtil.s(getString(R.string.toast_bitmap_save_suc))
        AppSettings.getInstance().setExpireTime(0L)
        AppManager.getAppManager().finishActivity(CoverSerActivity::class.java)
        adHandle = AdManager.getInstance().showAd(this, object : AdCallback {
            override fun onAdReady(fragment: BaseAdFragment) {
            }

            override fun onAdFailed() {
                // 关闭当前页面
                finish()
            }
            override fun onAdClose() {
                // 关闭当前页面
                finish()
            }
        })
    }

    override fun onSaveFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_save_fail))
    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> {
        // Binding delegates to the base activity's bindToLifecycle so that presenter streams
        // follow this activity's lifecycle.
        return bindToLifecycle()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // Only event type 17 is handled, reloading the bottom panel's typeface list on the main
        // thread.
        when (event.eventType) {
            17 -> botFragment?.refreshTypefaceList()
        }
    }

}
