/*
 * Copies the fields of a push message's key-value map into public strings, and turns a missing key
 * or the text "null" in any letter case into Java null.
 */
package com.pelrira.selfiefood.camera.infra.push;

import java.util.Map;

public final class PushPayload {


    public String icon;

    public String title;

    public String content;

    // Notification badge
    public String badge;
    // notification image
    public String image;

    // notification big image
    public String bigImage;

    public String mid;

    /**
     * params must be non-null because get is called on it; each field reads one short wire key,
     * for example "tlt" for title.
     */
    public PushPayload(
            final Map<String, String> params) {
        this.icon = nullIfLiteralNull(params.get("ic"));
        this.title = nullIfLiteralNull(params.get("tlt"));
        this.content = nullIfLiteralNull(params.get("content"));
        this.badge = nullIfLiteralNull(params.get("badge"));
        this.image = nullIfLiteralNull(params.get("img"));
        this.bigImage = nullIfLiteralNull(params.get("img_b"));
        this.mid = nullIfLiteralNull(params.get("mId"));
    }

    /**
     * For example, "NULL" and "null" both become null, while any other text, an empty string
     * included, is kept unchanged.
     */
    private static String nullIfLiteralNull(final String value) {
        return value == null || value.equalsIgnoreCase("null") ? null : value;
    }
}
