/*
 * Sticker category with its type id, name and list of stickers.
 */
package com.briretra.baseproject.bean.source;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker category: id, name and its stickers.
 */
public class StickerInfo {
    private String type_id;
    private String type_name;
    private List<StickerBean> list;

    public String getType_id() {
        return this.type_id == null ? "" : this.type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return this.type_name == null ? "" : this.type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<StickerBean> getList() {
        // A null list yields a new empty list on each call, so adding to it never reaches this
        // object; call setList first.
        return this.list == null ? new ArrayList<>() : this.list;
    }

    public void setList(List<StickerBean> list) {
        this.list = list;
    }
}
