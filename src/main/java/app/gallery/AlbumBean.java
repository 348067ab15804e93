/*
 * Holds one group of scanned images under a creation-time label. The list is stored as given, so
 * the scanner appends to it and removes from it through getDatas.
 */
package app.gallery;

import java.util.List;

public class AlbumBean {

    private String createTime;
    private List<MediaData> datas;

    /**
     * Takes a raw List, so element types are not checked when an album is built.
     */
    public AlbumBean(String createTime, List datas) {
        this.createTime = createTime;
        this.datas = datas;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<MediaData> getDatas() {
        return datas;
    }

    @Override
    public String toString() {
        return "AlbumBean{" +
                "createTime='" + createTime + '\'' +
                ", datas=" + datas +
                '}';
    }
}
