/*
 * Describes each share button: its icon drawable, the ShareApp it targets, and whether it is a
 * direct share. ShareIconsView collects every channel's package name to keep those apps out of its
 * generic list. CONTACTS, MOMENTS, PATH and OTHERS_CUSTOM_UI have no channel here. QQ_CHINA and
 * QQ_GLOBAL reuse one icon.
 */
package unnamed;

import com.pelrira.selfiefood.camera.R;

public enum ShareChannel {
    INSTAGRAM(R.drawable.edit_share_instagram, ShareApp.INSTAGRAM, true),
    FACEBOOK(R.drawable.edit_share_facebook, ShareApp.FACEBOOK, true),
    FACEBOOK_MESSENGER(R.drawable.edit_share_fbmessenger, ShareApp.FACEBOOK_MESSENGER, true),
    LINE(R.drawable.edit_share_line, ShareApp.LINE, true),
    TWITTER(R.drawable.edit_share_twitter, ShareApp.TWITTER, true),
    WHATSAPP(R.drawable.edit_share_whatsapp, ShareApp.WHATSAPP, true),
    KAKAOTALK(R.drawable.edit_share_kakaotalk, ShareApp.KAKAOTALK, true),
    WECHAT(R.drawable.edit_share_wechat, ShareApp.WECHAT, true),
    WEIBO(R.drawable.edit_share_wechatweibo, ShareApp.WEIBO, true),
    QQ_CHINA(R.drawable.edit_share_qq, ShareApp.QQ_CHINA, true),
    QQ_GLOBAL(R.drawable.edit_share_qq, ShareApp.QQ_GLOBAL, true),
    QZONE(R.drawable.edit_share_qzone, ShareApp.QZONE, true),
    MEIPAI(R.drawable.edit_share_meipai, ShareApp.MEIPAI, true),
    VK(R.drawable.edit_share_vk, ShareApp.VK, true),
    MESSAGE(R.drawable.edit_share_message, ShareApp.MESSAGE, false),
    OTHERS(R.drawable.edit_share_others, ShareApp.OTHERS_SYSTEM_UI, false);
    
    public final ShareApp app;
    public final int iconRes;
    /**
     * This is false only for MESSAGE and OTHERS, which are exactly the channels whose apps carry
     * an empty package name.
     */
    public final boolean isDirectShare;

    private ShareChannel(int i, ShareApp shareApp, boolean z) {
        this.iconRes = i;
        this.app = shareApp;
        this.isDirectShare = z;
    }
}
