package com.brividex.stickers.whatsappstickers;

/**
 * One app entry of the "BackMenu" and "MoreApps" database nodes, filled by the database from the
 * entry's keys.
 */
public class BackMenuModel {

    private String title;
    private String imgLink;
    private String appLink;

    public BackMenuModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getAppLink() {
        return appLink;
    }
}
