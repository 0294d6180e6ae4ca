package com.midevex.photogridmixer.navigation;

/**
 * One promoted app from the feeds: its name, store url, icon url and, in the labelled feed, a label.
 */
public class AppInfo {

    private String appName;
    private String appUrl;
    private String imgUrl;
    private String appLabel;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getappLabel() {
        return appLabel;
    }

    public void setappLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
