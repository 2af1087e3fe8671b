/*
 * Plain data holder for one bilingual result item: query, language direction, title, url, playable
 * url, content, page status and rank, image, summary, key list, type, a display name and a
 * reported flag. It has no behaviour beyond getters and setters, and the setters store references
 * as given, so a list passed to setKey is shared with the caller. Reference fields stay null until
 * set. type starts at 0 and reported starts false.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

public class BilingualBean {
    /**
     * Starts false, changed only through setReported.
     */
    private boolean reported;

    private String query;
    private String directionFrom;
    private String directionTo;
    private String title;
    private String url;
    private String playUrl;
    private String content;
    private String page_status;
    private int pagerank;
    private int title_length;
    private String imgUrl;
    /**
     * Summary type is nested inside DictBilingual's structure, so this bean depends on that
     * class's layout.
     */
    private DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean summary;
    private List<String> key;

    private int type = 0;

    private String starName;

    public String getContent() {
        return content;
    }

    public String getDirectionFrom() {
        return directionFrom;
    }

    public String getDirectionTo() {
        return directionTo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getKey() {
        return key;
    }

    public String getPage_status() {
        return page_status;
    }

    public int getPagerank() {
        return pagerank;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getQuery() {
        return query;
    }

    public String getStarName() {
        return starName;
    }

    public DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTitle_length() {
        return title_length;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReported() {
        return reported;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirectionFrom(String directionFrom) {
        this.directionFrom = directionFrom;
    }

    public void setDirectionTo(String directionTo) {
        this.directionTo = directionTo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public void setPage_status(String page_status) {
        this.page_status = page_status;
    }

    public void setPagerank(int pagerank) {
        this.pagerank = pagerank;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setSummary(DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_length(int title_length) {
        this.title_length = title_length;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
