/*
 * Screen that loads the image at a given path, shows it in an IMGView and lets SplitImageFragment
 * cut it into pieces, which the presenter saves as numbered PNG files. initDatas sets up the bars,
 * adds the fragment and then asks the presenter for a bitmap scaled to half the screen. The
 * fragment has to exist before that, because displayBitmap attaches the view to it.
 * onSplitFinished starts one save per piece, and pendingSaves counts the saves down until the last
 * success closes the screen. A recycled bitmap triggers up to two reloads before the failure toast
 * is shown.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.briretra.baseproject.base.activity.MvpBaseActivity
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.bean.ImagePiece
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.mvp.ui.fragment.SplitImageFragment


import ads.AdManager

import app.editor.BitmapPresenter2

import java.io.File

import org.greenrobot.eventbus.EventBus

import io.reactivex.ObservableTransformer

import contract.BitmapPresenter
import contract.BitmapView

import me.minetsh.imaging.core.IMGMode
import me.minetsh.imaging.view.IMGView

/**
 * 拆分图片
 */
class SplitImageActivity:MvpBaseActivity<BitmapView, BitmapPresenter>(), BitmapView, View.OnClickListener {
    /** 广告管理 */
    private var mAdManagerInterfaceExit: AdManager? = null
    /** Fragment管理 [SplitImageFragment] */
    private lateinit var mSplitImageFragment: SplitImageFragment

    /** 原图的路径 */
    private var imagePath: String = ""
    /**
     * Half of the display size in pixels, kept so retries can ask for a similar size.
     */
    private var halfWidth = 0
    private var halfHeight = 0
    /**
     * Number of reloads started after recycled bitmaps; reset on a good load.
     */
    private var retryCount = 0
    /** 尚未保存完成的拆分图片数量 */
    private var pendingSaves = 0

    companion object {
        /**
         * @param context 上下文
         * @param [imagePath] 原图的路径
         */
        fun start(context: Context, imagePath: String) {
            val intent = Intent(context, SplitImageActivity::class.java)
            // This key must match the one loadImage reads.
            intent.putExtra("image_path", imagePath)
            context.startActivity(intent)
        }
    }

    override fun createPresenter() = BitmapPresenter2(this)

    override fun createView() = this

    override fun getLayoutRes(): Int = R.layout.activity_split_image
    override fun initDatas() {
        initImmersionBar()
        initTopBar()
        initFragment()
        loadImage()
    }

    /** 加载[SplitImageFragment] */
    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        mSplitImageFragment = SplitImageFragment.newInstance(false)

        transaction.add(R.id.split_container_layout, mSplitImageFragment)
        transaction.show(mSplitImageFragment)

        // The commit runs asynchronously, but the listener below is set directly on the instance,
        // so it does not wait for the fragment to attach.
        transaction.commit()

        mSplitImageFragment.setOnSplitListener(object : SplitImageFragment.OnSplitListener {
            override fun onSplitFinished(imagePieces: List<ImagePiece>, dirPath: String?, savedImageName: String?) {
                //保存拆分后的图片
                pendingSaves = imagePieces.size
                imagePieces.forEachIndexed { index, imagePiece ->
                    val splitBmp = imagePiece.bitmap
                    // With dirPath "/a", name "img" and index 0, this gives "/a/img(1).png", so
                    // the numbering starts at 1.
                    val savePath = "$dirPath${File.separator}${savedImageName}(${index + 1}).png"
                    presenter.saveBitmap(splitBmp, savePath)
                }
            }

            override fun onClose() {
                finish()
            }

        })
    }

    /** 设置状态栏颜色 */
    private fun initImmersionBar() {
        isOpenBar = false
        ImmersionBar.with(this).statusBarColor(R.color.color_bg_0D0D0D).init()
    }

    /** 初始化顶部 */
    private fun initTopBar() {
        // The !! fails fast if the layout lacks the shared top-bar views.
        findViewById<ImageView>(R.id.mBackView)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.mTopLine)!!.visibility = View.GONE
        findViewById<TextView>(R.id.mTopRightTv)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mBackView)!!.setImageResource(R.drawable.icon_back_white)
        findViewById<TextView>(R.id.mTopRightTv)!!.setTextColor(ContextCompat.getColor(this, R.color.color_bg_FFD250))
        // 设置标题
        findViewById<TextView>(R.id.mTopTitle)!!.text = getString(R.string.split_title)
        findViewById<TextView>(R.id.mTopRightTv)!!.text = getString(R.string.cover_edit_save)

        findViewById<RelativeLayout>(R.id.mTopBarLayout)!!.setBackgroundColor(ContextCompat.getColor(this, R.color.color_bg_0D0D0D))
        findViewById<TextView>(R.id.mTopTitle)!!.setTextColor(Color.WHITE)

        findViewById<ImageView>(R.id.mBackView)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.mTopRightTv)!!.setOnClickListener(this)
    }

    /** 获取路径并且根据屏幕大小去加载图片 */
    private fun loadImage() {
        // 获取图片路径
        imagePath = intent.getStringExtra("image_path") as String
        // 根据屏幕大小去加载
        val dm = resources.displayMetrics
        // A 1080x2340 display gives 540 and 1170.
        halfWidth = dm.widthPixels / 2
        halfHeight = dm.heightPixels / 2
        presenter.loadBitmap(imagePath, halfWidth, halfHeight)
    }

    private fun displayBitmap(bitmap: Bitmap) {
        findViewById<IMGView>(R.id.mIMGView)!!.setImageBitmap(bitmap)
        // The fragment receives the same view that shows the bitmap, so the split works on what is
        // displayed.
        mSplitImageFragment.attachImageView(findViewById<IMGView>(R.id.mIMGView)!!)
    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> = bindToLifecycle()

    override fun showLoadingDialog(message: String?) {
        showCustomDialog(message)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        if(bitmap.isRecycled) {
            retryCount++
            if(retryCount > 2) {
                onLoadFailed()
                return
            }
            // The width shrinks by retryCount: with halfWidth 540 the retries ask for 539 and then
            // 538; a third recycled bitmap makes retryCount 3 and fails.
            presenter.loadBitmap(imagePath, halfWidth - retryCount, halfHeight)
        } else {
            displayBitmap(bitmap)
            // Reset so a later reload gets its full two retries.
            retryCount = 0
        }
    }

    override fun onLoadFailed() {
        ToastUtil.s(getString(R.string.toast_bitmap_load_fail))
    }

    override fun onSaveSuccess(bitmap: Bitmap, path: String) {
        // Only the success for the last piece goes past this point; earlier ones only decrement
        // the counter.
        pendingSaves--
        if (pendingSaves > 0) return
        hideLoadingDialog()
        ToastUtil.s(getString(R.string.toast_bitmap_save_suc))
        AppSettings.getInstance().setExpireTime(0L)
        // 发布更新相册数据消息
        EventBus.getDefault().post(EventMessage(11))
        finish()
    }

    override fun onSaveFailed() {
        hideLoadingDialog()
        findViewById<IMGView>(R.id.mIMGView)!!.mode = IMGMode.CLIP
        ToastUtil.s(getString(R.string.toast_bitmap_save_fail))
    }

    override fun onClick(v: View?) {
        // 防止连续点击
        if (AntiShake.check(v?.id)) {
            return
        }
        when(v?.id) {
            // 顶部返回
            R.id.mBackView -> finish()
            // 顶部保存
            R.id.mTopRightTv -> {
                // The returned manager is kept so onDestroy can release it.
                mAdManagerInterfaceExit = advert.AdManager.getInstance().loadAd(this, null)

                // Saving itself starts only when the fragment calls onSplitFinished.
                mSplitImageFragment.showSaveDialog()
            }
        }
    }

    override fun onDestroy() {
        // Release runs before super so the ad manager drops its pending messages and context while
        // the activity is being torn down.
        mAdManagerInterfaceExit?.release()
        super.onDestroy()
    }
}
