/*
 * Mutable holder of four independent string values (title, link, package, description), each
 * stored by its setter and returned unchanged by its getter, with no validation.
 */
package com.valbenia.supercarwallpapershd;

public class InterAdItem
{
    /**
     * Each field stays null until its setter is called, so its getter returns null before then.
     */
    private String mTitle;
    private String mLink;
    private String mPackage;
    private String mDescription;

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getLink() {
        return mLink;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
