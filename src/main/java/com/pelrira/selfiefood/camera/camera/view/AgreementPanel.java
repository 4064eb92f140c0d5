/*
 * Shows the terms-of-use and privacy-policy agreement overlay over the camera screen until the
 * user accepts it once, and then remembers acceptance through SeasonManager. The constructor shows
 * or hides the layout and wires the click listeners. setController must run before any dismissal,
 * because dismissAgreement reaches the controller. Pressing OK or tapping the blocking area both
 * go through dismissAgreement, which stores acceptance, slides the UI down and tells the camera UI
 * that settings changed.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.TouchHelper;

import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.EventLogger;
import unnamed.ScreenUtils;
import unnamed.SeasonManager;
import unnamed.SlideAnimationUtils;

// 약관 동의 화면
public final class AgreementPanel {
    private final Activity activity; // 현재 액티비티
    private final com.pelrira.selfiefood.camera.camera.model.CameraState model; // 카메라 상태 모델
    /**
     * Stays null until setController is called, so dismissAgreement must not run before then.
     */
    private CameraPresenter controller; // 카메라 컨트롤러

    /**
     * Registered with the camera UI in setController, so the panel receives controller events for
     * as long as it stays registered.
     */
    private CameraListener controllerListener = new ViewStateListener(this); // 카메라 리스너 객체

    final View rootView; // 약관 동의 layout
    boolean agreed = false; // 동의 여부, default=false

    private View uiLayout;
    private View termsView;
    private View privacyView;
    View okButton;


    /**
     * When agreement was already accepted, only the visibility is set, and uiLayout, the text
     * views and okButton stay null.
     */
    public AgreementPanel(Activity activity, View rootView, com.pelrira.selfiefood.camera.camera.model.CameraState model) {
        this.activity = activity;
        this.model = model; // 카메라 상태 모델
        this.rootView = rootView; // 약관 동의 layout

        if (SeasonManager.getInstance().isAgreementAccepted()) {
            // 이전에 동의했다면 레이아웃을 보이지 않게한다. 아닐시 보이게 한다.
            this.rootView.setVisibility(View.GONE);
        } else {
            this.rootView.setVisibility(View.VISIBLE);
            // 터치 발생시 아래에 있는 UI를 클릭하지 않는다.
            this.rootView.setOnTouchListener(new ConsumeTouchListener(this));

            // 이용 약관 UI
            uiLayout = this.rootView.findViewById(R.id.take_agreement_ui_layout);
            // 4:3 영역 아래에 남는 높이가 최소 높이보다 크면 그 높이를 사용한다.
            int imgHeight = ScreenUtils.getWidthPixels() * 4 / 3;
            // Example: a 1080 px wide screen gives imgHeight 1440, so a 2220 px tall screen leaves
            // bottomSpace 780.
            int bottomSpace = ScreenUtils.getHeightPixels() - imgHeight;
            // The layout height is only raised to the leftover space; if the space is not larger
            // than the layout's minimum height, the layout keeps the height it was inflated with.
            if (bottomSpace > uiLayout.getMinimumHeight()) {
                uiLayout.getLayoutParams().height = bottomSpace;
            }

            // 이용 약관
            termsView = this.rootView.findViewById(R.id.take_agreement_terms_of_use);
            termsView.setOnTouchListener(TouchHelper.touchListener);
            termsView.setOnClickListener(TermsClickListener.getListener());

            // 개인정보 처리 방침
            privacyView = this.rootView.findViewById(R.id.take_agreement_privacy_policy);
            privacyView.setOnTouchListener(TouchHelper.touchListener);
            privacyView.setOnClickListener(PrivacyClickListener.getInstance());

            okButton = this.rootView.findViewById(R.id.take_agreement_ok_btn);
            okButton.setOnTouchListener(TouchHelper.touchListener);
            okButton.setOnClickListener(ClickCreateListener.create(this));

            // Tapping the blocking area outside the agreement UI also counts as agreeing; see
            // onBlockingViewClicked.
            this.rootView.findViewById(R.id.take_agreement_blocking_view).setOnClickListener(SecondaryClickListener.create(this));
        }
    }

    // 확인 버튼 클릭
    static void onOkClicked(AgreementPanel panel) {
        // The OK image is set to full opacity before the panel starts sliding away.
        panel.okButton.findViewById(R.id.take_agreement_ok_img).setAlpha(1.0F);
        panel.dismissAgreement();
        EventLogger.logEvent("Camera", "intro", "agree");
    }

    // 바깥 영역 클릭
    static void onBlockingViewClicked(AgreementPanel panel) {
        panel.dismissAgreement();
        EventLogger.logEvent("Camera", "intro", "screen");
    }


    /**
     * Must be called before the user can dismiss the panel, since dismissAgreement calls
     * controller without a null check.
     */
    public final void setController(CameraPresenter controller) { // 컨트롤러를 저장하고 리스너를 등록한다
        this.controller = controller;
        controller.getCameraUi().addListener(controllerListener);
    }

    /**
     * The agreed flag makes this run once, so when OK and the blocking view both fire, the second
     * call does nothing. The camera UI is notified of a settings change after the slide animation
     * has started.
     */
    final void dismissAgreement() {
        if (!agreed) {
            agreed = true;
            SeasonManager.getInstance().setAgreementAccepted(true);
            SlideAnimationUtils.slideIn(uiLayout, View.GONE, true, SlideAnimationUtils.SlideDirection.TO_DOWN, new AnimationEndListener(this));
            controller.getCameraUi().notifySettingsChanged();
        }
    }
}
