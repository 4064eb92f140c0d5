/*
 * Click listener from create that routes every click to the static
 * AgreementPanel.onBlockingViewClicked with the panel captured at creation; which view was clicked
 * does not matter.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private final AgreementPanel owner;

    private SecondaryClickListener(AgreementPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(AgreementPanel owner) {
        return new SecondaryClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        AgreementPanel.onBlockingViewClicked(this.owner);
    }
}
