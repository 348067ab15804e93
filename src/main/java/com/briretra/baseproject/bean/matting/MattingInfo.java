/*
 * Holds the result of a matting request: foreground, label map and score map strings, a log id, a
 * person count and a list of PersonInfo entries. Every getter turns a null field into an empty
 * value, either an empty string or a new ArrayList, so callers need no null checks. toString
 * prints only the person list.
 */
package com.briretra.baseproject.bean.matting;

import java.util.ArrayList;
import java.util.List;

public class MattingInfo {
    private String foreground;
    private String labelmap;
    private String log_id;
    private List<PersonInfo> person_info;
    /**
     * The person count is kept as a string and is not checked against the size of person_info.
     */
    private String person_num;
    private String scoremap;

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public String getForeground() {
        return this.foreground == null ? "" : this.foreground;
    }

    public void setLabelmap(String labelmap) {
        this.labelmap = labelmap;
    }

    public String getLabelmap() {
        return this.labelmap == null ? "" : this.labelmap;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getLog_id() {
        return this.log_id == null ? "" : this.log_id;
    }

    public void setPerson_info(List<PersonInfo> person_info) {
        this.person_info = person_info;
    }

    /**
     * When the field is null, each call builds a fresh empty list, so items added to the returned
     * list are not stored in this object.
     */
    public List<PersonInfo> getPerson_info() {
        return this.person_info == null ? new ArrayList<>() : this.person_info;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public String getPerson_num() {
        return this.person_num == null ? "" : this.person_num;
    }

    public void setScoremap(String scoremap) {
        this.scoremap = scoremap;
    }

    public String getScoremap() {
        return this.scoremap == null ? "" : this.scoremap;
    }

    public String toString() {
        return "MattingInfo{person_info=" + this.person_info + '}';
    }
}
