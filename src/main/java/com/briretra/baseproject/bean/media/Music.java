/*
 * Describes one audio track: its metadata, UI flags for checked, clicked and playing, and play
 * progress values. The full constructor derives a pinyin key from the name through PinyinUtils,
 * and compareTo orders tracks by that key, so sorting a list of tracks sorts them by the pinyin of
 * their names. Most string getters replace null with an empty string, while getName replaces an
 * empty name with a fixed fallback label. The class is Serializable, so the UI flags and progress
 * values travel with the metadata.
 */
package com.briretra.baseproject.bean.media;

import com.briretra.baseproject.utils.PinyinUtils;
import com.briretra.baseproject.utils.TextUtil;

import java.io.Serializable;

public class Music implements Comparable<Music>, Serializable {
    private String album;
    private int albumId;
    private String artist;
    private String checkoutPath;
    private long duration;
    /**
     * These three UI flags start false in both constructors and change only through their setters.
     */
    private boolean isCheckined;
    private boolean isClicked;
    private boolean isPlaying;
    private int maxProgress;
    private String name;
    private String path;
    private String pinyin;
    private int playProgress;
    private long size;

    /**
     * Leaves name and pinyin unset. Call setPinyin before sorting such an object, because
     * compareTo reads this object's pinyin field directly.
     */
    public Music() {
        this.playProgress = 0;
        this.maxProgress = 0;
        this.isCheckined = false;
        this.isClicked = false;
        this.isPlaying = false;
    }

    public Music(String name, String path, String album, String artist, long size, long duration, int albumId) {
        this.playProgress = 0;
        this.maxProgress = 0;
        this.isCheckined = false;
        this.isClicked = false;
        this.isPlaying = false;
        this.name = name;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.duration = duration;
        this.albumId = albumId;
        // Pinyin is derived only here. A later setName does not refresh it, so the sort key keeps
        // following the name given at construction.
        this.pinyin = PinyinUtils.getPinyin(name);
    }

    public String getName() {
        // The fallback label applies whenever TextUtil.isEmpty says the name is empty, while
        // toString still prints the raw field.
        return TextUtil.isEmpty(this.name) ? "未知" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path == null ? "" : this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum() {
        return this.album == null ? "" : this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return this.artist == null ? "" : this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getPinyin() {
        return this.pinyin == null ? "" : this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCheckoutPath() {
        return this.checkoutPath == null ? "" : this.checkoutPath;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    /**
     * Both progress values start at 0. Nothing here keeps playProgress within maxProgress.
     */
    public int getPlayProgress() {
        return this.playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public boolean isCheckined() {
        return this.isCheckined;
    }

    public void setCheckined(boolean checkined) {
        this.isCheckined = checkined;
    }

    public boolean isClicked() {
        return this.isClicked;
    }

    public void setClicked(boolean clicked) {
        this.isClicked = clicked;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public String toString() {
        return "Music{name='" + this.name + '\'' + ", path='" + this.path + '\'' + ", album='" + this.album + '\'' + ", artist='" + this.artist + '\'' + ", size=" + this.size + ", duration=" + this.duration + ", albumId=" + this.albumId + ", pinyin='" + this.pinyin + '\'' + ", checkoutPath='" + this.checkoutPath + '\'' + ", playProgress=" + this.playProgress + ", maxProgress=" + this.maxProgress + ", isCheckined=" + this.isCheckined + ", isClicked=" + this.isClicked + ", isPlaying=" + this.isPlaying + '}';
    }

    /**
     * Compares this object's pinyin field with the other track's getPinyin, which reads null as
     * empty. For example, keys "a" and "b" place this track first, and equal keys return 0.
     */
    public int compareTo(Music music) {
        return this.pinyin.compareTo(music.getPinyin());
    }
}
