/*
 * A Serializable bean for one album: id, name, category, image url, a count, a creation time and a
 * download count, each with a getter and a setter. Being Serializable, it can be passed between
 * screens as an Intent extra.
 */
package com.tormevex.etool.listen;

import java.io.Serializable;

/**
 * An album of articles; a null category marks a category header row.
 */
public class ListenMenu implements Serializable {
    private Long id;
    private String menuName;
    private String category;
    private String imgUrl;
    /**
     * Like every field here it is boxed, so it is null until set, and a caller that unboxes it
     * then gets a NullPointerException.
     */
    private Integer num;
    private Long createTime;
    private Integer downloadCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
    }
}
