/*
 * Hosts a photo collage editor with three modes: poster, puzzle and joint. The mode is held in
 * mode and set by the title tabs, and each mode has a fragment that is shown in one shared
 * container. The presenter loads a mode's layout types whenever that mode's cache is empty; its
 * callbacks fill the cache and the shared titleList that the type list shows, and pre-select a
 * default layout in the fragment. Fragments report piece selection through setSelectedPosition,
 * which lets the effect panel filter that piece's bitmap on a background task. EventBus messages
 * bring in replaced images, reordered lists and picks from other screens, and saving asks the
 * active fragment for a bitmap that the presenter writes to a file.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretra.baseproject.base.activity.MvpBaseActivity
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.utils.AnimUtils
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.FilePathManager
import com.briretra.baseproject.utils.MyImageLoader
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.EditFunRepository
import com.briretra.pictureedit.R
import com.briretra.pictureedit.bean.ChooseInfo
import com.briretra.pictureedit.bean.EditFunBean
import com.briretra.pictureedit.bean.PuzzleInfo
import com.briretra.pictureedit.bean.PuzzleType
import com.briretra.pictureedit.mvp.ui.adapter.EffectAdapter
import com.briretra.pictureedit.mvp.ui.adapter.EffectTitleAdapter
import com.briretra.pictureedit.mvp.ui.adapter.PuzzleTypeAdapter
import com.briretra.pictureedit.mvp.ui.fragment.JointFragment
import com.briretra.pictureedit.mvp.ui.fragment.PosterFragment
import com.briretra.pictureedit.mvp.ui.fragment.PuzzleFragment
import com.briretra.pictureedit.utils.EffectsUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.android.synthetic.main.activity_puzzle.*
import m6.PuzzlePresenter
import m6.PuzzleView
import app.editor.ListPresenter
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.Serializable

class PuzzleActivity : MvpBaseActivity<PuzzleView, PuzzlePresenter>(),
    PuzzleView, View.OnClickListener {
    /**
     * Created in initEffectList, so it exists only after the effect panel has been opened at least
     * once.
     */
    private lateinit var gpuImage: GPUImage
    /**
     * Set by setSelectedPosition from the active fragment's selectedInfo. It supplies the bitmap
     * that applyEffect filters and the effectIndex used to restore the highlighted effect.
     */
    private var puzzleInfo: PuzzleInfo? = null
    private var effectTask: AsyncTask<Void, Void, Bitmap>? = null
    /**
     * Empty until initEffectList runs, which is why setSelectedPosition checks that effectAdapter
     * is not null before indexing into it.
     */
    private var effectList: MutableList<EditFunBean> = ArrayList()
    private var effectAdapter: EffectAdapter? = null
    private var typeAdapter: PuzzleTypeAdapter? = null
    /**
     * Tabs for the three modes; the type of each bean becomes mode when its tab is tapped.
     */
    private lateinit var titleData: MutableList<EditFunBean>
    /**
     * Read from the intent and shared with each fragment on creation. refreshSortedImages and
     * onImageReplaced change it in place, so keep the same list object.
     */
    private lateinit var imagePaths: MutableList<ChooseInfo>

    /**
     * 底部编辑功能栏是否隐藏
     */
    private var isHide = false

    /**
     * 拼图绘制
     */
    private var puzzleFragment: PuzzleFragment? = null
    /**
     * Each fragment is created on first show and then only hidden or shown, so it keeps its state
     * across tab switches. Until then the field is null, hence the ?. calls.
     */
    private var posterFragment: PosterFragment? = null
    private var jointFragment: JointFragment? = null

    /**
     * 当前编辑图片地址
     */
    private var selectedPath: String? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_puzzle
    }

    /**
     * Order matters. initTitleList sets mode from the first tab, and initTypeList creates
     * typeAdapter. refreshTypeList needs both, and also needs imagePaths to build the first
     * fragment.
     */
    override fun initDatas() {
        registerEventBus(this)
        // Needs the "image_path" extra that start() writes; the list read here is the one later
        // edited in place.
        imagePaths = intent.getSerializableExtra("image_path") as MutableList<ChooseInfo>
        initListeners()
        adjustTopLayout()
        initTitleList()
        initTypeList()
        refreshTypeList()
    }

    private fun initListeners() {
        // Tools stay hidden until a fragment reports a selected piece.
        mPuzzleToolLayout.visibility = View.GONE
        mPuzzleBack.setOnClickListener(this)
        mPuzzleOpen.setOnClickListener(this)
        mPuzzleSave.setOnClickListener(this)
        mPuzzleReplace.setOnClickListener(this)
        mPuzzleRotate.setOnClickListener(this)
        mPuzzleEffect.setOnClickListener(this)
        mEffectClose.setOnClickListener(this)
        mSortLayout.setOnClickListener(this)
        // A tap on the background clears every selection: the bottom panel collapses, the tools
        // hide, each fragment that has been created drops its selection, and the effect panel
        // slides away.
        mRootLayout.setOnClickListener {
            if (!isHide) {
                hideBottomPanel()
            }
            mPuzzleToolLayout.visibility = View.GONE
            puzzleFragment?.resetPuzzleView()
            posterFragment?.resetSelection()
            jointFragment?.clearSelection()
            hideEffectPanel()
        }
    }

    /**
     * 底部编辑功能栏隐藏/显示
     */
    private fun toggleBottomPanel() {
        // isHide changes only in the animation end callback. A second tap while the animation is
        // running still sees the old value.
        if (isHide) {
            AnimUtils.getInstance().translationUpAnim(
                mPuzzleBotLayout, mBotChildLayout
            ) {
                mPuzzleOpen.setImageResource(R.drawable.icon_puzzle_close)
                isHide = false
            }
        } else {
            hideBottomPanel()
        }
    }

    /**
     * 底部编辑功能栏隐藏
     */
    private fun hideBottomPanel() {
        AnimUtils.getInstance().translationDownAnim(
            mPuzzleBotLayout, mBotChildLayout
        ) {
            mPuzzleOpen.setImageResource(R.drawable.icon_puzzle_open)
            isHide = true
        }
    }

    override fun createView(): PuzzleView {
        return this
    }

    override fun createPresenter(): PuzzlePresenter {
        return ListPresenter(this)
    }

    override fun onClick(v: View?) {
        // When AntiShake.check returns true, the click is dropped so that quick repeated taps do
        // not act twice.
        if (AntiShake.check(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mPuzzleOpen -> toggleBottomPanel()
            R.id.mPuzzleBack -> finish()
            R.id.mPuzzleSave -> saveImage()
            R.id.mPuzzleReplace -> openAlbum()
            // The rotate button means rotation only in puzzle mode; in the other modes it passes
            // selectedPosition to the fragment's select call.
            R.id.mPuzzleRotate -> applyFragmentSelection()
            R.id.mPuzzleEffect -> showEffectPanel()
            R.id.mEffectClose -> hideEffectPanel()
            R.id.mSortLayout -> PuzzleSortActivity.start(this, imagePaths)
            else -> {}
        }
    }

    /**
     * 隐藏特效列表
     */
    private fun hideEffectPanel() {
        AnimUtils.getInstance().translationDownAnim(
            mEffectLayout, null
        )
    }

    /**
     * 对图片布局应用特效
     */
    private fun applyEffect(code: Int, position: Int) {
        // A bitmap can only be filtered if a piece is selected and its bitmap is loaded and not
        // recycled; otherwise the user gets the load-failure toast.
        if (gpuImage == null || puzzleInfo == null || puzzleInfo!!.imageBmp == null || puzzleInfo!!.imageBmp.isRecycled) {
            ToastUtil.s(getString(R.string.toast_image_load_fail))
            return
        }
        val taskMode = mode
        effectTask = object : AsyncTask<Void, Void, Bitmap>() {
            // Runs off the main thread. The shared gpuImage, the selected piece's bitmap and the
            // effect's type code go to EffectsUtil.
            override fun doInBackground(vararg voids: Void): Bitmap {
                return EffectsUtil.getGPUImage(
                    gpuImage,
                    puzzleInfo?.imageBmp, code
                )
            }

            // position is the effect's index in effectList; it goes to the fragment along with the
            // filtered bitmap.
            override fun onPostExecute(bitmap: Bitmap) {
                super.onPostExecute(bitmap)
                // mode is captured when the task starts, so the bitmap goes to the fragment that
                // was shown when the effect was chosen.
                when (taskMode) {
                    EFFECT_TYPE_POSTER -> posterFragment?.setBitmap(bitmap, position)
                    EFFECT_TYPE_PUZZLE -> puzzleFragment?.applyEffect(bitmap, position)
                    else -> jointFragment?.setPuzzleBitmap(bitmap, position)
                }
            }
        }
        effectTask!!.execute()
    }

    /**
     * 显示特效列表
     */
    private fun showEffectPanel() {
        // The slide-up runs only when the panel is not already visible, so tapping the button
        // again does not replay it.
        if (mEffectLayout.visibility != LinearLayout.VISIBLE) {
            mEffectLayout.visibility = LinearLayout.VISIBLE
            AnimUtils.getInstance().translationUpAnim(
                mEffectLayout
            )
        }
        // The effect list is built lazily, on the first opening of the panel.
        if (effectAdapter == null) {
            initEffectList()
        }
    }

    /**
     * 初始化特效列表
     */
    private fun initEffectList() {
        gpuImage = GPUImage(this)
        effectList = EditFunRepository.getInstance().getQuickEffects(this) as MutableList<EditFunBean>
        // The first effect starts highlighted, so the repository must return at least one entry.
        effectList[0].isClicked = true
        // 初始化底部特效列表
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        mEffectList.layoutManager = manager
        effectAdapter = EffectAdapter(effectList)
        mEffectList.adapter = effectAdapter
        // Single choice: clear every flag, mark the tapped effect, redraw, then render that
        // effect's type on the selected piece.
        effectAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            for (bean in effectList) {
                bean.isClicked = false
            }
            val bean = effectList[position]
            bean.isClicked = true
            adapter.notifyDataSetChanged()
            applyEffect(bean.type, position)
        }
    }

    /**
     * 设置选中图片
     */
    fun setSelectedPosition(selectedPosition2: Int) {
        // Selecting or deselecting a piece collapses the bottom panel to make room for the tools.
        if (!isHide) {
            hideBottomPanel()
        }
        // -1 means the fragment has nothing selected.
        if (selectedPosition2 == -1) {
            mPuzzleToolLayout.visibility = View.GONE
            // 隐藏图片操作
            hideEffectPanel()
        } else {
            // selectedPosition2 indexes imagePaths and must be within its range.
            selectedImagePath = imagePaths[selectedPosition2].path
            mPuzzleToolLayout.visibility = View.VISIBLE
            // Whichever fragment matches the current mode supplies the selected piece's info.
            puzzleInfo = when (mode) {
                EFFECT_TYPE_POSTER -> posterFragment?.selectedInfo
                EFFECT_TYPE_PUZZLE -> puzzleFragment?.selectedInfo
                else -> jointFragment?.selectedInfo
            }
            if (effectAdapter != null && puzzleInfo != null) {
                for (bean in effectList) {
                    bean.isClicked = false
                }
                // Highlights the effect already applied to this piece. For example, a piece with
                // effectIndex 3 highlights effectList[3], so effectIndex must stay within
                // effectList.
                effectList[puzzleInfo!!.effectIndex].isClicked = true
                effectAdapter!!.notifyDataSetChanged()
            }
        }
        // Saved after the branch; the rotate, replace and album actions read it later.
        selectedPosition = selectedPosition2
    }

    /**
     * 隐藏操作视图
     */
    fun hideToolPanel() {
        // Clears the selection to NO_SELECT_POSITION so that later actions target no piece.
        mPuzzleToolLayout.visibility = View.GONE
        selectedPosition = NO_SELECT_POSITION
        hideEffectPanel()
    }

    fun isToolVisible(): Boolean {
        return mPuzzleToolLayout.visibility == View.VISIBLE
    }

    /**
     * The list object that typeAdapter holds. Callers clear and refill it in place and never
     * reassign it, so the adapter sees the changes.
     */
    private var titleList = mutableListOf<PuzzleType>()
    /**
     * Per-mode caches of loaded types; an empty cache makes refreshTypeList ask the presenter
     * again.
     */
    private var posterTypes = mutableListOf<PuzzleType>()
    private var puzzleTypes = mutableListOf<PuzzleType>()
    private var jointTypes = mutableListOf<PuzzleType>()
    /**
     * Overwritten by initTitleList with the first tab's type.
     */
    private var mode = EFFECT_TYPE_POSTER
    private var selectedPosition = NO_SELECT_POSITION
    private var selectedImagePath: String = ""

    /**
     * 初始化拼图样式列表布局
     */
    private fun initTypeList() {
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        mPuzzleTypeList.layoutManager = manager
        typeAdapter = PuzzleTypeAdapter(titleList)
        mPuzzleTypeList.adapter = typeAdapter
        // Entries with type 1, 2 or 3 run an action: open SourceActivity with the image count,
        // cycle the puzzle line style, or toggle the puzzle ratio. Every other entry is a layout
        // that is applied to the active fragment.
        typeAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val puzzleType = titleList[position]
            mPuzzleToolLayout.visibility = View.GONE //隐藏功能栏
            when (puzzleType.type) {
                1 -> {
                    SourceActivity.launcher.start(this, imagePaths.size)
                }

                2 -> {
                    puzzleFragment?.cycleLineStyle()
                }

                3 -> {
                    puzzleFragment?.toggleRatio(puzzleType)
                }

                else -> {
                    // A second tap on the current layout is ignored. Switching tabs resets
                    // selectedType to -1, so the first tap in a new tab always applies.
                    if (selectedType == position) {
                        return@setOnItemClickListener
                    }
                    // The active fragment is reset before the new layout is applied.
                    resetFragmentState()

                    applyPuzzleType(puzzleType)

                    for (i in titleList.indices) {
                        titleList[i].isClicked = false
                    }
                    puzzleType.isClicked = true
                }

            }
            // selectedType is also updated for action entries. For example, with layout 4 current,
            // tapping action entry 2 sets selectedType to 2, and a later tap on 4 applies that
            // layout again.
            typeAdapter?.notifyDataSetChanged()
            selectedType = position
        }
    }

    /**
     * Index in titleList of the last tapped type entry, or -1 when there is none.
     */
    private var selectedType = -1


    /**
     * 初始化标题布局
     */
    private fun initTitleList() {
        // The first tab starts selected and decides the starting mode; the repository must return
        // at least one tab.
        titleData = EditFunRepository.getInstance().getPuzzleTypes(this) as MutableList<EditFunBean>
        titleData[0].isClicked = true
        mode = titleData[0].type
        // 初始化tab
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = RecyclerView.HORIZONTAL
        mPuzzleTitleList.layoutManager = linearLayoutManager2
        val adapter = EffectTitleAdapter(titleData, false)
        mPuzzleTitleList.adapter = adapter
        // Switching tabs clears selectedType, marks the tab, sets mode and rebuilds the type list
        // for that mode.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            selectedType = -1
            for (bean in titleData) {
                bean.isClicked = false
            }
            val bean = titleData[position]
            bean.isClicked = true
            adapter.notifyDataSetChanged()
            mode = bean.type
            refreshTypeList()
        }
    }

    /**
     * 刷新拼图样式列表
     */
    private fun refreshTypeList() {
        mPuzzleToolLayout.visibility = View.GONE
        // titleList is cleared first. It is then filled from the cache, or stays empty until the
        // matching load callback fills it.
        titleList.clear()
        when (mode) {
            EFFECT_TYPE_POSTER -> {
                showPosterFragment()
                if (posterTypes.size == 0) {
                    presenter.loadTypefaceList(imagePaths.size)
                } else {
                    titleList.addAll(posterTypes)
                }
            }

            EFFECT_TYPE_JOINT -> {
                showJointFragment()
                if (jointTypes.size == 0) {
                    presenter.loadFirstPage(imagePaths.size)
                } else {
                    titleList.addAll(jointTypes)
                }
            }

            EFFECT_TYPE_PUZZLE -> {
                showPuzzleFragment()
                if (puzzleTypes.size == 0) {
                    presenter.loadSecondPage(imagePaths.size)
                } else {
                    titleList.addAll(puzzleTypes)
                }
            }

        }
        typeAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示拼接绘制Fragment
     */
    private fun showJointFragment() {
        // All fragments are hidden, the requested one is added if it is new and then shown, and
        // everything is committed in one transaction so only one fragment is visible.
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)

        if (jointFragment == null) {
            jointFragment = JointFragment.newInstance(imagePaths)
            transaction.add(R.id.fragmentContainer, jointFragment!!)
        }
        transaction.show(jointFragment!!)
        transaction.commit()
    }

    /**
     * 显示海报绘制Fragment
     */
    private fun showPosterFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)

        if (posterFragment == null) {
            posterFragment = PosterFragment.newInstance(imagePaths)
            transaction.add(R.id.fragmentContainer, posterFragment!!)
        }
        transaction.show(posterFragment!!)
        transaction.commit()
    }

    /**
     * 显示拼图绘制Fragment
     */
    private fun showPuzzleFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)

        if (puzzleFragment == null) {
            puzzleFragment = PuzzleFragment.newInstance(imagePaths)
            transaction.add(R.id.fragmentContainer, puzzleFragment!!)
        }
        transaction.show(puzzleFragment!!)
        transaction.commit()
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction transaction
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        // Only fragments that already exist are hidden; ones never created are skipped.
        if (puzzleFragment != null) {
            transaction.hide(puzzleFragment!!)

        }
        if (posterFragment != null) {
            transaction.hide(posterFragment!!)
        }
        if (jointFragment != null) {
            transaction.hide(jointFragment!!)
        }
    }

    /**
     * The cache is always replaced. titleList is refilled only if poster mode is still active, so
     * a late result cannot replace the list of another tab.
     */
    override fun onPosterTypesLoaded(posters: List<PuzzleType>) {
        posterTypes.clear()
        posterTypes.addAll(posters)
        if (mode == EFFECT_TYPE_POSTER) {
            titleList.clear()
            titleList.addAll(posters)
        }
        // The entry at index 1 is the default poster layout. It is highlighted and loaded only
        // when at least two types arrived.
        if (posterTypes.size > 1) {
            posterTypes[1].isClicked = true
            typeAdapter?.notifyDataSetChanged()
            posterFragment?.loadPuzzle(posterTypes[1])
        }
    }

    override fun onPuzzleTypesLoaded(posters: List<PuzzleType>) {
        puzzleTypes.clear()
        puzzleTypes.addAll(posters)
        if (mode == EFFECT_TYPE_PUZZLE) {
            titleList.clear()
            titleList.addAll(posters)
        }
        // The puzzle default is the entry at index 2, so at least three types are needed. On the
        // first load the layout is deferred to the fragment's load-complete listener; later loads
        // apply it at once.
        if (puzzleTypes.size > 2) {
            puzzleTypes[2].isClicked = true
            typeAdapter?.notifyDataSetChanged()
            if (firstTypeLoad) {
                puzzleFragment?.setOnLoadCompleteListener {
                    puzzleFragment?.setLayout(posters[2].puzzleLayout)

                }
            } else {
                puzzleFragment?.setLayout(posters[2].puzzleLayout)
            }
            firstTypeLoad = false
        }
    }

    /**
     * 第一次加载
     */
    private var firstTypeLoad = true
    /**
     * Same flow as the poster callback: replace the cache, refill titleList only in joint mode,
     * and load the entry at index 1 by default.
     */
    override fun onJointTypesLoaded(posters: List<PuzzleType>) {
        jointTypes.clear()
        jointTypes.addAll(posters)
        if (mode == EFFECT_TYPE_JOINT) {
            titleList.clear()
            titleList.addAll(posters)
        }
        if (jointTypes.size > 1) {
            jointTypes[1].isClicked = true
            typeAdapter?.notifyDataSetChanged()
            jointFragment?.loadPuzzle(jointTypes[1])
        }
    }

    /**
     * Resets the active mode's fragment before another layout replaces its current one.
     */
    private fun resetFragmentState() {
        when (mode) {
            EFFECT_TYPE_POSTER -> {
                posterFragment?.refreshPuzzle()
            }

            EFFECT_TYPE_JOINT -> {
                jointFragment?.refreshPoster()
            }

            EFFECT_TYPE_PUZZLE -> {
                puzzleFragment?.resetEffects()
            }

        }
    }


    private fun applyFragmentSelection() {
        when (mode) {
            EFFECT_TYPE_PUZZLE -> puzzleFragment?.rotatePiece()
            EFFECT_TYPE_POSTER -> posterFragment?.selectPiece(selectedPosition)
            else -> jointFragment?.selectPosition(selectedPosition)
        }
    }

    /**
     * Dispatches on the type's own puzzleType, not on mode: 1 goes to the poster fragment, 2 to
     * the puzzle fragment, and anything else to the joint fragment.
     */
    private fun applyPuzzleType(puzzleType: PuzzleType) {
        when (puzzleType.puzzleType) {
            1 -> {
                posterFragment?.loadPuzzle(puzzleType)
            }

            2 -> {
                puzzleFragment?.setLayout(puzzleType.puzzleLayout)
            }

            else -> {
                jointFragment?.loadPuzzle(puzzleType)
            }
        }
    }

    private fun refreshSortedImages() {
        // Reads the reordered list from AppSettings, copies it into imagePaths in place, and
        // passes it to every fragment that has been created.
        val imageList: List<ChooseInfo> = AppSettings.getInstance().cameraList as List<ChooseInfo>
        imagePaths.clear()
        imagePaths.addAll(imageList)
        posterFragment?.updateImagePaths(imageList)
        puzzleFragment?.reorderPieces(imageList)
        jointFragment?.updateImages(imageList)
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        // Records the selected piece's path before the album opens; onImageReplaced uses it to
        // find the entry to replace.
        selectedPath = when (mode) {
            EFFECT_TYPE_POSTER -> posterFragment?.getImagePath(selectedPosition)
            EFFECT_TYPE_PUZZLE -> puzzleFragment?.getImagePath2(selectedPosition)
            else -> jointFragment?.getImagePath(selectedPosition)
        }
        AlbumActivity.start(this, 3)
    }

    /**
     * 保存图片
     */
    private fun saveImage() {
        // The dialog opens first, so every branch below must end in a presenter save or in
        // dismissDialog.
        showCustomDialog(getString(R.string.toast_bitmap_save))
        // The current time in milliseconds gives each save its own file name.
        val fileName = FilePathManager.getAppLocalPath() +
                System.currentTimeMillis() + ".png"
        var bitmap: Bitmap? = null
        // Joint mode gets its bitmap through a callback, so the method returns here and the direct
        // path below does not run.
        if (mode == EFFECT_TYPE_JOINT) {
            jointFragment?.saveImage { bitmap1: Bitmap? ->
                if (bitmap1 != null) {
                    presenter.saveBitmap(bitmap1, fileName)
                } else {
                    dismissDialog()
                }
            }
            return
        }
        if (mode == EFFECT_TYPE_POSTER) {
            bitmap = posterFragment?.puzzleBitmap
        } else {
            bitmap = puzzleFragment?.puzzleBitmap
        }
        if (bitmap != null) {
            presenter.saveBitmap(bitmap, fileName)
        } else {
            dismissDialog()
        }
    }

    /**
     * 适配刘海屏
     */
    private fun adjustTopLayout() {
        // Moves the top bar down by the status bar height to clear a notch. If anything throws,
        // the layout stays as it was.
        try {
            // 状态栏高度
            val statusBarHei = DisplayUtil.getStatusBarHeight(this)

            // 顶部栏下移状态栏高度
            val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(this, 49f)
            )
            layoutParams.setMargins(0, statusBarHei, 0, 0)
            mTopLayout.layoutParams = layoutParams
        } catch (ignore: Exception) {
        }
    }

    override fun showToast(toast: String) {
        ToastUtil.s(toast)
    }

    override fun showMessage(toast: String) {
        ToastUtil.s(toast)
    }

    override fun showTip(toast: String) {
        ToastUtil.s(toast)
    }

    override fun onSaveFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_save_fail))
    }

    /**
     * Recycles the bitmap that was saved, posts event 11 and closes the editor.
     */
    override fun onSaveSuccess(bitmap: Bitmap, fileName: String) {
        ToastUtil.s(getString(R.string.toast_bitmap_save_suc))
        AppSettings.getInstance().expireTime = 0L
        //释放Bitmap
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        EventBus.getDefault().post(EventMessage(11))
        finish() //结束生图页面
    }

    override fun <T> bindLifecycle(): io.reactivex.ObservableTransformer<T, T> {
        return bindToLifecycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Shows the bottom panel for one second after the window attaches, then collapses it.
        mPuzzleBotLayout.postDelayed({ hideBottomPanel() }, 1000)
    }


    override fun showLoadingDialog(content: String?) {
        showCustomDialog(content)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Matches the registerEventBus call in initDatas.
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because each handler touches views or fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventMessage) {
        when (messageEvent.eventType) {
            23 -> selectTypeByDir(messageEvent)
            12 -> onImageReplaced(messageEvent)
            20 -> refreshSortedImages()
            19 -> requestPuzzleLoad(messageEvent)
            else -> {}
        }
    }

    /**
     * Selects every entry whose name equals the event's directory name and clears the flags of all
     * others. Each match is applied and scrolled to, and selectedType ends on the last match.
     */
    private fun selectTypeByDir(messageEvent: EventMessage) {
        val dir = messageEvent.sourceDirName
        resetFragmentState()
        for (i in titleList.indices) {
            titleList[i].isClicked = false
            if (dir == titleList[i].name) {
                val puzzleType = titleList[i]
                puzzleType.isClicked = true
                selectedType = i
                applyPuzzleType(puzzleType)
                mPuzzleTypeList.smoothScrollToPosition(i)
            }
        }
        typeAdapter?.notifyDataSetChanged()
    }

    /**
     * Type 0 reloads the poster-mode list and type 1 the joint-mode list; other values do nothing.
     */
    private fun requestPuzzleLoad(messageEvent: EventMessage) {
        when (messageEvent.puzzleType) {
            0 -> presenter.loadTypefaceList(imagePaths.size)

            1 -> presenter.loadFirstPage(imagePaths.size)

            else -> {}
        }
    }

    private fun onImageReplaced(messageEvent: EventMessage) {
        val newPath = messageEvent.imagePath
        val sortIndex = messageEvent.imageGroupPosition
        val multiEffect = hasSelectedImage()
        // Ends as the last index whose path equals selectedPath, or -1 if no entry matches.
        var replaceIndex = -1
        for (i in imagePaths.indices) {
            if (imagePaths[i].path == selectedPath) {
                replaceIndex = i
            }
        }
        // When any entry matches, selectedPosition is used instead of the matched index. For
        // example, with selectedPath at index 2 and selectedPosition 2, replaceIndex is 2.
        if (multiEffect) {
            replaceIndex = selectedPosition
        }
        // Copied into vals for the image-loading callback below.
        val finalReplaceIndex = replaceIndex
        val finalMultiEffect = multiEffect


        posterFragment?.replaceImage(selectedPath, newPath, multiEffect, replaceIndex)
        jointFragment?.replaceImage(selectedPath, newPath, multiEffect, replaceIndex)
        // The poster and joint fragments get the new path at once; the puzzle fragment waits until
        // the image has been decoded into a bitmap.
        MyImageLoader.downloadImage2(newPath, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                puzzleFragment?.replacePiece(
                    selectedPath,
                    newPath,
                    resource,
                    finalMultiEffect,
                    finalReplaceIndex
                )
            }
        })
        // Only a matched replacement updates imagePaths in place, stores it through setBannerList
        // and posts event 13; with -1 the list is left unchanged.
        if (replaceIndex != -1) {
            imagePaths.removeAt(replaceIndex)
            imagePaths.add(replaceIndex, ChooseInfo(sortIndex, newPath))
            AppSettings.getInstance().setBannerList(imagePaths)
            EventBus.getDefault().post(EventMessage(13))
        }
    }

    /**
     * The mode constants match the type values of the title tabs that initTitleList assigns to
     * mode.
     */
    companion object {
        private const val EFFECT_TYPE_POSTER = 1
        private const val EFFECT_TYPE_PUZZLE = 2
        private const val EFFECT_TYPE_JOINT = 3
        private const val NO_SELECT_POSITION = -1

        fun start(
            context: Context,
            paths: List<ChooseInfo>
        ) {
            val intent = Intent(context, PuzzleActivity::class.java)
            // The list is passed as a Serializable extra, so its elements must be serializable
            // too.
            intent.putExtra("image_path", paths as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Returns true if any entry's path equals selectedPath, and false for an empty list.
     */
    private fun hasSelectedImage(): Boolean {
        if (imagePaths == null || imagePaths.size == 0) {
            return false
        }
        val multiEffectList: MutableList<Int> = ArrayList()
        for (i in imagePaths.indices) {
            if (imagePaths[i].path == selectedPath) {
                multiEffectList.add(i)
            }
        }
        return multiEffectList.size > 0
    }
}
