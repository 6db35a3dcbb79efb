/*
 * A Serializable bean for one article that has only getters, so its fields can be filled only from
 * outside this class, for example by deserialization. Because it is Serializable it can travel as
 * an Intent extra, as ListenerBrowserActivity.open does.
 */
package com.tormevex.etool.listen;

import java.io.Serializable;

/**
 * One article of an album; a null menuId marks a header row. Times are seconds (audio) and milliseconds (createTime).
 */
public class ListenActicle implements Serializable {
    /**
     * Every field is a boxed or reference type, so each one can be null when its source leaves it
     * out, and unboxing a missing number throws.
     */
    private Long id;
    private Long menuId;
    private String title;
    private String typeName;
    private String content;
    private String imgUrl;
    private String mp3path;
    private Integer mp3TimeComsume;
    private Long createTime;
    private Integer downloadCount;

    public Long getId() {
        return id;
    }

    public Long getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMp3path() {
        return mp3path;
    }

    public Integer getMp3TimeComsume() {
        return mp3TimeComsume;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }
}
