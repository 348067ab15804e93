/*
 * Mutable value object for one scanned image, built by the scanner from a media store row. equals
 * and hashCode cover every field, including the chosen flag and the width and height that setters
 * can change later. Only createTime, filePath, width, height and chosen have getters; the other
 * fields are read only by equals, hashCode and toString.
 */
package app.gallery;

import java.util.Objects;

public final class MediaData {

    /**
     * Boxed, so it may be null; two null ids compare equal in equals and hash as 0.
     */
    private Long mediaId;

    /**
     * Primitive, so it cannot be null; the scanner fills it from date_added and multiplies it by
     * 1000 before formatting it as milliseconds.
     */
    private long createTime;
    private Long duration;
    private String albumName;
    private String filePath;
    private String thumbnailPath;
    private String mimeType;
    private Float latitude;
    private Float longitude;
    private Integer width;
    private Integer height;
    /**
     * Nullable selection flag; it takes part in equality like every other field.
     */
    private Boolean chosen;

    /**
     * Stores each argument as given, with no checks; thumbNailPath goes to thumbnailPath and
     * isChoose goes to chosen.
     */
    public MediaData(Long mediaId, long createTime, Long duration, String albumName,
                     String filePath, String thumbNailPath, String mimeType,
                     Float latitude, Float longitude, Integer width, Integer height,
                     Boolean isChoose) {
        super();
        this.mediaId = mediaId;
        this.createTime = createTime;
        this.duration = duration;
        this.albumName = albumName;
        this.filePath = filePath;
        this.thumbnailPath = thumbNailPath;
        this.mimeType = mimeType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.width = width;
        this.height = height;
        this.chosen = isChoose;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Boolean getChosen() {
        return chosen;
    }


    /**
     * Compares fields in declaration order and returns false at the first mismatch. Boxed fields
     * use Objects.equals, so two nulls match. The Float fields compare through Float.equals, where
     * NaN equals NaN but 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MediaData)) {
            return false;
        } else {
            MediaData other = (MediaData) o;
            if (!Objects.equals(this.mediaId, other.mediaId)) {
                return false;
            } else if (this.createTime != other.createTime) {
                return false;
            } else if (!Objects.equals(this.duration, other.duration)) {
                return false;
            } else if (!Objects.equals(this.albumName, other.albumName)) {
                return false;
            } else if (!Objects.equals(this.filePath, other.filePath)) {
                return false;
            } else if (!Objects.equals(this.thumbnailPath, other.thumbnailPath)) {
                return false;
            } else if (!Objects.equals(this.mimeType, other.mimeType)) {
                return false;
            } else if (!Objects.equals(this.latitude, other.latitude)) {
                return false;
            } else if (!Objects.equals(this.longitude, other.longitude)) {
                return false;
            } else if (!Objects.equals(this.width, other.width)) {
                return false;
            } else if (!Objects.equals(this.height, other.height)) {
                return false;
            } else {
                return Objects.equals(this.chosen, other.chosen);
            }
        }
    }

    /**
     * Changing chosen, width or height changes both equals and hashCode. An instance held in a
     * hashed collection should be taken out before it is changed, or later lookups for it can
     * miss.
     */
    public final void setChosen(Boolean chosen) {
        this.chosen = chosen;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Follows the same field order as equals and uses 0 for null. Example: with every boxed field
     * null, createTime 0 and chosen false, each step stays 0 until the last, which adds 1237, the
     * hash of Boolean.FALSE.
     */
    @Override
    public int hashCode() {
        int result = this.mediaId == null ? 0 : this.mediaId.hashCode();
        result = result * 31 + Long.hashCode(this.createTime);
        result = result * 31 + (this.duration == null ? 0 : this.duration.hashCode());
        result = result * 31 + (this.albumName == null ? 0 : this.albumName.hashCode());
        result = result * 31 + (this.filePath == null ? 0 : this.filePath.hashCode());
        result = result * 31 + (this.thumbnailPath == null ? 0 : this.thumbnailPath.hashCode());
        result = result * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode());
        result = result * 31 + (this.latitude == null ? 0 : this.latitude.hashCode());
        result = result * 31 + (this.longitude == null ? 0 : this.longitude.hashCode());
        result = result * 31 + (this.width == null ? 0 : this.width.hashCode());
        result = result * 31 + (this.height == null ? 0 : this.height.hashCode());
        result = result * 31 + (this.chosen == null ? 0 : this.chosen.hashCode());
        return result;
    }

    /**
     * Labels the thumbnail and chosen fields with the constructor's parameter names, thumbNailPath
     * and isChoose.
     */
    @Override
    public String toString() {
        return "MediaData(id=" + this.mediaId
                + ", createTime=" + this.createTime
                + ", duration=" + this.duration
                + ", albumName=" + this.albumName
                + ", filePath=" + this.filePath
                + ", thumbNailPath=" + this.thumbnailPath
                + ", mimeType=" + this.mimeType
                + ", latitude=" + this.latitude
                + ", longitude=" + this.longitude
                + ", width=" + this.width
                + ", height=" + this.height
                + ", isChoose=" + this.chosen + ")";
    }
}
