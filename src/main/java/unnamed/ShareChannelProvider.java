/*
 * Builds a new ordered list of share channels for one piece of media on each call. The order is
 * chosen first by RegionConfig.region and then, for GLOBAL, by the country of the device's default
 * locale. The CHINA and GLOBAL lists both end with MESSAGE then OTHERS. isVideo affects only the
 * CHINA list, where it adds MEIPAI in front. QQ_GLOBAL appears in no list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ShareChannelProvider {
    public final List<ShareChannel> getChannels(boolean isVideo) {
        // Any region value other than CHINA or GLOBAL reaches default and gets this list empty.
        ArrayList<ShareChannel> arrayList = new ArrayList<>();
        switch (RegionConfig.region) {
            case CHINA:
                arrayList = new ArrayList<>();
                // CHINA yields 12 channels, or 13 with MEIPAI for video. It omits
                // FACEBOOK_MESSENGER and WHATSAPP, which every GLOBAL list includes.
                if (isVideo) {
                    arrayList.add(ShareChannel.MEIPAI);
                }
                arrayList.add(ShareChannel.WECHAT);
                arrayList.add(ShareChannel.QQ_CHINA);
                arrayList.add(ShareChannel.QZONE);
                arrayList.add(ShareChannel.WEIBO);
                arrayList.add(ShareChannel.LINE);
                arrayList.add(ShareChannel.FACEBOOK);
                arrayList.add(ShareChannel.INSTAGRAM);
                arrayList.add(ShareChannel.TWITTER);
                arrayList.add(ShareChannel.KAKAOTALK);
                arrayList.add(ShareChannel.VK);
                arrayList.add(ShareChannel.MESSAGE);
                arrayList.add(ShareChannel.OTHERS);
                return arrayList;
            case GLOBAL:
                arrayList = new ArrayList<>();
                // This is compared with the country codes of Locale.KOREA, JAPAN and CHINA ("KR",
                // "JP", "CN"). Each of the four branches below adds the same 12 channels in a
                // different order, so every GLOBAL list holds 14 entries.
                String country = Locale.getDefault().getCountry();
                if (Locale.KOREA.getCountry().equals(country)) {
                    arrayList.add(ShareChannel.KAKAOTALK);
                    arrayList.add(ShareChannel.INSTAGRAM);
                    arrayList.add(ShareChannel.FACEBOOK);
                    arrayList.add(ShareChannel.FACEBOOK_MESSENGER);
                    arrayList.add(ShareChannel.LINE);
                    arrayList.add(ShareChannel.WHATSAPP);
                    arrayList.add(ShareChannel.TWITTER);
                    arrayList.add(ShareChannel.WECHAT);
                    arrayList.add(ShareChannel.WEIBO);
                    arrayList.add(ShareChannel.QQ_CHINA);
                    arrayList.add(ShareChannel.QZONE);
                    arrayList.add(ShareChannel.VK);
                } else if (Locale.JAPAN.getCountry().equals(country) || "TH".equals(country)) {
                    arrayList.add(ShareChannel.LINE);
                    arrayList.add(ShareChannel.INSTAGRAM);
                    arrayList.add(ShareChannel.TWITTER);
                    arrayList.add(ShareChannel.FACEBOOK);
                    arrayList.add(ShareChannel.FACEBOOK_MESSENGER);
                    arrayList.add(ShareChannel.WHATSAPP);
                    arrayList.add(ShareChannel.KAKAOTALK);
                    arrayList.add(ShareChannel.WECHAT);
                    arrayList.add(ShareChannel.QQ_CHINA);
                    arrayList.add(ShareChannel.QZONE);
                    arrayList.add(ShareChannel.WEIBO);
                    arrayList.add(ShareChannel.VK);
                } else if (Locale.CHINA.getCountry().equals(country) || "HK".equals(country) || "TW".equals(country)) {
                    arrayList.add(ShareChannel.WECHAT);
                    arrayList.add(ShareChannel.QQ_CHINA);
                    arrayList.add(ShareChannel.QZONE);
                    arrayList.add(ShareChannel.WEIBO);
                    arrayList.add(ShareChannel.INSTAGRAM);
                    arrayList.add(ShareChannel.FACEBOOK);
                    arrayList.add(ShareChannel.FACEBOOK_MESSENGER);
                    arrayList.add(ShareChannel.WHATSAPP);
                    arrayList.add(ShareChannel.LINE);
                    arrayList.add(ShareChannel.TWITTER);
                    arrayList.add(ShareChannel.KAKAOTALK);
                    arrayList.add(ShareChannel.VK);
                } else {
                    arrayList.add(ShareChannel.INSTAGRAM);
                    arrayList.add(ShareChannel.FACEBOOK);
                    arrayList.add(ShareChannel.FACEBOOK_MESSENGER);
                    arrayList.add(ShareChannel.WHATSAPP);
                    arrayList.add(ShareChannel.LINE);
                    arrayList.add(ShareChannel.TWITTER);
                    arrayList.add(ShareChannel.WECHAT);
                    arrayList.add(ShareChannel.WEIBO);
                    arrayList.add(ShareChannel.KAKAOTALK);
                    arrayList.add(ShareChannel.QQ_CHINA);
                    arrayList.add(ShareChannel.QZONE);
                    arrayList.add(ShareChannel.VK);
                }
                // This is appended after whichever country branch ran, so the two fallback options
                // always come last.
                arrayList.add(ShareChannel.MESSAGE);
                arrayList.add(ShareChannel.OTHERS);
                return arrayList;
            default:
                return arrayList;
        }
    }
}
