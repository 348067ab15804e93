/*
 * Shows the device's images grouped into albums and handles a pick in one of several ways, chosen
 * by the act_type extra. initDatas sets up the views and then calls loadAlbumData. That method
 * either reuses album groups cached in AppSettings or starts MediaScanner, which reports back
 * through handler. applyAlbumGroups copies each result into albumGroups and re-marks the chosen
 * images. In mode 2 the user picks several images: chooseInfos and previewImages grow in step and
 * are mirrored to AppSettings.bannerList. Every other mode posts an event, opens an editor or
 * finishes on a single tap.
 */
package com.briretra.pictureedit.mvp.ui.activity

import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gyf.immersionbar.ImmersionBar
import com.briretra.baseproject.base.activity.BaseActivity
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.interfaces.LoadDataCallback
import com.briretra.baseproject.utils.AnimUtils
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.MyImageLoader
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.baseproject.widgets.LoadStatusLayout
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.bean.ChooseInfo
import com.briretra.pictureedit.bean.ImageInfo
import app.gallery.AlbumBean
import app.gallery.MediaData
import app.gallery.MediaScanner
import app.gallery.ScanStatus
import com.briretra.pictureedit.mvp.ui.adapter.AlbumAdapter
import com.briretra.pictureedit.mvp.ui.adapter.AlbumChooseAdapter
import com.briretra.pictureedit.utils.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Message.obj and the AppSettings lists are untyped, so they are cast to typed lists without a
 * check.
 */
@Suppress("UNCHECKED_CAST")
class AlbumActivity2 : BaseActivity(), View.OnClickListener {

    /**
     * Filled in initTopBar; openImagePreview uses half of it as a fallback x position.
     */
    private var screenWidth = 0
    /**
     * Compared with the absolute dy of each onScrolled call: dy=80 pauses image loading, while
     * dy=-30 resumes it.
     */
    private val scrollThreshold = 50//滑动速度阈值

    /**
     * Read from the act_type extra, with a default of 6. Mode 2 is multi-select; modes 3, 6 and 7
     * return the path by event and finish; mode 4 crops and mode 5 splits.
     */
    private var actType = 0 //活动类型

    /**
     * 5 * 60 * 1000 = 300000 ms, the age limit for reusing cached album groups.
     */
    private val cacheTimeout = 5 * 60 * 1000 // 5分钟

    /**
     * Set for modes 2 and 3; it chooses which cached list is used and is passed to
     * MediaScanner.load.
     */
    private var filterMode = false

    /**
     * This same list object is handed to AlbumAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val albumGroups: MutableList<AlbumBean> = mutableListOf()
    private val cachedList: MutableList<Any> = mutableListOf()
    private val tempList: MutableList<Any> = mutableListOf()
    private lateinit var albumAdapter: AlbumAdapter
    /**
     * Chosen images in pick order, each holding a group position and a path. The list is shared
     * with AlbumChooseAdapter and assigned to AppSettings.bannerList.
     */
    private val chooseInfos: ArrayList<ChooseInfo> = ArrayList()
    /**
     * Holds one ImageInfo per chosen image. Entries are added and removed by index alongside
     * chooseInfos, so position n in both lists is the same image.
     */
    private val previewImages: ArrayList<ImageInfo> = ArrayList()
    private lateinit var albumChooseAdapter: AlbumChooseAdapter

    /**
     * Counts non-empty scan results; the jump to the top of the list happens only for the first
     * one.
     */
    private var pageIndex = 1
    private var homeComeType = 0

    /**
     * Created on the main thread, so scan results and the posted cache callbacks run there and may
     * touch views.
     */
    private val handler = Handler {
        when (it.what) {
            ScanStatus.INSTANCE.scanFinished -> {
                // After the first batch, it waits 100 ms so the adapter can lay out before
                // scrolling to the top and resuming image loads.
                if (pageIndex == 1) {
                    (getCachedView(R.id.mAlbumList) as RecyclerView).postDelayed({
                        (getCachedView(R.id.mAlbumList) as RecyclerView).scrollToPosition(0)
                        MyImageLoader.resume()
                    }, 100)
                }

                val list = it.obj as MutableList<AlbumBean>
                // An empty scan keeps the loading layout and switches it to the no-data state with
                // a toast text.
                if (list.size > 0) {
                    applyAlbumGroups(list)
                    pageIndex++
                    (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).visibility = View.GONE
                } else {
                    (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).setNoDataToast("没有找到图片")
                    (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).setLayoutStatus(1)
                }
            }
            else -> {}
        }
        // Returning false lets the message continue through normal Handler dispatch.
        false
    }




    //应用列表数据
    private fun applyAlbumGroups(list: MutableList<AlbumBean>) {
        // Clearing and then calling addAll keeps the adapter's reference valid.
        albumGroups.clear()
        (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).visibility = View.GONE
        albumGroups.addAll(list)
        val length = albumGroups.size
        // Clears every chosen flag first, because cached MediaData objects may still carry flags
        // from an earlier selection.
        for (index in 0 until length) {
            val datas = albumGroups[index].datas
            val size = datas.size
            for (picIndex in 0 until size) {
                datas[picIndex].chosen = false
            }
        }

        // Re-marks each current choice by looking in the group at its stored groupPosition for the
        // first item with the same path. For example, (1, "/a.jpg") marks the first "/a.jpg" in
        // group 1. The groupPosition must still exist in the new groups.
        if (chooseInfos.size > 0) {
            val chooseSize = chooseInfos.size
            for (index in 0 until chooseSize) {
                val chooseInfo = chooseInfos[index]
                val datas = albumGroups[chooseInfo.groupPosition].datas
                val size = datas.size
                for (picIndex in 0 until size) {
                    if (datas[picIndex].filePath == chooseInfo.path) {
                        datas[picIndex].chosen = true
                        break
                    }
                }
            }
        }
        albumAdapter.notifyDataSetChanged()
    }


    /**
     * Keeps chooseInfos, previewImages, the strip adapter, the puzzle button and
     * AppSettings.bannerList consistent after one checkbox change.
     */
    private fun setChooseState(path: String, isChosen: Boolean, groupPosition: Int) {
        if (isChosen) {
            val chooseInfo = ChooseInfo(groupPosition, path)
            chooseInfos.add(chooseInfo)
            albumChooseAdapter.notifyDataSetChanged()
            val previewImageInfo = ImageInfo()
            // Preview entries record a 56dp square as the source size of the thumbnail.
            previewImageInfo.imageViewWidth = DisplayUtil.dip2px(this, 56f)
            previewImageInfo.imageViewHeight = DisplayUtil.dip2px(this, 56f)
            previewImageInfo.bigImageUrl = path
            previewImageInfo.thumbnailUrl = path
            previewImages.add(previewImageInfo)
        } else {
            // On removal, the last entry matching the path is found and removed, first in
            // previewImages and then in chooseInfos.
            val imageSize = previewImages.size
            var index = -1
            for (i in 0 until imageSize) {
                if (path == previewImages[i].bigImageUrl) {
                    index = i
                }
            }
            if (index != -1) {
                previewImages.removeAt(index)
            }

            val infoSize = chooseInfos.size
            index = -1
            for (i in 0 until infoSize) {
                if (path == chooseInfos[i].path) {
                    index = i
                }
            }

            if (index != -1) {
                chooseInfos.removeAt(index)
            }

            albumChooseAdapter.notifyDataSetChanged()
        }
        // The puzzle button is enabled only when more than one image is chosen.
        if (chooseInfos.size > 1) {
            (getCachedView(R.id.mPuzzleOpen) as TextView).isEnabled = true
            (getCachedView(R.id.mPuzzleToast) as TextView).setText(getString(R.string.album_open_big))
            (getCachedView(R.id.mPuzzleOpen) as TextView).setTextColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D))
        } else {
            (getCachedView(R.id.mPuzzleOpen) as TextView).isEnabled = false
            (getCachedView(R.id.mPuzzleToast) as TextView).setText(getString(R.string.album_choose_count))
            (getCachedView(R.id.mPuzzleOpen) as TextView).setTextColor(ContextCompat.getColor(this, R.color.color_font_666))
        }

        // This runs for both adding and removing, and only feeds the log line below.
        val info = ImageUtils.getImageWidthHeight(path)
        LogUtil.e("选中图片宽高：" + info[0] + ",高=" + info[1])
        // Publishes the list reference itself, so later changes to chooseInfos are also visible
        // through bannerList.
        AppSettings.getInstance().bannerList = chooseInfos
    }

    /**
     * 初始化图片列表
     */
    private fun initAlbumList() {
        // Gives four columns separated by five 4dp gaps. At 1080 px and density 3, this is (1080 -
        // 5*12) / 4 = 255 px.
        val width = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 4f) * 5) / 4
        val mAlbumListAnimator = (getCachedView(R.id.mAlbumList) as RecyclerView).itemAnimator
        (mAlbumListAnimator as SimpleItemAnimator).supportsChangeAnimations = false   //这个是重点
        val linearLayoutManager = LinearLayoutManager(this)
        (getCachedView(R.id.mAlbumList) as RecyclerView).layoutManager = linearLayoutManager


        albumAdapter = AlbumAdapter(albumGroups, width)
        (getCachedView(R.id.mAlbumList) as RecyclerView).adapter = albumAdapter
        (getCachedView(R.id.mAlbumList) as RecyclerView).postDelayed( {
            (getCachedView(R.id.mAlbumList) as RecyclerView).scrollToPosition(0)
            MyImageLoader.resume()
        },100)

        // Only mode 2 puts the album adapter into multi-choose mode.
        if(actType == 2){
            albumAdapter.setChooseMode(true)
        }
        albumAdapter.setSelectListener(object : AlbumAdapter.SelectListener {
            override fun onSelectChanged(filePath: String, isChecked: Boolean, groupPosition: Int) {
                // Modes 3, 6 and 7 differ only in the event type they post with the path and
                // group. Modes 4 and 5 open an editor and keep this screen open.
                when(actType){
                    2->{
                        setChooseState(filePath, isChecked, groupPosition)
                    }
                    3->{
                        val imageEvent = EventMessage(12)
                        imageEvent.imagePath = filePath
                        imageEvent.imageGroupPosition = groupPosition
                        EventBus.getDefault().post(imageEvent)
                        finish()
                    }
                    4->{
                        CropActivity.start(this@AlbumActivity2, filePath, 8)
                    }
                    5->{
                        SplitImageActivity.start(this@AlbumActivity2, filePath)
                    }
                    6->{
                        val imageEvent = EventMessage(25)
                        imageEvent.imagePath = filePath
                        imageEvent.imageGroupPosition = groupPosition
                        EventBus.getDefault().post(imageEvent)
                        finish()
                    }
                    7->{
                        val imageEvent = EventMessage(30)
                        imageEvent.imagePath = filePath
                        imageEvent.imageGroupPosition = groupPosition
                        EventBus.getDefault().post(imageEvent)
                        finish()
                    }
                }
            }
        })

        //设置RecyclerView 滚动监听
        (getCachedView(R.id.mAlbumList) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)
                LogUtil.e("滑动速度状态：$scrollState")
                // State 0 is the idle scroll state, so image loading always resumes once scrolling
                // stops.
                if (scrollState == 0) MyImageLoader.resume()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.e("滑动速度：$dy")
                if ( Math.abs(dy) < scrollThreshold) {
                    MyImageLoader.resume()
                } else {
                    MyImageLoader.pause()
                }
            }
        })
    }

    /**
     * 初始化选择的图片列表
     */
    private fun initChooseList() {
        (getCachedView(R.id.mChooseLayout) as LinearLayout).visibility = View.VISIBLE
        // Lays out the chosen images as a horizontal strip.
        val linearLayoutManager = LinearLayoutManager(this)
        (linearLayoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        (getCachedView(R.id.mAlbumChooseList) as RecyclerView).layoutManager = linearLayoutManager
        // The adapter shares chooseInfos, so removing from that list followed by a notify updates
        // the strip.
        albumChooseAdapter = AlbumChooseAdapter(chooseInfos)
        albumChooseAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim())
        (getCachedView(R.id.mAlbumChooseList) as RecyclerView).adapter = albumChooseAdapter
        // Binding the adapter to the RecyclerView lets getViewByPosition work in openImagePreview.
        albumChooseAdapter.bindToRecyclerView(getCachedView(R.id.mAlbumChooseList) as RecyclerView)
        albumChooseAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.item_image_view -> {
                    openImagePreview(view, position)
                }
                R.id.item_cancel -> {
                    // Removes the same position from both lists, which relies on them staying
                    // aligned.
                    previewImages.removeAt(position)
                    val chooseInfo = chooseInfos.removeAt(position)
                    baseQuickAdapter.notifyDataSetChanged()
                    // Removing an image can only lower the count, so this branch only ever
                    // disables the button.
                    if (chooseInfos.size <= 1) {
                        (getCachedView(R.id.mPuzzleOpen) as TextView).isEnabled = false
                        (getCachedView(R.id.mPuzzleToast) as TextView).setText(getString(R.string.album_choose_count))
                        (getCachedView(R.id.mPuzzleOpen) as TextView).setTextColor(ContextCompat.getColor(this, R.color.color_font_666))
                    }
                    // Republishes the selection, then has the album grid clear the checkbox of the
                    // removed entry.
                    AppSettings.getInstance().bannerList = chooseInfos

                    albumAdapter.clearSelection(chooseInfo)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 初始化状态栏颜色:深色
     */
    private fun initStatusBar() {
        ImmersionBar.with(this)
           .statusBarColor(R.color.color_bg_0D0D0D)
            .init()

    }

    /**
     * 初始化顶部控件
     */
    private fun initTopBar() {
        isOpenBar = false
        (getCachedView(R.id.mBackView) as ImageView).visibility = View.VISIBLE
        getCachedView(R.id.mTopLine)!!.visibility = View.GONE

        (getCachedView(R.id.mBackView) as ImageView).setImageResource(R.drawable.icon_back_white)
        (getCachedView(R.id.mTopTitle) as TextView).text = getString(R.string.album_title)
        (getCachedView(R.id.mTopTitle) as TextView).setTextColor(Color.WHITE)
        (getCachedView(R.id.mChooseLayout) as LinearLayout).visibility = View.GONE
        screenWidth = DisplayUtil.getScreenWidth(this)
        (getCachedView(R.id.mBackView) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.mPuzzleOpen) as TextView).setOnClickListener(this)
    }

    /**
     * Decides between cached groups and a fresh scan. The decision waits for
     * AppSettings.checkForUpdates, whose result says whether a refresh is forced.
     */
    private fun loadAlbumData(){
        // The non-filter cache comes from templateList and the filter-mode cache from gridList.
        // Both are read before the asynchronous check runs.
        val cachedList = AppSettings.getInstance().templateList as MutableList<AlbumBean>

        val tempList = AppSettings.getInstance().gridList as MutableList<AlbumBean>
        // Used as the time of the last load when the cache age is checked.
        val lastLoadTime = AppSettings.getInstance().expireTime

        if (actType == 2 || actType == 3) {
            filterMode = true
        }

        val appSettings = AppSettings.getInstance()
        appSettings.checkForUpdates(object : LoadDataCallback {
            override fun onComplete(result: Any?) {
                // Posting to handler moves the UI work to the main thread, whatever thread invokes
                // the callback.
                handler.post {
                    val needForceRefresh = result as Boolean
                    (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).setLayoutStatus(3)
                    // 使用 cachedList 或 tempList
                    if (filterMode) {
                        // 过滤模式下，使用 tempList
                        if (System.currentTimeMillis() - lastLoadTime < cacheTimeout && tempList.size != 0 && !needForceRefresh) {
                            // The cache is reused only if all three tests pass. For example, a
                            // load 120000 ms ago is under 300000, so a non-empty list is reused
                            // unless needForceRefresh is true; otherwise a scan starts.
                            applyAlbumGroups(tempList)
                        } else {
                            LogUtil.e("图片.开始：" + System.currentTimeMillis())
                            //如果上次缓存的长度为0，第一次或者无数据，强制不用缓存
                            filterMode?.let { MediaScanner.INSTANCE.load(this@AlbumActivity2,handler, it) }
                        }
                    } else {
                        // 非过滤模式下，使用 cachedList
                        if (System.currentTimeMillis() - lastLoadTime < cacheTimeout && cachedList.size != 0 && !needForceRefresh) {
                            applyAlbumGroups(cachedList)
                        } else {
                            LogUtil.e("图片.开始：" + System.currentTimeMillis())
                            //如果上次缓存的长度为0，第一次或者无数据，强制不用缓存
                            filterMode?.let { MediaScanner.INSTANCE.load(this@AlbumActivity2,handler, it) }
                        }
                    }
                }
            }
            // A failed update check falls back to a fresh scan.
            override fun onFail(reason: String?) {
                // A failed check starts a scan in the current filter mode.
                handler.post {
                    MediaScanner.INSTANCE.load(this@AlbumActivity2, handler, filterMode)
                }
            }
            override fun onStart() {
            }
        })
    }
    /**
     * 恢复已选择的图片状态
     */
    private fun restoreChooseState(){
        // Takes a snapshot copy, because setChooseState below appends to chooseInfos, which may be
        // the same object as bannerList.
        val list = ArrayList(AppSettings.getInstance().bannerList as MutableList<ChooseInfo>)
        // With nothing to restore, the no-data state is shown and the current selection is left
        // alone.
        if (list == null || list.size == 0) {
            (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).setNoDataToast("没有找到图片")
            (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).setLayoutStatus(1)
            return
        }
        (getCachedView(R.id.mLoadingLayout) as LoadStatusLayout).visibility = View.GONE
        previewImages.clear()
        val size: Int = list.size
        for(index: Int in 0 until  size){
            var datas: MutableList<MediaData>
            // Looks up the group by its stored position; that position must be valid in the groups
            // currently loaded.
            datas=albumGroups[list[index].groupPosition].datas
            val filePath: String = list[index].path
            // Rebuilds the preview entry and button state. This also appends a duplicate to
            // chooseInfos, which is reset below.
            setChooseState(filePath, true, list[index].groupPosition)
            val imageSize = datas.size
            for (i in 0 until imageSize) {
                if(list[index].path==datas[i].filePath) {
                    datas[i].chosen = true
                    break
                }
            }
        }
        albumAdapter.notifyDataSetChanged()
        // Replacing chooseInfos with the snapshot removes the duplicates that setChooseState
        // appended.
        chooseInfos.clear()

        chooseInfos.addAll(list)
        albumChooseAdapter.notifyDataSetChanged()
    }
    /**
     * 图片预览
     * @param view
     * @param position
     */
    private fun openImagePreview(view: View, position: Int) {
        // Records the window position of every thumbnail in the strip, so the preview screen can
        // animate from each image.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val y = location[1]
        if (previewImages.size <= 0) {
            return
        }

        for (index in 0 until previewImages.size) {
            val imageInfo = previewImages[index]
            val loc = IntArray(2)
            val parent = albumChooseAdapter.getViewByPosition(index, R.id.item_image_view)
            parent?.getLocationInWindow(loc)
            LogUtil.e("x==" + loc[0] + ",y==" + loc[1])
            // A strip item with no laid-out view leaves loc at zero. It then gets the screen's
            // horizontal center and the tapped view's y, for example x = 540 on a 1080 px screen.
            if (loc[0] == 0) {
                loc[0] = screenWidth / 2
                loc[1] = y
            }
            imageInfo.imageViewX = loc[0]
            imageInfo.imageViewY = loc[1]
        }

        val intent = Intent(this, ImagePreviewActivity::class.java)
        val bundle = Bundle()
        // Sends the whole list together with the index that was tapped.
        bundle.putSerializable("IMAGE_INFO", previewImages)
        bundle.putInt("CURRENT_ITEM", position)
        intent.putExtras(bundle)
        startActivity(intent)
        // Passing 0, 0 removes the default activity transition, leaving the animation to the
        // preview screen.
        overridePendingTransition(0, 0)
    }




    /**
     * The order matters: initAlbumList must create albumAdapter, and in mode 2 initChooseList must
     * create albumChooseAdapter, before loadAlbumData can deliver groups.
     */
    override fun initDatas() {
        registerEventBus(this)
        actType = intent.getIntExtra("act_type",6)
        homeComeType = intent.getIntExtra("home_come_type",0)
        initTopBar()
        initStatusBar()
        initAlbumList()

        if(actType == 2){
            initChooseList()
        }
        loadAlbumData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_album2
    }


    override fun onClick(view: View?) {
        // A repeated click on the same view in quick succession is ignored.
        if(AntiShake.check(view?.id)){
            return
        }

        when (view?.id) {
            R.id.mBackView -> {
                // Posts event type 25 with a null path, the same type that mode 6 posts with a
                // path, so receivers can tell a back press apart by the null path.
                val backEvent = EventMessage(25)
                backEvent.imagePath = null
                EventBus.getDefault().post(backEvent)
                finish()
                EventTracker.track(this, "event_album", "选择照片_返回")
            }
            R.id.mPuzzleOpen -> {
                PuzzleActivity.start(this,chooseInfos)
                EventTracker.track(this, "event_album", "选择照片_下一步")
            }
        }
    }

    companion object{
        /**
         * Helpers for launching the screen; the second one also passes home_come_type.
         */
        fun start(context: Context,actType: Int){
            val intent = Intent(context,AlbumActivity2::class.java)
            intent.putExtra("act_type",actType)
            context.startActivity(intent)
        }
        fun startWithHomeType(context: Context,actType: Int,homeComeType: Int){
            val intent = Intent(context,AlbumActivity2::class.java)
            intent.putExtra("act_type",actType)
            intent.putExtra("home_come_type",homeComeType)
            context.startActivity(intent)
        }
    }


    /**
     * Clears the shared bannerList only in multi-select mode. If it is the same object as
     * chooseInfos, both clears empty the same list.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        if(actType == 2){
            AppSettings.getInstance().bannerList.clear()
        }
        chooseInfos.clear()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage){
        // Event 11 closes this screen. Event 13 restores the selection from bannerList, and only
        // in multi-select mode.
        when(event.eventType){
            11 ->{
                finish()
            }
            13 -> {
               if(actType == 2){
                   restoreChooseState()
               }
            }
        }
    }

    /**
     * Maps view ids to views found earlier, so repeated lookups skip findViewById.
     */
    protected val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int) : View? {
        // A miss falls back to findViewById and stores only non-null views, so an id that is not
        // found is looked up again next time.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
