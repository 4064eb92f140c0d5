/*
 * Lists share targets, each with the Android package name used to reach it. MESSAGE, CONTACTS and
 * both OTHERS entries carry an empty package name. WECHAT and MOMENTS share one package, so a
 * package-based lookup cannot tell them apart.
 */
package unnamed;

public enum ShareApp {
    MESSAGE(""),
    CONTACTS(""),
    FACEBOOK("com.facebook.katana"),
    FACEBOOK_MESSENGER("com.facebook.orca"),
    TWITTER("com.twitter.android"),
    WHATSAPP("com.whatsapp"),
    KAKAOTALK("com.kakao.talk"),
    WECHAT("com.tencent.mm"),
    WEIBO("com.sina.weibo"),
    MOMENTS("com.tencent.mm"),
    MEIPAI("com.meitu.meipaimv"),
    LINE("jp.quatenex.line.android"),
    INSTAGRAM("com.instagram.android"),
    QQ_GLOBAL("com.tencent.mobileqqi"),
    QQ_CHINA("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    VK("com.vkontakte.android"),
    PATH("com.path"),
    OTHERS_SYSTEM_UI(""),
    OTHERS_CUSTOM_UI("");
    
    public final String packageName;

    private ShareApp(String str) {
        this.packageName = str;
    }
}
