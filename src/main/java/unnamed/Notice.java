/*
 * Holds one notice as a mutable bean: text, links, scheduling flags, banner styling and
 * per-density image URLs, each read and written through a plain getter and setter.
 * NotificationManager stores each instance as JSON in the notification database under its id,
 * reads it back, and for banner types fills contentUrl and bannerImage before handing it on. The
 * status stays a raw string until asked for as a NoticeStatus, and type is a public field with no
 * accessor. toString gives a one-line dump for logging.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class Notice {
    /**
     * Banner colours are plain ints passed through unchanged; nothing here checks their range or
     * format.
     */
    private int bannerBtn1Color;

    private String bannerBtn1Text;
    private int bannerBtn2Color;

    private String bannerBtn2Text;
    private int bannerBtnType;

    private String bannerDescription;
    private int bannerDescriptionColor;

    private String bannerTitle;
    private int bannerTitleColor;

    private String bannerBtn1Url;
    private String bannerBtn2Url;

    /**
     * Set to 0 by the constructor, the same value an int field starts with.
     */
    private int bgcolor;

    private String body;

    private String contentUrl;

    private String countOnType;

    /**
     * Maps a screen density written as a decimal string, such as "320", to an image URL; when no
     * key equals the device density, NotificationManager parses every key with Integer.parseInt,
     * so keys must be integers.
     */
    private HashMap<String, String> dpiUrls;
    private int btnType;
    private int format;
    /**
     * Used as noti_id for rows in both database tables and as the match key in
     * NotificationManager.containsId.
     */
    private long id;

    private boolean repeat;

    private long revision;

    private boolean startupOnly;
    private int interval;

    private String marketAppLink;

    private boolean immediately;

    /**
     * May be null; toString then prints nothing for it.
     */
    private List<NoticeTarget> targets;

    private String title;
    /**
     * Read directly by NotificationManager through NoticeTypeMapper.fromString to pick out banner2
     * and bannerlg notices.
     */
    public String type;
    /**
     * Kept as the raw string; getStatusType converts it on demand.
     */
    private String status;
    private long open;
    private long close;
    private String linkUrl;

    private int weight;

    private String view;

    /**
     * Filled from the image table by NotificationManager for banner notices and left null when no
     * image row exists; checkBannerImages treats null as the cue to start a download.
     */
    private byte[] bannerImage;

    /**
     * Sets the same values the fields would get by default; every other field stays null, 0 or
     * false.
     */
    public Notice() {
        this.startupOnly = false;
        this.repeat = false;
        this.interval = 0;
        this.bgcolor = 0;
        this.view = null;
        this.bannerImage = null;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long j) {
        this.id = j;
    }

    public final long getRevision() {
        return this.revision;
    }

    public final void setRevision(long j) {
        this.revision = j;
    }

    /**
     * Converts on every call, so a later setStatus shows at once; what a null or unknown string
     * maps to is decided by NoticeStatus.fromString.
     */
    public final NoticeStatus getStatusType() {
        return NoticeStatus.fromString(this.status);
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final boolean isImmediately() {
        return this.immediately;
    }

    public final void setImmediately(boolean z) {
        this.immediately = z;
    }

    public final long getOpen() {
        return this.open;
    }

    public final void setOpen(long j) {
        this.open = j;
    }

    public final long getClose() {
        return this.close;
    }

    public final void setClose(long j) {
        this.close = j;
    }

    /**
     * Returns the stored list itself, so changes made through it change this notice.
     */
    public final List<NoticeTarget> getTargets() {
        return this.targets;
    }

    public final void setTargets(List<NoticeTarget> list) {
        this.targets = list;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final int getFormat() {
        return this.format;
    }

    public final void setFormat(int i) {
        this.format = i;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final void setLinkUrl(String str) {
        this.linkUrl = str;
    }

    /**
     * For banner notices with dpiUrls, NotificationManager overwrites this with the
     * density-matched URL, which is also the key of the stored image bytes.
     */
    public final String getContentUrl() {
        return this.contentUrl;
    }

    public final void setContentUrl(String str) {
        this.contentUrl = str;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String str) {
        this.body = str;
    }

    public final int getBtnType() {
        return this.btnType;
    }

    public final void setBtnType(int i) {
        this.btnType = i;
    }

    public final boolean isRepeat() {
        return this.repeat;
    }

    public final void setRepeat(boolean z) {
        this.repeat = z;
    }

    public final String getMarketAppLink() {
        return this.marketAppLink;
    }

    public final void setMarketAppLink(String str) {
        this.marketAppLink = str;
    }

    public final boolean isStartupOnly() {
        return this.startupOnly;
    }

    public final void setStartupOnly(boolean z) {
        this.startupOnly = z;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final void setInterval(int i) {
        this.interval = i;
    }

    public final int getBgcolor() {
        return this.bgcolor;
    }

    public final void setBgcolor(int i) {
        this.bgcolor = i;
    }

    public final String getView() {
        return this.view;
    }

    public final void setView(String str) {
        this.view = str;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getBannerImage() {
        return this.bannerImage;
    }

    public final void setBannerImage(byte[] bArr) {
        this.bannerImage = bArr;
    }

    public final String getBannerTitle() {
        return this.bannerTitle;
    }

    public final void setBannerTitle(String str) {
        this.bannerTitle = str;
    }

    public final int getBannerTitleColor() {
        return this.bannerTitleColor;
    }

    public final void setBannerTitleColor(int i) {
        this.bannerTitleColor = i;
    }

    public final String getBannerDescription() {
        return this.bannerDescription;
    }

    public final void setBannerDescription(String str) {
        this.bannerDescription = str;
    }

    public final int getBannerDescriptionColor() {
        return this.bannerDescriptionColor;
    }

    public final void setBannerDescriptionColor(int i) {
        this.bannerDescriptionColor = i;
    }

    public final String getBannerBtn1Text() {
        return this.bannerBtn1Text;
    }

    public final void setBannerBtn1Text(String str) {
        this.bannerBtn1Text = str;
    }

    public final int getBannerBtn1Color() {
        return this.bannerBtn1Color;
    }

    public final void setBannerBtn1Color(int i) {
        this.bannerBtn1Color = i;
    }

    public final String getBannerBtn1Url() {
        return this.bannerBtn1Url;
    }

    public final void setBannerBtn1Url(String str) {
        this.bannerBtn1Url = str;
    }

    public final String getBannerBtn2Text() {
        return this.bannerBtn2Text;
    }

    public final void setBannerBtn2Text(String str) {
        this.bannerBtn2Text = str;
    }

    public final int getBannerBtn2Color() {
        return this.bannerBtn2Color;
    }

    public final void setBannerBtn2Color(int i) {
        this.bannerBtn2Color = i;
    }

    public final String getBannerBtn2Url() {
        return this.bannerBtn2Url;
    }

    public final void setBannerBtn2Url(String str) {
        this.bannerBtn2Url = str;
    }

    public final int getBannerBtnType() {
        return this.bannerBtnType;
    }

    public final void setBannerBtnType(int i) {
        this.bannerBtnType = i;
    }

    /**
     * May be null; NotificationManager then falls back to contentUrl.
     */
    public final HashMap<String, String> getDpiUrls() {
        return this.dpiUrls;
    }

    public final void setDpiUrls(HashMap<String, String> hashMap) {
        this.dpiUrls = hashMap;
    }

    public final String getCountOnType() {
        return this.countOnType;
    }

    public final void setCountOnType(String str) {
        this.countOnType = str;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int i) {
        this.weight = i;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Fields are written in a fixed order as "name : value" pairs joined by ", ";
        // StringBuilder.append prints a null String field as "null".
        stringBuilder.append("id : ").append(this.id).append(", revision : ").append(this.revision).append(", status : ").append(this.status).append(", title : ").append(this.title).append(", type : ").append(this.type).append(", body : ").append(this.body).append(", immediately : ").append(this.immediately).append(", format : ").append(this.format).append(", contentUrl : ").append(this.contentUrl).append(", linkUrl : ").append(this.linkUrl).append(", open : ").append(this.open).append(", close : ").append(this.close).append(", btnType : ").append(this.btnType).append(", startupOnly : ").append(this.startupOnly).append(", repeat : ").append(this.repeat).append(", marketAppLink : ").append(this.marketAppLink).append(", interval : ").append(this.interval).append(", targets : ");
        // A null list adds nothing after "targets : ", and each target's string is appended
        // directly after the previous one with no separator.
        if (this.targets != null) {
            for (NoticeTarget target : this.targets) {
                stringBuilder.append(target.toString());
            }
        }
        stringBuilder.append(", view : ").append(this.view).append(", bgcolor : ").append(this.bgcolor);
        stringBuilder.append(", bannerTitle : ").append(this.bannerTitle).append(", bannerTitleColor : ").append(this.bannerTitleColor);
        stringBuilder.append(", bannerDescription : ").append(this.bannerDescription);
        stringBuilder.append(", bannerDescriptionColor : ").append(this.bannerDescriptionColor);
        stringBuilder.append(", bannerBtn1Text : ").append(this.bannerBtn1Text).append(", bannerBtn1Color : ").append(this.bannerBtn1Color);
        stringBuilder.append(", bannerBtn1Url : ").append(this.bannerBtn1Url).append(", bannerBtn2Text : ").append(this.bannerBtn2Text);
        stringBuilder.append(", bannerBtn2Color : ").append(this.bannerBtn2Color).append(", bannerBtn2Url : ").append(this.bannerBtn2Url);
        stringBuilder.append(", bannerBtnType : ").append(this.bannerBtnType);
        // HashMap.toString prints the map as {key=value, ...}, or "null" when unset; bannerImage
        // is never printed.
        stringBuilder.append(", dpi : ").append(this.dpiUrls);
        // These last two labels are written as "name: value", without the space before the colon
        // used above.
        stringBuilder.append(", countOnType: ").append(this.countOnType);
        stringBuilder.append(", weight: ").append(this.weight);
        return stringBuilder.toString();
    }
}
