/*
 * Process-wide singleton holding the app's settings and cached data. Part of it is stored through
 * SPUtils keys, such as login, privacy consent, the ad switch, language choices, camera toggles
 * and the splash ad order. The rest lives only in memory, such as lists, flags and the expire
 * time. The user object is cached in memory, backed by a file written through FileSaveUtils, and
 * is returned only while the persisted login flag is true. checkForUpdates scans the camera folder
 * on a new thread and reports through a callback. No method here synchronizes access to the shared
 * fields.
 */
package com.briretra.pictureedit;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.ad.AdControl;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.user.VipInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.utils.Base64Util;
import com.briretra.baseproject.utils.FileSaveUtils;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.TextUtil;

import channel.ChannelHelper;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sdk.ThirdPartySdkHelper;

public class AppSettings {
    /**
     * In-memory copy of the logged-in user: setUser replaces it, and getUser loads it from the
     * "user_info" file when it is null.
     */
    private User user;
    private List bannerList;
    private List pendingItems;
    private List gridList;
    private List albumList;
    private List templateList;
    private List cameraList;
    private List recentList;
    private List favoriteList;
    /**
     * Whole-number part of the user's currency string; setCurrency sets it, and it drops to 0 on
     * logout.
     */
    private int currency = 0;
    private boolean ready = false;
    private long lastSyncTime = 0;
    private boolean vipChecked = false;
    private boolean permissionFlag = false;
    private long expireTime = 0l;
    private boolean fileMode = false;
    private List historyList;
    private boolean skipAd = false;
    private boolean firstLaunch = true;
    private DiscoverData discoverData;

    /**
     * Compares the app_name_nor string resource with one fixed name: an exact match selects one
     * statement id, and any other name selects the other.
     */
    public String getPrivacyUrl(Context context) {
        if (context.getString(R.string.app_name_nor).equals("图片编辑大师"))
            return "http://web.app.example/Lpds304/statement/index?id=47";
        return "http://web.app.example/Lpds304/statement/index?id=75";
    }

    /**
     * Chooses between two statement pages by the same app-name test as getPrivacyUrl.
     */
    public String getTermsUrl(Context context) {
        if (context.getString(R.string.app_name_nor).equals("图片编辑大师"))
            return "http://web.app.example/Lpds304/statement/index?id=50";
        return "http://web.app.example/Lpds304/statement/index?id=76";
    }

    // Reports whether the newest file in the camera folder changed since the last stored time
    private void checkCameraUpdate(LoadDataCallback loadDataCallback) {
        String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
        if (TextUtil.isEmpty(cameraPath)) {
            loadDataCallback.onComplete(false);
            return;
        }
        File cameraFile = new File(cameraPath);
        // A missing folder reports false and leaves the stored time unchanged.
        if (!cameraFile.exists()) {
            loadDataCallback.onComplete(false);
            return;
        }
        // listFiles can return null, and then updateTime stays 0; for files modified at 1000 and
        // 3000 the loop keeps 3000.
        File[] picFiles = cameraFile.listFiles();
        long updateTime = 0;
        if (picFiles != null && picFiles.length > 0) {
            for(int i = 0; i < picFiles.length; ++i) {
                long lastModified = picFiles[i].lastModified();
                if (updateTime < lastModified) {
                    updateTime = lastModified;
                }
            }
        }
        LogUtil.e("相册,最后更新时间:" + updateTime);
        // Any difference from the stored time counts as an update, even a smaller one after a
        // deletion. For example, stored 0 and newest 3000 reports true and stores 3000, and an
        // unchanged second scan reports false. An empty folder on the first run compares 0 with 0
        // and reports false.
        if (getPicUpdateTime() == updateTime) {
            setPicUpdateTime(updateTime);
            loadDataCallback.onComplete(false);
        } else {
            setPicUpdateTime(updateTime);
            loadDataCallback.onComplete(true);
        }
    }

    /**
     * Stores the normalized number under "setting_phone" plus key; when normalizing leaves it
     * empty, nothing is written and any earlier value stays.
     */
    public void savePhone(String key, String phone) {
        phone = formatPhone(phone);
        if (!TextUtil.isEmpty(phone))
            SPUtils.put("setting_phone" + key, phone);
    }

    /**
     * onStart runs on the caller's thread, but onComplete runs on the new worker thread, so a
     * callback that touches views must switch threads itself.
     */
    public void checkForUpdates(LoadDataCallback loadDataCallback) {
        loadDataCallback.onStart();
        new Thread(() -> checkCameraUpdate(loadDataCallback)).start();
    }

    /**
     * Null or empty input gives "". The "+86" strip and the "86" strip run one after the other,
     * then spaces and hyphens are removed. For example, "+86 12-34" loses "+86", keeps " 12-34"
     * because it does not start with "86", and ends as "1234".
     */
    public String formatPhone(String phone) {
        if (TextUtil.isEmpty(phone))
            return "";
        if (phone.startsWith("+86")) {
            phone = phone.substring("+86".length());
        }
        if (phone.startsWith("86")) {
            phone = phone.substring("86".length());
        }
        phone = phone.replace(" ", "");
        phone = phone.replace("-", "");
        return phone;
    }

    public void setLoginPhone(String phone) {
        SPUtils.put("login_phone", phone);
    }

    /**
     * The stored value is returned as is when TextUtil.isPhoneNumber accepts it; otherwise it is
     * passed through Base64Util.decodeStr. setLoginPhone can therefore store either form.
     */
    public String getLoginPhone() {
        Object phone = SPUtils.get("login_phone", "");
        if (TextUtil.isPhoneNumber((String) phone))
            return (String) phone;
        return Base64Util.decodeStr((String) phone);
    }

    /**
     * The default of 0 means the first camera check compares against 0; the key text must stay the
     * same for stored values to be found.
     */
    public long getPicUpdateTime() {
        return (Long) SPUtils.get("pic_updata_time", Long.valueOf(0));
    }

    public void setPicUpdateTime(long time) {
        SPUtils.put("pic_updata_time", Long.valueOf(time));
    }

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization yields a single instance across threads.
     */
    private abstract static class InstanceHolder {
        private static final AppSettings instance = new AppSettings();
    }


    /**
     * Returns false whenever the SDK helper is disabled; otherwise returns true only if "load_ad"
     * is "1", and an unset key defaults to "1".
     */
    public boolean shouldShowAd() {
        if (!ThirdPartySdkHelper.INSTANCE.isEnabled()) {
            return false;
        }
        String status = (String) SPUtils.get("load_ad", "1");
        if (status.equals("1"))
            return true;
        return false;
    }

    public String getChannel(Context context) {
        String channel = ChannelHelper.getChannel(context);
        if (TextUtil.isEmpty(channel))
            channel = "oppo";
        return channel;
    }

    /**
     * Returns "-1" when no user is logged in, because getUser returns null while the login flag is
     * false.
     */
    public String getUserId() {
        User user = getUser();
        if (user != null)
            return user.getId();
        return "-1";
    }

    /**
     * Parses as a float and then truncates toward zero, so "12.9" gives 12 and "-1.5" gives -1;
     * null or empty gives 0, and non-numeric text throws NumberFormatException.
     */
    public void setCurrency(String num) {
        if (TextUtil.isEmpty(num)) {
            this.currency = 0;
        } else {
            this.currency = (int) Float.parseFloat(num);
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public boolean isUserLogin() {
        return (Boolean) SPUtils.get("user_login", false);
    }

    /**
     * Logging out resets currency but keeps the cached user field; getUser hides that field until
     * the flag is true again.
     */
    public void setUserLogin(boolean userLogin) {
        SPUtils.put("user_login", userLogin);
        if (!userLogin) {
            getInstance().setCurrency("");
        }
    }

    /**
     * The user must not be null, since its currency is read. This updates memory, currency and the
     * "user_info" file, but it does not set the login flag, so getUser returns the user only after
     * setUserLogin(true).
     */
    public void setUser(User user) {
        this.user = user;
        getInstance().setCurrency(user.getCurrency());
        FileSaveUtils.getInstance().writeObjectIntoLocal(BaseApp.getInstance(), "user_info", user);
    }

    /**
     * Reads the file at most once per null cache; after that, the in-memory object is returned as
     * long as the login flag is true.
     */
    public User getUser() {
        if (isUserLogin()) {
            if (user == null) {
                user = (User) FileSaveUtils.getInstance().readObjectFromLocal(BaseApp.getInstance(), "user_info");
            }
            return user;
        }
        return null;
    }

    /**
     * Needs a logged-in user with vip info, a vip status of "3", and a current time in
     * milliseconds before the end time. An end_time of at most 10 characters is taken as seconds
     * and padded to milliseconds, so "1234567890" becomes "1234567890000".
     */
    public boolean isVip() {
        User user = getUser();
        if (user == null)
            return false;

        VipInfo vipInfo = user.getVipInfo();
        if (vipInfo == null)
            return false;
        String endTime = vipInfo.getEnd_time();
        if (!TextUtil.isEmpty(vipInfo.getEnd_time())) {
            if (endTime.length() <= 10) {
                endTime = endTime + "000";
            }
        }
        long l = System.currentTimeMillis();
        if (user.getVipStatus().equals("3")) {
            return l < Long.parseLong(endTime);
        } else {
            return false;
        }
    }

    /**
     * Stored in preferences and kept after restart, unlike permissionFlag, which is held only in
     * memory.
     */
    public void setPermissionOnce(boolean permissionOnce) {
        SPUtils.put("permission_once", permissionOnce);
    }

    public boolean isPermissionOnce() {
        return (Boolean) SPUtils.get("permission_once", false);
    }

    /**
     * Reads "ad_recommend" with a default of false; this class has no method that writes that key.
     */
    public boolean isAdRecommend() {
        return (Boolean) SPUtils.get("ad_recommend", false);
    }

    public void setLoadAd(String status) {
        SPUtils.put("load_ad", status);
    }

    /**
     * Uses its own key, separate from "language_favorite", so the two choices are stored
     * independently.
     */
    public void setOrcLanguage(String language) {
        SPUtils.put("orc_language_favorite", language);
    }

    public void setLanguage(String language) {
        SPUtils.put("language_favorite", language);
    }

    /**
     * An unset or empty value falls back to "en".
     */
    public String getOrcLanguage() {
        String chooseLanguage = (String) SPUtils.get("orc_language_favorite", "");
        if (TextUtil.isEmpty(chooseLanguage))
            chooseLanguage = "en";
        return chooseLanguage;
    }

    public String getLanguage() {
        String chooseLanguage = (String) SPUtils.get("language_favorite", "");
        if (TextUtil.isEmpty(chooseLanguage))
            chooseLanguage = "en";
        return chooseLanguage;
    }

    /**
     * Reverses setSplashAdSort: a stored "a-b-" loses its trailing dash and splits to ["a", "b"],
     * and an empty value gives an empty list. Entries containing "-" would come back split into
     * several entries.
     */
    public List getSplashAdSort() {
        List<String> result = new ArrayList<>();
        String splashAdSort = (String) SPUtils.get("splash_ad_sort", "");
        if (!TextUtils.isEmpty(splashAdSort)) {

            if (splashAdSort.endsWith("-")) {
                splashAdSort = splashAdSort.substring(0, splashAdSort.length() - 1);
            }
            String[] split = splashAdSort.split("-");
            if (split != null && split.length > 0) {
                result.addAll(Arrays.asList(split));
            }

        }
        return result;
    }

    /**
     * Each entry is followed by "-", so ["a", "b"] is stored as "a-b-"; a null or empty list
     * stores "".
     */
    public void setSplashAdSort(List<String> sort) {
        if (sort == null || sort.size() == 0) {
            SPUtils.put("splash_ad_sort", "");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : sort) {
                stringBuilder.append(key).append("-");
            }
            if (stringBuilder.length() > 0) {
                SPUtils.put("splash_ad_sort", stringBuilder.toString());
            }
        }

    }

    /**
     * The expire time is held only in memory, so it is 0 again after the process restarts.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        // Setting 0 also posts EventMessage(21) through EventBus.getDefault().
        if (expireTime == 0) {
            EventBus.getDefault().post(new EventMessage(21));
        }
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public boolean isPermissionFlag() {
        return this.permissionFlag;
    }

    public void setPermissionFlag(boolean permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isVipChecked() {
        return vipChecked;
    }

    public void setVipChecked(boolean vipChecked) {
        this.vipChecked = vipChecked;
    }

    public void setFileMode(boolean fileMode) {
        this.fileMode = fileMode;
    }

    /**
     * The lazy getters return the stored list itself, so changes a caller makes to it change the
     * shared state. The matching setters copy the given items into that same list with clear and
     * addAll, so the caller's list is not kept.
     */
    public List getHistoryList() {
        if (this.historyList == null) {
            this.historyList = new ArrayList();
        }
        return this.historyList;
    }

    public void setHistoryList(List list) {
        if (this.historyList == null) {
            this.historyList = new ArrayList();
        }
        this.historyList.clear();
        this.historyList.addAll(list);
    }

    public List getGridList() {
        if (this.gridList == null) {
            this.gridList = new ArrayList();
        }
        return this.gridList;
    }

    /**
     * A null argument simply empties the list, while the history, recent and favorite setters call
     * addAll on their argument directly.
     */
    public void setGridList(List list) {
        if (this.gridList == null) {
            this.gridList = new ArrayList();
        }
        this.gridList.clear();
        if (list != null) {
            this.gridList.addAll(list);
        }
    }

    public List getTemplateList() {
        if (this.templateList == null) {
            this.templateList = new ArrayList();
        }
        return this.templateList;
    }

    public void setTemplateList(List list) {
        if (this.templateList == null) {
            this.templateList = new ArrayList();
        }
        this.templateList.clear();
        if (list != null) {
            this.templateList.addAll(list);
        }
    }

    /**
     * When no list is set, this returns a new empty list without storing it, so items added to the
     * result are lost.
     */
    public List getAlbumList() {
        return this.albumList == null ? new ArrayList() : this.albumList;
    }

    /**
     * Keeps the caller's list reference, including null, instead of copying it.
     */
    public void setAlbumList(List list) {
        this.albumList = list;
    }

    public List getCameraList() {
        if (this.cameraList == null) {
            this.cameraList = new ArrayList();
        }
        return this.cameraList;
    }

    /**
     * Stores the reference as given; if null is stored, the next getCameraList creates and keeps a
     * new empty list.
     */
    public void setCameraList(List list) {
        this.cameraList = list;
    }

    public List getRecentList() {
        if (this.recentList == null) {
            this.recentList = new ArrayList();
        }
        return this.recentList;
    }

    public void setRecentList(List list) {
        if (this.recentList == null) {
            this.recentList = new ArrayList();
        }
        this.recentList.clear();
        this.recentList.addAll(list);
    }

    public void setFavoriteList(List list) {
        if (this.favoriteList == null) {
            this.favoriteList = new ArrayList();
        }
        this.favoriteList.clear();
        this.favoriteList.addAll(list);
    }

    public List getFavoriteList() {
        if (this.favoriteList == null) {
            this.favoriteList = new ArrayList();
        }
        return this.favoriteList;
    }

    /**
     * Unlike the getter, setPendingItems creates the field and copies items into it, so results
     * are retained only after a set.
     */
    public List getPendingItems() {
        return this.pendingItems == null ? new ArrayList() : this.pendingItems;
    }

    public void setPendingItems(List list) {
        if (this.pendingItems == null) {
            this.pendingItems = new ArrayList();
        }
        this.pendingItems.clear();
        if (list != null) {
            this.pendingItems.addAll(list);
        }
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setPrivacyAgreed(boolean agreed) {
        SPUtils.put("privacy_is_agree", agreed);
    }

    public boolean isPrivacyAgreed() {
        return (Boolean) SPUtils.get("privacy_is_agree", false);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean isSkipAd() {
        return skipAd;
    }

    public void setSkipAd(boolean skipAd) {
        this.skipAd = skipAd;
    }

    /**
     * Returns a new empty list when unset; setBannerList keeps the given reference as is.
     */
    public List getBannerList() {
        return bannerList == null ? new ArrayList<>() : bannerList;
    }

    public void setBannerList(List bannerList) {
        this.bannerList = bannerList;
    }

    public DiscoverData getDiscoverData() {
        return discoverData;
    }

    public void setDiscoverData(DiscoverData discoverData) {
        this.discoverData = discoverData;
    }

    /**
     * Sets the switches on the data's AdControl to "0" in place. The data and its ads_control must
     * not be null, and the data is not stored in this instance.
     */
    public void disableAds(DiscoverData data) {
        AdControl adsControl = data.getAds_control();
        adsControl.setAudioList("0");
        adsControl.setMyPage("0");
        adsControl.setStudio("0");
        adsControl.setAudioList("0");
        //广告-管理页（开关）
        adsControl.setWork_management("0");
        //广告-关于我们（开关）
        adsControl.setAbout_us("0");
        //广告-隐私（开关）
        adsControl.setPrivacy("0");
        //广告-个人中心（开关）
        adsControl.setPersonal("0");
        //广告-影集编辑页(图)（开关）
        adsControl.setIndex_edit_img_download("0");
        //广告-识别图片（开关）
        adsControl.setIndex_img_recognition_check("0");
        //广告-视频封面(图)（开关）
        adsControl.setIndex_video_cover_download("0");
        //广告-梦幻翻译(图)（开关）
        adsControl.setIndex_photo_translation_check("0");
        //广告-图片切割(图)（开关）
        adsControl.setIndex_img_cut_save("0");
    }

    /**
     * The three camera toggles are stored in preferences and read back with false as the default.
     */
    public void setCameraDelay(boolean cameraDelay) {
        SPUtils.put("camera_delay", cameraDelay);
    }

    public boolean isCameraDelay() {
        return (Boolean) SPUtils.get("camera_delay", false);
    }

    public void setCameraLine(boolean cameraLine) {
        SPUtils.put("camera_line", cameraLine);
    }

    public boolean isCameraLine() {
        return (Boolean) SPUtils.get("camera_line", false);
    }

    public void setCameraVoice(boolean cameraVoice) {
        SPUtils.put("camera_voice", cameraVoice);
    }

    public boolean isCameraVoice() {
        return (Boolean) SPUtils.get("camera_voice", false);
    }
}
