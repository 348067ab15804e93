/*
 * Holds string settings keyed by screen or feature name, each with a getter and a setter and no
 * other logic. The getters differ in how they treat null. Most return the empty string for an
 * unset field. The audioList, launch, myPage and studio getters return the stored value as is, so
 * they can return null.
 */
package com.briretra.baseproject.bean.ad;

public class AdControl {

    /**
     * The getters for this field and for launch, myPage and studio return the field unchanged, so
     * callers must allow for null from these four.
     */
    private String audioList;
    private String index_edit_img_download;
    private String index_img_cut_save;
    private String index_img_recognition_check;
    private String index_photo_translation_check;
    private String index_video_cover_download;
    private String launch;
    private String myPage;
    private String personal;
    private String privacy;
    private String studio;
    private String work_management;

    private String about_us;

    /**
     * A null field comes back as "", so callers can call isEmpty or equals on the result without a
     * null check. The same null-to-empty rule applies to every index_* getter and to personal,
     * privacy and work_management.
     */
    public String getAbout_us() {
        return about_us==null?"":about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getAudioList() {
        return audioList;
    }

    public void setAudioList(String audioList) {
        this.audioList = audioList;
    }

    public String getIndex_edit_img_download() {
        return index_edit_img_download==null?"":index_edit_img_download;
    }

    public void setIndex_edit_img_download(String index_edit_img_download) {
        this.index_edit_img_download = index_edit_img_download;
    }

    public String getIndex_img_cut_save() {
        return index_img_cut_save==null?"":index_img_cut_save;
    }

    public void setIndex_img_cut_save(String index_img_cut_save) {
        this.index_img_cut_save = index_img_cut_save;
    }

    public String getIndex_img_recognition_check() {
        return index_img_recognition_check==null?"":index_img_recognition_check;
    }

    public void setIndex_img_recognition_check(String index_img_recognition_check) {
        this.index_img_recognition_check = index_img_recognition_check;
    }

    public String getIndex_photo_translation_check() {
        return index_photo_translation_check==null?"":index_photo_translation_check;
    }

    public void setIndex_photo_translation_check(String index_photo_translation_check) {
        this.index_photo_translation_check = index_photo_translation_check;
    }

    public String getIndex_video_cover_download() {
        return index_video_cover_download==null?"":index_video_cover_download;
    }

    public void setIndex_video_cover_download(String index_video_cover_download) {
        this.index_video_cover_download = index_video_cover_download;
    }

    /**
     * There is no null guard here, so an unset launch value reaches the caller as null rather than
     * "".
     */
    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public String getMyPage() {
        return myPage;
    }

    public void setMyPage(String myPage) {
        this.myPage = myPage;
    }

    public String getPersonal() {
        return personal==null?"":personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public String getPrivacy() {
        return privacy==null?"":privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * This returns the field unchanged, the same as launch; an unset studio reads as null.
     */
    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getWork_management() {
        return work_management==null?"":work_management;
    }

    public void setWork_management(String work_management) {
        this.work_management = work_management;
    }
}
