/*
 * Main screen that hosts two pager pages behind a custom bottom navigation bar and, at startup,
 * asks the presenter for banners, discover data, ad sorts and version info. Each presenter reply
 * comes back through a MainView callback that saves the data in AppSettings or passes it to a
 * fragment. showDiscover starts the ad-sort request, so that request only runs after discover data
 * arrives. The album scan runs in two passes: the first reports completion to the handler, which
 * starts the second. The update dialog hands over the downloaded APK, which is installed after a
 * one-second delay, and apkFile keeps it for the install-permission return path.
 */
package com.briretra.pictureedit.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dialog.VersionDialog
import app.editor.HomePresenter
import app.gallery.MediaScanner
import app.gallery.ScanStatus
import mvp.MainPresenter
import mvp.MainView
import com.gyf.immersionbar.ImmersionBar
import com.briretra.baseproject.base.activity.MvpBaseActivity
import com.briretra.baseproject.base.app.BaseApp
import com.briretra.baseproject.bean.EventMessage
import com.briretra.baseproject.bean.Version
import com.briretra.baseproject.bean.ad.DiscoverData
import com.briretra.baseproject.bean.ad.AdSorts
import com.briretra.baseproject.utils.AppInstallUtil
import com.briretra.baseproject.utils.AppUtil
import com.briretra.baseproject.utils.LogUtil
import com.briretra.baseproject.utils.SPUtils
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.permission.PermissionHelper
import com.briretra.baseproject.widgets.DepthPageTransformer
import com.briretra.baseproject.widgets.ViewPagerScroller
import com.briretra.pictureedit.AppSettings
import com.briretra.pictureedit.R
import com.briretra.pictureedit.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.pictureedit.mvp.ui.fragment.HomeFragment
import com.briretra.pictureedit.mvp.ui.fragment.MineFragment
import com.briretra.pictureedit.widgets.MyNavigationBar
import config.AppVersionInfo
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 */
class MainActivity : MvpBaseActivity<MainView, MainPresenter>(), MainView,
    ViewPager.OnPageChangeListener {
    /**
     * Set by the first back press on the home page and cleared by a background thread two seconds
     * later; a second press while it is true exits.
     */
    private var isExit=false
    private lateinit var mineFragment: MineFragment
    private lateinit var homeFragment: HomeFragment
    private lateinit var mAdapter:MainFragmentAdapter
    /**
     * Updated only in onPageSelected; the tab listener and onBackPressed read it.
     */
    private var currentPage=0
    /**
     * Set by the update dialog's listener, so onActivityResult can install the same file after the
     * install permission is granted.
     */
    private var apkFile: File? = null
    /**
     * Lets a delayed install skip running while the activity is not in the foreground.
     */
    private var isPause = false

    // once the first album scan has finished, scan again loading everything
    private val handler = Handler { msg ->
        if (msg.what == ScanStatus.INSTANCE.scanFinished) {
            LogUtil.e("相册.正常加载完成~")
            initUmMessage(true)
        }
        // Returning false leaves the message unmarked as handled, so the Handler's own
        // handleMessage still sees it.
        false
    }

    private fun initBar(){
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_white)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initDatas() {
        // Registered first and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity is alive.
        registerEventBus(this)
        isOpenBar=false
        initBar()
        // Must run before the requests below, because their callbacks use the lateinit
        // homeFragment and mineFragment.
        initWidget()
        loadBannerData()
        // First scan pass; it passes the handler so the second, full pass starts when this one
        // finishes.
        initUmMessage(false)
        loadBuildUpdate()
        loadAdChannel()
        checkNotificationPermission()
    }


    private fun initWidget(){
        // After the activity is recreated, the FragmentManager's restored instance is reused; a
        // new instance is used only when none is found.
        homeFragment=findPagerFragment(mViewPager,0,HomeFragment.newInstance())as HomeFragment
        mineFragment=findPagerFragment(mViewPager,1,MineFragment.newInstance())as MineFragment

        mFragments.add(homeFragment)
        mFragments.add(mineFragment)

        mAdapter= MainFragmentAdapter(supportFragmentManager,mFragments)
        ViewPagerScroller(this).initViewPagerScroll(mViewPager)
        mViewPager.setPageTransformer(true,DepthPageTransformer())
        mViewPager.adapter=mAdapter
        // With two pages, a limit of 2 keeps both fragments alive, so callbacks like showBanners
        // and showRedPoint always reach a created fragment.
        mViewPager.offscreenPageLimit=mFragments.size
        mViewPager.currentItem=0
        mViewPager.addOnPageChangeListener(this)

        mMyNavigationBar.setOnTagClickListener(object : MyNavigationBar.TabSelectListener {
            override fun onAddClick() {
                checkStoragePermissionAndStoreIn()
            }

            override fun onFirstTabClick() {
                // Tapping the tab of the page already shown does nothing.
                if (currentPage==0)
                    return
                mViewPager.setCurrentItem(0,false)
            }

            override fun onSecondTabClick() {
                if (currentPage==1)
                    return
                mViewPager.setCurrentItem(1,false)
            }
        })
    }

    /**
     * Declared below initWidget, but property initializers run in the constructor, so the list
     * exists before initDatas fills it.
     */
    private val mFragments= mutableListOf<Fragment>()

    /**
     * Its reply arrives in showDiscover, which then starts loadUpdateForChannel.
     */
    private fun loadAdChannel(){
        val channelValue= AppSettings.getInstance().getChannel(this)
        val map=HashMap<String,String>()
        map["channel"]=channelValue
        map["target"]= "a_tpbjds"
        map["current_version"]= AppVersionInfo.versionName
        getPresenter().loadDiscover(map)
    }

    private fun findPagerFragment(viewPager: ViewPager,position:Int, defaultFragment: Fragment): Fragment {
        // Looks up the tag format FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", and falls back to defaultFragment when no fragment has that tag.
        return supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + position)?: return  defaultFragment
    }

    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
     */
    private val updateTime = 12L * 60 * 60 * 1000

    private fun loadUpdateForChannel() {
        val map=HashMap<String,String>()
        val channelValue= AppSettings.getInstance().getChannel(this)
        map["channel"]=channelValue
        map["target"]="a_tpbjds"
        map["current_version"]= AppVersionInfo.versionName
        // Its reply arrives in showSorts.
        getPresenter().loadSorts(map)

    }

    override fun showToast(toast: String) {
        ToastUtil.showDefault(toast)
    }

    override fun showWarning(toast: String) {

    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> {
        return bindToLifecycle()
    }

    override fun showVersion(version: Version) {
        handleVersion(version)
    }


    override fun showDiscover(data: DiscoverData) {
        AppSettings.getInstance().setDiscoverData(data)
        // Stores the launch flag from ads_control and the splash ad order from the same reply.
        AppSettings.getInstance().setLoadAd(data.ads_control.launch)
        AppSettings.getInstance().setSplashAdSort(data.start_ad_sort)
        loadUpdateForChannel()
    }

    override fun showSorts(sorts: List<AdSorts>?) {
        advert.AdManager.getInstance().setAdSorts(sorts)
        // Ad sorts are stored before the mine page is told to refresh its config.
        mineFragment.showServerConfig()
    }

    override fun showBanners(data: MutableList<Any>) {
        homeFragment.addBanners(data)
    }

    override fun showAlbumList(data: List<Any>) {
        AppSettings.getInstance().setAlbumList(data)
    }

    override fun hideLoadingDialog() {

    }

    override fun showLoadingDialog(msg: String?) {

    }


    override fun createPresenter(): MainPresenter {
        // HomePresenter is returned as the MainPresenter for this view.
        return HomePresenter(this)
    }

    override fun createView(): MainView {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }


    private fun loadBannerData(){
        val map= HashMap<String, String>()
        map["target"] = "a_tpbjds"
        map["current_version"] = AppVersionInfo.versionName
        getPresenter().loadBanners(map)
    }



    private fun checkStoragePermissionAndStoreIn(){
        if (PermissionHelper.isHasStoragePer(this)){
            // Opens the album only when storage permission is already held; otherwise the
            // permission dialog activity is shown instead.
            AlbumActivity.start(this,1)
        }else{
            PermissionDialogActivity.startDialog(
                this,
                getString(R.string.per_title_storage), getString(R.string.per_title_storage_toast), 3)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1111, a RESULT_OK result and Android O or later lead to the install
        // retry.
        if (resultCode== Activity.RESULT_OK && requestCode==1111 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // After one second, installs apkFile if the install permission is now granted, or
            // shows the install-failure toast if not.
            handler.postDelayed({
                if (AppInstallUtil.isHasInstallPermissionWithO(this)) {
                    try {
                        AppInstallUtil.installApk(this, apkFile)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else
                    ToastUtil.showDefault(getString(R.string.toast_install_fail))
            },1000)
        }
    }


    override fun onBackPressed() {
        // On the second page, back switches to the home page instead of exiting.
        if (currentPage==0){
            if (isExit) {
                BaseApp.exit()
                super.onBackPressed() //退出app
            } else {
                isExit=true
                ToastUtil.showDefault(getString(R.string.toast_main_checkout,getString(R.string.app_name)))
                // Clears isExit after two seconds, so the next back press must come within that
                // window to exit.
                object : Thread() {
                    override fun run() {
                        try {
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        isExit=false
                    }
                }.start()
            }
        }else{
            mViewPager.setCurrentItem(0,false)
        }
    }

    private fun loadBuildUpdate(){
        val map= HashMap<String, String>()
        // Sends the current version code as a string so the server can compare builds.
        map["build"]= AppUtil.getAppVersionCode().toString()
        map["target"] = "a_tpbjds"
        map["current_version"] = AppVersionInfo.versionName
        getPresenter().checkVersion(map)
    }


    private fun handleVersion(version: Version?){
        if (version ==null)
            return
        // "N" shows nothing, "A" shows a forced dialog, and any other flag shows a dialog the user
        // can skip.
        when(version.update_flag){
            "N"->{

            }
            "A"->{
                loadUpdateDialog(version,true)
            }
            else->{
                loadUpdateDialog(version,false)
            }
        }
    }

    private fun loadUpdateDialog(version: Version,isForce: Boolean){
        // A skippable dialog is throttled by the time saved in "show_time". For example, if it was
        // saved 5 hours ago, 18,000,000 < 43,200,000, so no dialog appears and only the skip-ad
        // flag and red point are set.
        if (!isForce&&(System.currentTimeMillis()-(SPUtils.get("show_time",0L)as Long))<updateTime){
            AppSettings.getInstance().setSkipAd(true)
            mineFragment.showRedPoint()
            return
        }
        val dialog= VersionDialog.VersionBuilder(this)
            .setContent2(version.change_log)
            .setDownloadUrl(version.url)
            .setVersionNum(version.version_str)
            .setForceUpdate(isForce)
            .build2()
        // Tapping outside does not dismiss the dialog.
        dialog.setOutsideCancelable(false)
        dialog.showNullBackground()
        dialog.setListener {
            apkFile = it
            // Installs one second after the file arrives, but only while the activity is resumed.
            // If it is paused, apkFile still holds the file for the onActivityResult path.
            handler.postDelayed({
                if (!isPause){
                    try {
                        AppInstallUtil.installApk(this, it)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            },1000)
        }
        // Only skippable dialogs record "show_time", so forced dialogs are never throttled.
        if (!isForce){
            SPUtils.put("show_time",System.currentTimeMillis())
            AppSettings.getInstance().setSkipAd(true)
            mineFragment.showRedPoint()
        }

    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Drops pending delayed installs and scan messages so they cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * receiver the event bus
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventMessage){
        // Event 21 starts a new first-pass scan; events 3, 14 and 33 refresh the user info on the
        // mine page.
        when(msg.eventType){
            21->{
                initUmMessage(false)
            }
            3, 14, 33 -> {
                mineFragment.refreshUserInfo()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeps the bottom bar in step with swipes as well as tab taps.
        currentPage=position
        mMyNavigationBar.selectTab(position)
    }

    private fun initUmMessage(isLoadAll:Boolean){
        // Without storage permission no scan runs, so the handler never gets the finished message.
        if (!PermissionHelper.isHasStoragePer(this))
            return
        try {
            // The full pass passes no handler, so its completion cannot start another pass.
            if (isLoadAll){
               MediaScanner.INSTANCE.load(  this,
                null,
                true)
            }else{
                MediaScanner.INSTANCE.load(  this,
                    handler,
                    false)
            }

        }catch (e:java.lang.Exception){
        }
    }


    override fun onResume() {
        super.onResume()
        // Cleared on resume, so installs delayed from now on can run again.
        isPause=false
    }


    override fun onPause() {
        super.onPause()
        isPause=true
    }



    private fun checkNotificationPermission(){
        // Asks only when AppUtil.isAndroid13() is true and POST_NOTIFICATIONS is not yet granted.
        if (AppUtil.isAndroid13()&&(!PermissionHelper.checkPermission(this,Manifest.permission.POST_NOTIFICATIONS))){
            PermissionHelper.reqSinglePermission(this,
                getString(R.string.app_name),
                Manifest.permission.POST_NOTIFICATIONS,
                "通知栏",
                object : PermissionHelper.PermissionListener{
                    override fun onFailure() {

                    }

                    override fun onSuccess() {
                    }
                })
        }
    }

}
