/*
 * Describes one video file: its id, path, name, resolution string, size, date and duration, all
 * set through the single constructor. It also holds a thumbnail path string and a clicked flag for
 * UI selection. String getters turn null into an empty string, while numeric fields return as
 * stored. There is no no-argument constructor, so building an instance needs all seven values up
 * front.
 */
package com.briretra.baseproject.bean.media;

public class VideoInfo {
    private long date;
    private long duration;
    /**
     * Set to false at declaration, so the constructor does not need to touch it. It changes only
     * through setClicked.
     */
    private boolean isClicked = false;
    private String name;
    private String path;
    private String resolution;
    private long size;
    private int videoId;
    /**
     * Not a constructor argument. It stays null, and getVideoPicture reads it as empty, until
     * setVideoPicture runs.
     */
    private String videoPicture;

    public VideoInfo(int videoId, String path, String name, String resolution, long size, long date, long duration) {
        this.videoId = videoId;
        this.path = path;
        this.name = name;
        this.resolution = resolution;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getPath() {
        return this.path == null ? "" : this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResolution() {
        return this.resolution == null ? "" : this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoPicture() {
        return this.videoPicture == null ? "" : this.videoPicture;
    }

    public void setVideoPicture(String videoPicture) {
        this.videoPicture = videoPicture;
    }

    public boolean isClicked() {
        return this.isClicked;
    }

    public void setClicked(boolean clicked) {
        this.isClicked = clicked;
    }

    /**
     * Prints raw fields, so an unset videoPicture shows as null rather than the empty string that
     * getVideoPicture returns.
     */
    public String toString() {
        return "VideoInfo{videoId=" + this.videoId + ", path='" + this.path + '\'' + ", name='" + this.name + '\'' + ", resolution='" + this.resolution + '\'' + ", size=" + this.size + ", date=" + this.date + ", duration=" + this.duration + ", videoPicture='" + this.videoPicture + '\'' + ", isClicked=" + this.isClicked + '}';
    }
}
