/*
 * Data holder for an app version record in which every field is a String. Unlike the other beans
 * here, the getters return null for unset fields. Three one-letter string constants are defined
 * alongside, but nothing in this class checks update_flag against them.
 */
package com.briretra.baseproject.bean;

public class Version {
    /**
     * Held as text, so comparing builds as strings is not numeric: "10" sorts before "9".
     */
    private String build;
    private String change_log;
    private String display;
    private String id;
    private String target;
    private String update_flag;
    private String update_url;
    private String url;
    private String version_str;

    /**
     * These are String constants, so they must be compared with equals rather than ==.
     */
    public static final String VERSION_CHOOSE_UPDATA = "U";
    public static final String VERSION_MUST_UPDATA = "A";
    public static final String VERSION_NEWEST = "N";


    public String getBuild() {
        return build;
    }

    public String getChange_log() {
        return change_log;
    }

    public String getDisplay() {
        return display;
    }

    public String getId() {
        return id;
    }

    public String getTarget() {
        return target;
    }

    /**
     * May be null; calling equals on the constant, as in
     * VERSION_MUST_UPDATA.equals(getUpdate_flag()), handles null without throwing.
     */
    public String getUpdate_flag() {
        return update_flag;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returned raw, possibly null, with no parsing or format check.
     */
    public String getVersion_str() {
        return version_str;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUpdate_flag(String update_flag) {
        this.update_flag = update_flag;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_str(String version_str) {
        this.version_str = version_str;
    }
}
