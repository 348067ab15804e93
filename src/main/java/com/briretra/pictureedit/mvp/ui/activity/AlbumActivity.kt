/*
 * Shows device images grouped into albums and handles a tapped image according to the launch mode
 * in the "act_type" extra: open it for editing, add it to a multi-pick for the puzzle screen, post
 * it as a replacement through an event, crop it, or split it. Album data comes from lists cached
 * in AppSettings while they are fresh; otherwise MediaScanner rescans, and its result arrives as a
 * message on loadHandler, then goes through refreshAlbums into the AlbumAdapter. In mode 2,
 * toggleChoose and the cancel handler keep selectedInfos and selectedImageInfos in step, copy the
 * selection to AppSettings' banner list, and show it in a horizontal strip. initDatas must create
 * the adapters before loading data, because both adapters are lateinit.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View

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
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.bean.ChooseInfo
import com.briretra.pictureedit.bean.ImageInfo
import com.briretra.pictureedit.mvp.ui.adapter.AlbumAdapter
import com.briretra.pictureedit.mvp.ui.adapter.AlbumChooseAdapter
import com.briretra.pictureedit.utils.ImageUtils

import app.gallery.MediaData
import app.gallery.AlbumBean
import app.gallery.MediaScanner
import app.gallery.ScanStatus

import analytics.EventTracker

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlinx.android.synthetic.main.activity_album.*

import kotlin.math.abs

import org.greenrobot.eventbus.ThreadMode

/**
 * The unchecked casts suppressed here are the list casts on msg.obj and on the AppSettings
 * getters.
 */
@Suppress("UNCHECKED_CAST")
class AlbumActivity : BaseActivity(), View.OnClickListener {
    /**
     * Screen width in pixels; openImagePreview uses half of it as a fallback x position.
     */
    private var screenWidth: Int = 0
    private lateinit var mAlbumAdapter: AlbumAdapter
    private lateinit var mAlbumChooseAdapter: AlbumChooseAdapter
    /**
     * Compared with the absolute dy of each scroll callback: a dy of 80 pauses image loading, and
     * a dy of -30 resumes it.
     */
    private val scrollThreshold: Int = 50         //滑动速度，大于多少暂停加载图片

    /**
     * Launch mode, 1 when the extra is missing; it picks the select-listener branch, whether the
     * choose strip is built, and which cached list is read.
     */
    private var actType: Int = 0

    /**
     * Passed unchanged to ImageEdit2Activity in mode 1; it is 0 when launched through start.
     */
    private var homeComeType: Int = 0

    /**
     * 300000 ms; a cached album list older than this is rescanned.
     */
    private val cacheExpireMillis: Int = 5 * 60 * 1000      //缓存有效时间
    /**
     * The same list object is handed to AlbumAdapter, so refreshAlbums replaces its contents in
     * place instead of assigning a new list.
     */
    private val albumGroups: MutableList<AlbumBean> = ArrayList()
    private val reserveList: MutableList<Any> = ArrayList()
    private val cacheList: MutableList<Any> = ArrayList()
    /**
     * Holds group index plus path for each pick and is shared by reference with
     * AlbumChooseAdapter; it stays index-aligned with selectedImageInfos, which the cancel handler
     * depends on.
     */
    private val selectedInfos: MutableList<ChooseInfo> = ArrayList()
    private val selectedImageInfos: MutableList<ImageInfo> = ArrayList()    //选中的图片
    /**
     * True in modes 2 and 3; it picks the grid cache and is passed to the scanner.
     */
    private var isMultiSelect: Boolean = false

    /**
     * Starts at 1 and grows after each non-empty scan result, so only the first result resets the
     * scroll position.
     */
    private var pageIndex: Int = 1

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity. Returning false lets the Handler's own handleMessage run as well.
     */
    private var loadHandler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == ScanStatus.INSTANCE.scanFinished) {
            if (pageIndex == 1) {
                // The 100 ms delay lets the list take the new data first, and the loader is
                // resumed in case a fast scroll had paused it.
                mAlbumList.postDelayed({
                    mAlbumList.scrollToPosition(0)
                    MyImageLoader.resume()
                }, 100L)
            }

            // The scanner delivers its groups in msg.obj.
            val resultList = msg.obj as MutableList<AlbumBean>
            if (!resultList.isNullOrEmpty()) {
                refreshAlbums(resultList)

                pageIndex++
                mLoadingLayout.visibility = View.GONE
            } else {
                // A null or empty result switches the loading layout to its no-data state.
                mLoadingLayout.setNoDataToast("没有找到图片")
                mLoadingLayout.setLayoutStatus(1)
            }
        }
        false
    })

    /**
     * 刷新图片列表
     * */
    private fun refreshAlbums(resultList: List<AlbumBean>) {
        // Clearing and then adding keeps the adapter's reference valid.
        albumGroups.clear()

        mLoadingLayout.visibility = View.GONE
        albumGroups.addAll(resultList)
        //刷新图片选中状态，判断图片是否已选中
        for (i in 0 until albumGroups.size) {
            val albums = albumGroups[i].datas
            for (j in 0 until albums.size) {
                albums[j].chosen = false
            }
        }

        // Each saved pick is looked up only in the group at its stored groupPosition, which must
        // be a valid index into the new groups; only the first item with a matching path is
        // marked.
        if (selectedInfos.size > 0) {
            for (i in 0 until selectedInfos.size) {
                val info = selectedInfos[i]

                val groupPosition = info.groupPosition
                val albums = albumGroups[groupPosition].datas
                for (j in 0 until albums.size) {
                    if (albums[j].filePath == info.path) {
                        albums[j].chosen = true
                        break
                    }
                }
            }
        }

        mAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * Only called in mode 2, the only mode where mAlbumChooseAdapter is created. It updates both
     * selection lists, then the puzzle button, then the persisted copy.
     */
    private fun toggleChoose(path: String, isChecked: Boolean, groupPosition: Int) {
        if (isChecked) {
            val info = ChooseInfo(groupPosition, path)
            selectedInfos.add(info)
            mAlbumChooseAdapter.notifyDataSetChanged()

            val imageInfo = ImageInfo()
            // The thumbnail target is 56dp, for example 168px at density 3.
            imageInfo.imageViewWidth = DisplayUtil.dip2px(this@AlbumActivity, 56f)
            imageInfo.imageViewHeight = DisplayUtil.dip2px(this@AlbumActivity, 56f)
            imageInfo.setBigImageUrl(path)
            imageInfo.setThumbnailUrl(path)
            selectedImageInfos.add(imageInfo)
        } else {
            // The scan keeps the last matching index, so when a path is present twice, one call
            // removes only its last entry.
            var delIndex1 = -1
            for (i in 0 until selectedImageInfos.size) {
                if (path == selectedImageInfos[i].bigImageUrl) {
                    delIndex1 = i
                }
            }
            if (delIndex1 != -1) {
                selectedImageInfos.removeAt(delIndex1)
            }

            var delIndex = -1
            for (i in 0 until selectedInfos.size) {
                if (path == selectedInfos[i].path) {
                    delIndex = i
                }
            }
            if (delIndex != -1) {
                selectedInfos.removeAt(delIndex)
            }

            mAlbumChooseAdapter.notifyDataSetChanged()
        }
        // The puzzle needs at least two images: a size of 2 enables the button, while 1 or 0
        // disables it and shows the count hint.
        if (selectedInfos.size > 1) {
            mPuzzleOpen.isEnabled = true
            mPuzzleToast.text = getString(R.string.album_open_big)
            mPuzzleOpen.setTextColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D))
        } else {
            mPuzzleOpen.isEnabled = false
            mPuzzleToast.text = getString(R.string.album_choose_count)
            mPuzzleOpen.setTextColor(ContextCompat.getColor(this, R.color.color_font_666))
        }

        // The dimensions are read only for the log line below.
        val widthOrHeight = ImageUtils.getImageWidthHeight(path)
        LogUtil.e("选中图片宽高：" + widthOrHeight[0] + ",高=" + widthOrHeight[1])

        // Saving here gives restoreChooseState the list to rebuild from.
        AppSettings.getInstance().setBannerList(selectedInfos)
    }

    companion object {
        fun start(context: Context, actType: Int) {
            val intent = Intent(context, AlbumActivity::class.java)
            intent.putExtra("act_type", actType)
            context.startActivity(intent)
        }

        fun startWithHomeType(context: Context, actType: Int, homeComeType: Int) {
            val intent = Intent(context, AlbumActivity::class.java)
            intent.putExtra("act_type", actType)
            intent.putExtra("home_come_type", homeComeType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_album
    }

    /**
     * Order matters: the adapters must exist before loadAlbumData, whose callback can call
     * refreshAlbums.
     */
    override fun initDatas() {
        registerEventBus(this)

        actType = intent.getIntExtra("act_type", 1)

        homeComeType = intent.getIntExtra("home_come_type", 0)

        initTopBar()
        initStatusBar()
        initAlbumList()
        if (actType == 2) {
            initChooseList()
        }
        loadAlbumData()
    }

    private fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_bg_0D0D0D)
            .init()
    }

    private fun initTopBar() {
        isOpenBar = false
        mBackView.visibility = View.VISIBLE
        mTopLine.visibility = View.GONE
        mBackView.setImageResource(R.drawable.icon_back_white)
        mTopTitle.text = getString(R.string.album_title)
        mTopTitle.setTextColor(Color.WHITE)
        mChooseLayout.visibility = View.GONE

        screenWidth = DisplayUtil.getScreenWidth(this@AlbumActivity)
        mBackView.setOnClickListener(this)
        mPuzzleOpen.setOnClickListener(this)
    }

    private fun initAlbumList() {
        // Four columns with five 4dp gaps; at 1080px width and density 3 this gives (1080 − 5×12)
        // / 4 = 255px per cell.
        val imageWidth: Int =
            (DisplayUtil.getScreenWidth(this@AlbumActivity) - 5 * DisplayUtil.dip2px(
                this@AlbumActivity,
                4f
            )) / 4

        // Turning off change animations lets notifyDataSetChanged rebind checked states without
        // the change cross-fade; the cast assumes the list's animator is a SimpleItemAnimator.
        val itemAnimator: SimpleItemAnimator = mAlbumList.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        val layoutManager = LinearLayoutManager(this@AlbumActivity)
        mAlbumList.layoutManager = layoutManager
        mAlbumAdapter = AlbumAdapter(albumGroups, imageWidth)
        mAlbumList.adapter = mAlbumAdapter
        mAlbumList.postDelayed({
            mAlbumList.scrollToPosition(0)
            MyImageLoader.resume()
        }, 100L)
        if (actType == 2) {
            mAlbumAdapter.setChooseMode(true)
        }
        mAlbumAdapter.setSelectListener(object : AlbumAdapter.SelectListener {
            override fun onSelectChanged(path: String, isChecked: Boolean, groupPosition: Int) {
                // Mode 1 posts event 27 and opens the editor; mode 2 toggles the pick; mode 3
                // posts event 12 with path and group, then closes; mode 4 crops with argument 8;
                // mode 5 opens the splitter. Any other value does nothing.
                when (actType) {
                    1 -> {
                        val msgEvent = EventMessage(27)
                        msgEvent.imagePath = null
                        EventBus.getDefault().post(msgEvent)
                        ImageEdit2Activity.start(this@AlbumActivity, path, homeComeType)
                        EventTracker.track(this@AlbumActivity, "event_album", "选择照片_下一步")
                    }
                    2 -> {
                        toggleChoose(path, isChecked, groupPosition)
                    }
                    //替换图片
                    3 -> {
                        val messageEvent = EventMessage(12)
                        messageEvent.imagePath = path
                        messageEvent.imageGroupPosition = groupPosition
                        EventBus.getDefault()
                            .post(messageEvent)
                        finish()
                    }
                    4 -> {
                        CropActivity.start(this@AlbumActivity, path, 8)
                    }
                    5 -> {
                        SplitImageActivity.start(this@AlbumActivity, path)
                    }
                }
            }
        })

        mAlbumList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtil.e("滑动速度状态：$newState")
                // Idle always resumes loading, in case the last onScrolled call paused it.
                if (newState == 0) {//SCROLL_STATE_IDLE
                    MyImageLoader.resume()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.e("滑动速度：$dy")
                // This is decided on every callback, so a slowing fling resumes loading before the
                // list goes idle.
                if (abs(dy) < scrollThreshold) {
                    MyImageLoader.resume()
                } else {
                    MyImageLoader.pause()
                }
            }
        })
    }

    private fun initChooseList() {
        // Outside mode 2 the strip stays hidden, as set in initTopBar.
        mChooseLayout.visibility = View.VISIBLE
        val linearLayoutManager = LinearLayoutManager(this@AlbumActivity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        mAlbumChooseList.layoutManager = linearLayoutManager
        mAlbumChooseAdapter = AlbumChooseAdapter(selectedInfos)
        mAlbumChooseAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim())
        mAlbumChooseList.adapter = mAlbumChooseAdapter
        // Binding the adapter to the list is what lets openImagePreview look up item views through
        // getViewByPosition.
        mAlbumChooseAdapter.bindToRecyclerView(mAlbumChooseList)

        mAlbumChooseAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_cancel -> {
                    // The same index is removed from both lists because they are kept aligned.
                    selectedImageInfos.removeAt(position)
                    val info: ChooseInfo = selectedInfos.removeAt(position)
                    adapter.notifyDataSetChanged()

                    // This branch only disables the button; removing a pick can never raise the
                    // count.
                    if (selectedInfos.size <= 1) {
                        mPuzzleOpen.isEnabled = false
                        mPuzzleToast.text = getString(R.string.album_choose_count)
                        mPuzzleOpen.setTextColor(
                            ContextCompat.getColor(
                                this@AlbumActivity,
                                R.color.color_font_666
                            )
                        )
                    }
                    AppSettings.getInstance().setBannerList(selectedInfos)

                    //取消选中
                    mAlbumAdapter.clearSelection(info)
                }
                R.id.item_image_view -> {
                    openImagePreview(view, position)
                }
            }
        }
    }

    /**
     * Stores the window position of each selected thumbnail in its ImageInfo, then opens
     * ImagePreviewActivity at the tapped position.
     */
    private fun openImagePreview(v: View, position: Int) {
        val array = IntArray(2)
        v.getLocationInWindow(array)
        val statusBarHeight1 = array[1]
        if (selectedImageInfos != null && selectedImageInfos.size > 0) {
            for (i in 0 until selectedImageInfos.size) {
                val imageInfo = selectedImageInfos[i]

                val sizeImage = IntArray(2)
                // When no view comes back for position i, the location is not filled in and
                // sizeImage stays at 0,0.
                val view = mAlbumChooseAdapter.getViewByPosition(i, R.id.item_image_view)
                view?.getLocationInWindow(sizeImage)
                LogUtil.e("x==" + sizeImage[0] + ",y==" + sizeImage[1])
                // An x of 0 counts as not located; the fallback is the horizontal screen centre
                // and the tapped view's y.
                if (sizeImage[0] == 0) {
                    sizeImage[0] = screenWidth / 2
                    sizeImage[1] = statusBarHeight1
                }
                imageInfo.imageViewX = (sizeImage[0])
                imageInfo.imageViewY = (sizeImage[1])
            }
            val intent = Intent(this@AlbumActivity, ImagePreviewActivity::class.java)
            val bundle = Bundle()
            // The cast relies on ArrayList being Serializable.
            bundle.putSerializable("IMAGE_INFO", selectedImageInfos as Serializable)
            bundle.putInt("CURRENT_ITEM", position)
            intent.putExtras(bundle)
            startActivity(intent)
            // Passing 0,0 removes the default window transition.
            overridePendingTransition(0, 0)
        }
    }

    private fun loadAlbumData() {
        // There are two caches: templateList for single-pick modes and gridList for modes 2 and 3.
        // Both are read, together with their timestamp, before the asynchronous update check.
        val oriList = AppSettings.getInstance().templateList as List<AlbumBean>
        val filterList = AppSettings.getInstance().gridList as List<AlbumBean>
        val updateTime = AppSettings.getInstance().expireTime
        if ((actType == 2) || (actType == 3)) {
            isMultiSelect = true
        }

        AppSettings.getInstance().checkForUpdates(object : LoadDataCallback {
            override fun onStart() {

            }

            override fun onComplete(realUpdate: Any?) {
                // Posted to loadHandler so the adapter and layout work runs on that handler's
                // thread, whatever thread delivers the callback.
                loadHandler.post {
                    val isUpdate: Boolean = realUpdate as Boolean
                    mLoadingLayout.setLayoutStatus(3)

                    // 缓存未过期且有数据时直接使用缓存，否则重新扫描
                    if (isMultiSelect) {
                        // The cache is used only if it is under five minutes old, non-empty, and
                        // no update was reported. For example, a timestamp 120000 ms old gives
                        // 120000 < 300000, so the cache is used, while 400000 ms triggers a scan
                        // that reports back through loadHandler.
                        if (((System.currentTimeMillis() - updateTime) < cacheExpireMillis) && (filterList.size != 0) && !isUpdate) {
                            refreshAlbums(filterList)
                        } else {
                            LogUtil.e("图片.开始：" + System.currentTimeMillis())
                            MediaScanner.INSTANCE.load(this@AlbumActivity, loadHandler, isMultiSelect)
                        }
                    } else {
                        if (((System.currentTimeMillis() - updateTime) < cacheExpireMillis) && (oriList.size != 0) && !isUpdate) {
                            refreshAlbums(oriList)
                        } else {


                            LogUtil.e("图片.开始：" + System.currentTimeMillis())


                            MediaScanner.INSTANCE.load(
                                this@AlbumActivity,
                                loadHandler, isMultiSelect
                            )
                        }
                    }
                }
            }

            override fun onFail(failMsg: String?) {

            }

        })


    }

    /**
     * 恢复选中状态
     * */
    private fun restoreChooseState() {
        // Rebuilds the multi-pick from the persisted banner list; each groupPosition must index an
        // existing group in albumGroups.
        val chooseList = AppSettings.getInstance().bannerList as List<ChooseInfo>
        if (chooseList != null && chooseList.size != 0) {
            mLoadingLayout.visibility = View.GONE
            selectedImageInfos.clear()
            for (i in 0 until chooseList.size) {
                val groupPosition: Int = chooseList[i].groupPosition
                val albums: MutableList<MediaData> = albumGroups[groupPosition].datas
                val path: String = chooseList[i].path
                // Each call appends to both selection lists and rewrites the banner list;
                // selectedImageInfos was cleared above, so it ends with one entry per saved pick.
                toggleChoose(path, true, chooseList[i].groupPosition)

                for (j in 0 until albums.size) {
                    if (chooseList[i].path == albums[j].filePath) {
                        albums[j].chosen = true
                        break
                    }
                }
            }
            mAlbumAdapter.notifyDataSetChanged()
            // After the loop, selectedInfos is replaced by the saved list, so the entries that
            // toggleChoose added are not doubled.
            selectedInfos.clear()
            selectedInfos.addAll(chooseList)
            mAlbumChooseAdapter.notifyDataSetChanged()
        } else {
            mLoadingLayout.setNoDataToast("没有找到图片")
            mLoadingLayout.setLayoutStatus(1)

        }

    }

    override fun onClick(v: View?) {
        // Clicks flagged by AntiShake.check for this view id are ignored.
        if (AntiShake.check((v?.id))) return
        when (v?.id) {
            R.id.mBackView -> {
                // Back posts the same event 27 that mode 1 posts on a pick, then closes the
                // screen.
                val msgEvent = EventMessage(27)
                msgEvent.imagePath = null
                EventBus.getDefault().post(msgEvent)
                finish()
                EventTracker.track(this@AlbumActivity, "event_album", "选择照片_返回")
            }
            R.id.mPuzzleOpen -> {//进入拼图页面
                // Passes the live selection list; the button is enabled only when it holds two or
                // more picks.
                PuzzleActivity.start(this@AlbumActivity, selectedInfos)
                EventTracker.track(this@AlbumActivity, "event_album", "选择照片_下一步")
            }
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Only mode 2 writes the banner list, so only mode 2 clears it; the next multi-pick then
        // starts empty.
        if (actType == 2) {
            AppSettings.getInstance().bannerList.clear()
        }
        selectedInfos?.clear()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; registration happens in initDatas and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            // Event type 11 always closes this screen, whatever the mode.
            11 -> {
                finish()
            }
            13 -> {
                // Restoring needs the choose adapter, which exists only in mode 2.
                if (actType == 2) {
                    restoreChooseState()
                }
            }
        }
    }
}
