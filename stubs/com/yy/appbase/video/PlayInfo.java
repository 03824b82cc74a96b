// Stands in for the host app: what the host knows of one video to play.
package com.yy.appbase.video;

import java.util.Map;

public class PlayInfo {
    private String pid = "";
    private String desc = "";
    private String dpi = "";
    private String videoUrl = "";
    private String biz;
    private int sourceType;
    private Map<String, String> statisticMap;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public Map<String, String> getStatisticMap() {
        return statisticMap;
    }

    public void setStatisticMap(Map<String, String> statisticMap) {
        this.statisticMap = statisticMap;
    }
}
