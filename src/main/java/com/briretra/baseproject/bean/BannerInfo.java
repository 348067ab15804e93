/*
 * Plain data holder for one banner entry. Its string getters return "" in place of null so callers
 * can skip null checks, while the int fields read 0 until set.
 */
package com.briretra.baseproject.bean;

public class BannerInfo {

    private String gourl;
    private int id;
    private String name;
    private String tag;
    private String url;
    /**
     * A plain int with no constants defined here; it is 0 when never set.
     */
    private int type;
    /**
     * The three time fields are ints, so any value beyond Integer.MAX_VALUE (2147483647) cannot be
     * stored.
     */
    private int start_time;
    private int end_time;
    private int update_time;

    public int getEnd_time() {
        return end_time;
    }

    public String getGourl() {
        // Null becomes "", but the field itself stays null, so passing null to setGourl again
        // reads back as "".
        return gourl==null?"":gourl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name==null?"":name;
    }

    public int getStart_time() {
        return start_time;
    }

    public String getTag() {
        return tag==null?"":tag;
    }

    public int getType() {
        return type;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setGourl(String gourl) {
        this.gourl = gourl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
