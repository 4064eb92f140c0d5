/*
 * Click listener built by create that routes each click to the static AgreementPanel.onOkClicked
 * with the panel it was made for; the clicked view is ignored.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ClickCreateListener implements View.OnClickListener {
    private final AgreementPanel owner;

    private ClickCreateListener(AgreementPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(AgreementPanel owner) {
        return new ClickCreateListener(owner);
    }

    @Override
    public final void onClick(View view) {
        AgreementPanel.onOkClicked(this.owner);
    }
}
