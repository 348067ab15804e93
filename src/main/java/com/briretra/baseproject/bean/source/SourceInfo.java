/*
 * Material data object holding the server fields plus local state: a path on the device, a bundled
 * resource, a loaded font and a selection flag. Every String getter maps null to an empty string,
 * so callers test isEmpty rather than null. Among the object getters, getTypeface can return null.
 */
package com.briretra.baseproject.bean.source;

import android.graphics.Typeface;

/**
 * A server material (font, background, template). String getters turn null into an empty string.
 * localPath, resId, typeface and click are local only.
 */
public class SourceInfo {
    private String id;
    private String name;
    private String icon;
    private String caption;
    private String jigsaw_url;
    private String type_id;
    private String pic_num;

    /**
     * Path on the device; it reads as empty until set.
     */
    private String localPath;
    /**
     * Resource id for a bundled material; 0 when none was given.
     */
    private int resId;
    /**
     * transient makes Gson skip this field, so a Typeface is neither read from nor written to
     * JSON.
     */
    private transient Typeface typeface;
    /**
     * Not transient, so unlike typeface it is included when the object is turned into JSON.
     */
    private boolean click;

    public SourceInfo() {
    }

    /**
     * Builds a local item from an icon string and a resource id; every other String getter then
     * returns empty.
     */
    public SourceInfo(String icon, int resId) {
        this.icon = icon;
        this.resId = resId;
    }

    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon == null ? "" : this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCaption() {
        return this.caption == null ? "" : this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getJigsaw_url() {
        return this.jigsaw_url == null ? "" : this.jigsaw_url;
    }

    public void setJigsaw_url(String jigsaw_url) {
        this.jigsaw_url = jigsaw_url;
    }

    public String getType_id() {
        return this.type_id == null ? "" : this.type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPic_num() {
        return this.pic_num == null ? "" : this.pic_num;
    }

    public void setPic_num(String pic_num) {
        this.pic_num = pic_num;
    }

    public String getLocalPath() {
        return this.localPath == null ? "" : this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isClick() {
        return this.click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
