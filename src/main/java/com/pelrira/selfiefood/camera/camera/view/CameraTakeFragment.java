/*
 * Hosts the main camera screen. onCreate builds the shared CameraState and a CameraPresenter and
 * reads the launch intent. onCreateView creates each sub-panel on the same model, and
 * onActivityCreated hands them the presenter. Lifecycle callbacks open the camera on resume only
 * with camera permission, then save filter strengths and release it on pause. Static helpers take
 * the fragment as an argument and adjust the geo button, the filter-strength bar and the global
 * filter contrast. Back presses and volume-key shots are also routed here.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.PopupSeekBar;
import com.pelrira.selfiefood.camera.utils.ViewUtils;

import java.util.List;

import unnamed.BitmapLayout;
import unnamed.BuildTypeState;
import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.DebugSettings;
import unnamed.EventLogger;
import unnamed.FilterItem2;
import unnamed.BlurSettings;
import unnamed.FilterSettings;
import unnamed.PermissionHelper;
import unnamed.PermissionUtils;
import unnamed.ScreenTracker;
import unnamed.SeasonManager;
import unnamed.TrackerHolder;
import unnamed.VideoRecorder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

// 카메라 메인 화면, 카메라 권한 필요
public class CameraTakeFragment extends Fragment {

    /**
     * Shared with the presenter in onCreate and attached to the preview surface in
     * onActivityCreated.
     */
    private VideoRecorder videoController;

    com.pelrira.selfiefood.camera.camera.model.CameraState cameraModel; // 카메라 상태를 저장하는 모델
    CameraPresenter cameraController; // 카메라 기능 컨트롤

    private FilterPanelHolder debugPanel;
    private AgreementPanel agreementPanel;
    private View rootView;


    PopupSeekBar filterPowerBar; // 필터 조절바
    ImageView geoButton; // 위치 정보 토글 버튼

    private TopBarController topButtonsPanel;
    private MorePanelController topMorePanel;
    private BottomPanel bottomPanel; // 하단 패널
    private FilterInfoPanel filterInfoPanel;
    PreviewView previewPanel; // 미리보기 화면
    private FocusOverlay secondaryPreview;
    /**
     * Added to the camera UI at the end of onActivityCreated.
     */
    private CameraListener controllerListener = new FragmentTaskListener(this); // 컨트롤러 이벤트 리스너


    // 위치 버튼의 표시 여부, 이미지, 위치를 갱신한다.
    static void updateGeoButton(CameraTakeFragment fragment) {
        // The geo button is shown only when the model has filters, otherwise it is hidden.
        if (fragment.cameraModel.hasFilters()) {
            fragment.geoButton.setVisibility(View.VISIBLE);
            // When the filter is not available an off icon is shown; otherwise Glide loads the
            // first filter's thumbnail into the button.
            if (!fragment.cameraModel.filterAvailable) {
                fragment.geoButton.setImageResource(R.drawable.take_btn_geo_off);
            } else {
                com.pelrira.selfiefood.camera.camera.model.GeoMark geoInfo = fragment.cameraModel.firstFilter();
                Glide.with(fragment).asDrawable().load(geoInfo.getThumbnailUri()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).into(fragment.geoButton);
            }
            // Outside TYPE_C preview with a 1:1 grid, the button is animated over 150 ms from
            // -offset to -offset, so it ends at -offset without visible movement.
            if (com.pelrira.selfiefood.camera.camera.model.CameraMode.detectPreviewType() != com.pelrira.selfiefood.camera.camera.model.CameraMode.TYPE_C) {
                int offset = com.pelrira.selfiefood.camera.camera.model.CameraState.getPreviewMargin();
                if (fragment.cameraModel.getGridRatio() == com.pelrira.selfiefood.camera.camera.model.GridRatio.ONE_TO_ONE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                            new float[]{-offset, -offset});
                    animator.setDuration(150L);
                    animator.start();
                }
            }
        } else {
            fragment.geoButton.setVisibility(View.GONE);
        }
        // Runs whether or not the button is shown, so the preview theme is refreshed on every
        // call.
        fragment.previewPanel.refreshTheme();
    }

    // 화면 비율과 미리보기 타입에 맞춰 필터 조절바의 모양과 여백을 바꾼다.
    static void updateFilterPowerBarStyle(CameraTakeFragment fragment) {
        // Only a 1:1 grid in TYPE_A preview gets the black thumb, black progress drawable and dark
        // popup text; every other combination gets the default drawables.
        if (fragment.cameraModel.getGridRatio() == com.pelrira.selfiefood.camera.camera.model.GridRatio.ONE_TO_ONE
                && com.pelrira.selfiefood.camera.camera.model.CameraMode.detectPreviewType()
                == com.pelrira.selfiefood.camera.camera.model.CameraMode.TYPE_A) {
            Drawable thumb = fragment.getActivity().getResources()
                    .getDrawable(R.drawable.filter_handle_slider_strength_black);
            fragment.filterPowerBar.setThumb(thumb);
            fragment.filterPowerBar.setPopupTextColor(-13882324, false);
            Drawable progress = fragment.getActivity().getResources().getDrawable(R.drawable.filter_power_black);
            fragment.filterPowerBar.setProgressDrawable(progress);
            // Margins change only when filters exist, at 9 dp on both sides here, against 9 dp and
            // 64 dp in the other branch.
            if (fragment.cameraModel.hasFilters()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.filterPowerBar.getLayoutParams();
                layoutParams.leftMargin = BitmapLayout.dpToPx(9.0F);
                layoutParams.rightMargin = BitmapLayout.dpToPx(9.0F);
                fragment.filterPowerBar.setLayoutParams(layoutParams);
            }
        } else {
            Drawable thumb = fragment.getActivity().getResources()
                    .getDrawable(R.drawable.filter_handle_slider_strength);
            fragment.filterPowerBar.setThumb(thumb);
            fragment.filterPowerBar.setPopupTextColor(-1, true);
            Drawable progress = fragment.getActivity().getResources().getDrawable(R.drawable.filter_power);
            fragment.filterPowerBar.setProgressDrawable(progress);
            if (fragment.cameraModel.hasFilters()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.filterPowerBar.getLayoutParams();
                layoutParams.leftMargin = BitmapLayout.dpToPx(9.0F);
                layoutParams.rightMargin = BitmapLayout.dpToPx(64.0F);
                fragment.filterPowerBar.setLayoutParams(layoutParams);
            }
        }
    }

    // 현재 카메라 방향에 맞는 필터 강도를 적용한다.
    static void applyFilterPower(CameraTakeFragment fragment) {
        FilterItem2 currentFilter = fragment.cameraModel.getCurrentItem();
        // Writes the static BlurSettings.contrast, so the value is shared globally: the front
        // camera uses the filter's tintAmount and the rear camera uses its alpha.
        if (fragment.cameraController.isFrontCamera()) {
            BlurSettings.contrast = currentFilter.filter.tintAmount;
        } else {
            BlurSettings.contrast = currentFilter.filter.alpha;
        }
    }

    // 화면 비율이 바뀔 때 위치 버튼을 이동시킨다.
    static void animateGeoButton(CameraTakeFragment fragment) {
        // Does nothing in TYPE_C preview or when there are no filters.
        if (com.pelrira.selfiefood.camera.camera.model.CameraMode.detectPreviewType() != com.pelrira.selfiefood.camera.camera.model.CameraMode.TYPE_C
                && fragment.cameraModel.hasFilters()) {
            int offset = com.pelrira.selfiefood.camera.camera.model.CameraState.getPreviewMargin();
            // Switching to 1:1 slides the button up from 0 to -offset; any other ratio slides it
            // back from -offset to 0, each over 150 ms.
            if (fragment.cameraModel.getGridRatio() == com.pelrira.selfiefood.camera.camera.model.GridRatio.ONE_TO_ONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                        new float[]{0.0F, -offset});
                animator.setDuration(150L);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                        new float[]{-offset, 0.0F});
                animator.setDuration(150L);
                animator.start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { // 화면 뷰가 생성되기 전에
        super.onCreate(savedInstanceState);

        this.cameraModel = new com.pelrira.selfiefood.camera.camera.model.CameraState(); // 카메라 상태 모델 초기화
        // The model is created here, before onCreateView reads or restores it.
        this.cameraModel.resetFilterState(); // 기본 필터값으로 상태 리셋

        videoController = new VideoRecorder(); // 비디오 녹화 관련 기능
        cameraController = new CameraPresenter(getActivity(), cameraModel, videoController); // 카메라 저장과 녹화를 담당할 객체 생성
        cameraController.permissionHelper = new PermissionHelper(getActivity()); // 권한 확인 및 요청

        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        // With an empty action, launchSource and captureTarget keep the values CameraState starts
        // with.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // Image actions give PHOTO_ONLY and video actions give VIDEO_ONLY. The capture
                // actions map to OTHER_APP_FOR_CAPTURE and the camera actions to
                // OTHER_APP_FOR_CAMERA, and any other action means NORMAL with BOTH.
                case MediaStore.ACTION_IMAGE_CAPTURE:
                    cameraModel.launchSource = com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.OTHER_APP_FOR_CAPTURE;
                    cameraModel.captureTarget = com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.PHOTO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA:
                    cameraModel.launchSource = com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.OTHER_APP_FOR_CAMERA;
                    cameraModel.captureTarget = com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.PHOTO_ONLY;
                    break;
                case MediaStore.ACTION_VIDEO_CAPTURE:
                    cameraModel.launchSource = com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.OTHER_APP_FOR_CAPTURE;
                    cameraModel.captureTarget = com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.VIDEO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_VIDEO_CAMERA:
                    cameraModel.launchSource = com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.OTHER_APP_FOR_CAMERA;
                    cameraModel.captureTarget = com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.VIDEO_ONLY;
                    break;
                default:
                    cameraModel.launchSource = com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.NORMAL;
                    cameraModel.captureTarget = com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.BOTH;
                    break;
            }

            // Logged only for a launch from another app.
            if (cameraModel.launchSource != com.pelrira.selfiefood.camera.camera.model.CameraState.LaunchSource.NORMAL) {
                // 다른 앱에서 호출된 경우
                EventLogger.logEvent("App", "launch", "Camera");
            }
        }
    }


    // 사용자에게 Fragment에 대한 UI를 보여줄 시점에 호출
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final Activity activity = getActivity();

        // Restores the three keys written by onSaveInstanceState: the saved filter, the
        // filterListVisibility boolean put back into the HDR flag, and the brightness float put
        // back into blurAmount.
        if (savedInstanceState != null) {
            boolean filterListVisibility = savedInstanceState.getBoolean("outState_filterListVisibility", false);
            float brightnessValue = savedInstanceState.getFloat("outState_brightnessValue");
            cameraModel.setCurrentFilter((FilterItem2)savedInstanceState.getSerializable("outState_foodFilterModel"));
            cameraModel.setHdrEnabled(filterListVisibility);
            cameraModel.blurAmount = brightnessValue;
        }

        rootView = inflater.inflate(R.layout.camera_take_fragment, container, false); // 카메라가 화면에 나오는 View
        View touchBlockingView = rootView.findViewById(R.id.take_touch_blocking_view); // 터치 차단 뷰

        // 테스트 빌드(개발 진행을 위한 디버그 가능한 버전)
        if (BuildTypeState.isTestBuild() && DebugSettings.getInstance().isShowFilterCtrl()) {
            // Created only in test builds with the filter-control setting on; otherwise debugPanel
            // stays null and BottomPanel receives null.
            debugPanel = new FilterPanelHolder(activity, rootView.findViewById(R.id.take_camera_debug_layout), cameraModel);
        }

        // 카메라로 보이는 화면
        previewPanel = new PreviewView(activity, (ViewGroup) rootView.findViewById(R.id.take_camera_preview_layout), cameraModel);
        secondaryPreview = new FocusOverlay(activity, rootView.findViewById(R.id.take_camera_preview_layout), cameraModel);
        // 상단 버튼 Layer
        topButtonsPanel = new TopBarController(activity, rootView.findViewById(R.id.take_top_buttons_layout), cameraModel);
        // 상단 more 버튼 Layer
        topMorePanel = new MorePanelController(activity, rootView.findViewById(R.id.take_top_more_layout), cameraModel);
        // 하단 버튼 Layer
        bottomPanel = new BottomPanel(activity, rootView.findViewById(R.id.take_bottom_btn_layout), cameraModel, debugPanel);
        // The blocking view is given to BottomPanel, and its listener consumes every touch so
        // views underneath receive none.
        bottomPanel.touchBlockingView = touchBlockingView;
        bottomPanel.touchBlockingView.setOnTouchListener(new ConsumeTouchListener2(bottomPanel)); // 터치를 소비해 아래 UI로 전달되지 않게 한다.

        agreementPanel = new AgreementPanel(activity, rootView.findViewById(R.id.take_agreement_layout), cameraModel); // 약관 동의 레이아웃
        filterInfoPanel = new FilterInfoPanel(activity, rootView.findViewById(R.id.take_filter_info_layout), cameraModel); // 필터 정보 레이아웃

        filterPowerBar = (PopupSeekBar) rootView.findViewById(R.id.take_filter_power); // 필터 강도를 설정하는 바
        // The strength bar runs from 0 to 100 and starts at full strength.
        filterPowerBar.setMax(100);
        filterPowerBar.setProgress(100);
        filterPowerBar.setOnSeekBarChangeListener(new FragmentStrengthPopup(this));


        geoButton = (ImageView) rootView.findViewById(R.id.take_camera_geo_btn);
        geoButton.setOnClickListener(new FragmentClickListener(this)); // 위치 버튼
        if (com.pelrira.selfiefood.camera.camera.model.CameraMode.TYPE_C == com.pelrira.selfiefood.camera.camera.model.CameraMode.detectPreviewType()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) geoButton.getLayoutParams();
            // In TYPE_C preview the geo button is lifted above the bottom bar by that bar's
            // height.
            lp.bottomMargin = com.pelrira.selfiefood.camera.camera.model.CameraMode.getBottomBarHeight();
        }

        // 노출도; 이미지 밝기
        cameraModel.exposureValue.asObservable().subscribe(FragmentCallbackA.of(this));

        return rootView;
    }

    // 필터 조절바를 닫는다.
    static void closeFilterPowerBar(CameraTakeFragment fragment) {
        fragment.cameraModel.setAdjustEnabled(false);
        fragment.filterPowerBar.setVisibility(View.INVISIBLE);
    }


    // Activity 생성 후 호출. 각 UI에 컨트롤러를 연결한다.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preview and focus overlay are given to the presenter before init, and every panel
        // receives the presenter only after init.
        cameraController.setPreviewView(previewPanel); // 컨트롤러와 UI간 상호작용에 필요한 변수와 인터페이스를 동기화
        cameraController.setFocusOverlay(secondaryPreview); // 컨트롤러와 UI간 상호작용에 필요한 변수와 인터페이스를 동기화

        cameraController.init(); // 컨트롤러 초기화

        previewPanel.setController(cameraController);
        if (previewPanel.surfaceView != null) {
            previewPanel.surfaceView.setVideoCtrl(videoController);
        }

        topButtonsPanel.setController(cameraController);
        topMorePanel.setController(cameraController);
        bottomPanel.setController(cameraController);
        agreementPanel.setController(cameraController);
        filterInfoPanel.setController(cameraController);

        // Null unless the debug panel was created in onCreateView.
        if (debugPanel != null) {
            debugPanel.setController(cameraController);
        }

        cameraController.getCameraUi().addListener(controllerListener);
        // Sent last, after every panel and this fragment's listener are registered, so all of them
        // receive the preview-start event.
        cameraController.getCameraUi().notifyPreviewStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker tracker = TrackerHolder.screenTracker;
        getActivity();
        ScreenTracker.trackResume();
        // The shader is chosen by whether the front camera is active.
        cameraModel.updateShader(cameraController.isFrontCamera()); // 전면 카메라 여부 반영

        previewPanel.onResume();
        bottomPanel.onResume();
        cameraController.onResume();

        // Without CAMERA permission the camera is not opened here; requestPermissionsIfNeeded asks
        // for it only after the agreement is accepted.
        if (cameraController.permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            cameraController.openCamera(FilterSettings.getInstance().getCameraId());
        }

        // Set false on resume and true on pause.
        cameraModel.flashing = false;
    }

    @Override
    public void onPause() {

        ScreenTracker tracker = TrackerHolder.screenTracker;
        getActivity();
        ScreenTracker.trackPause();

        cameraModel.flashing = true;

        // Saves the strength of every Filter-type item so it survives the pause.
        List<FilterItem2> currentFilterItems = cameraModel.filterManager.getItemsOfType(FilterItem2.CellType.Filter);
        for (FilterItem2 filter : currentFilterItems) {
            FilterSettings.getInstance().saveFilterPower(filter.filter);
        }

        cameraController.onPause();
        previewPanel.onPause();
        bottomPanel.onPause();
        topMorePanel.onPause();

        // The camera is released after the presenter and panels pause and before super.onPause.
        cameraController.releaseCamera();

        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreateView.
        outState.putSerializable("outState_foodFilterModel", cameraModel.getCurrentItem());
        outState.putBoolean("outState_filterListVisibility", cameraModel.isHdrEnabled());
        outState.putFloat("outState_brightnessValue", cameraModel.blurAmount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bottomPanel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraController.onDestroy();
    }

    /**
     * Checks in a fixed priority order: more layer, filter info, video recording, countdown,
     * strength bar, filter list. The first match is undone and logged and returns true; false
     * means nothing was open, so the caller handles the back press.
     */
    public final boolean handleBackPress() {
        if (cameraModel.aeLock.getValue()) {
            cameraModel.aeLock.setValue(false);
            EventLogger.logEvent("Camera", "hwback", "moreLayer");
            return true;
        }
        if (filterInfoPanel.isShown()) {
            filterInfoPanel.hide();
            EventLogger.logEvent("Camera", "hwback", "filterInfoLayer");
            return true;
        }
        if (cameraModel.uploading) {
            cameraController.cancelVideoRecord();
            EventLogger.logEvent("Camera", "hwback", "videoCancel");
            return true;
        }
        // A positive exposureIndex is treated as a running countdown and cancelled.
        if (cameraModel.exposureIndex > 0) {
            cameraController.cancelCountdown();
            EventLogger.logEvent("Camera", "hwback", "timerCancel");
            return true;
        }
        if (cameraModel.isAdjustEnabled()) {
            cameraModel.setAdjustEnabled(false);
            cameraController.getCameraUi().notifyFilterStateChanged();
            EventLogger.logEvent("Camera", "hwback", "filterPowerClose");
            return true;
        }
        if (cameraModel.isHdrEnabled()) {
            cameraModel.setHdrEnabled(false);
            cameraController.getCameraUi().notifyFilterSelected();
            EventLogger.logEvent("Camera", "hwback", "filterListClose");
            return true;
        }
        return false;
    }

    public final void requestPermissionsIfNeeded() {
        // Permissions are requested only after the agreement has been accepted.
        if (SeasonManager.getInstance().isAgreementAccepted()) {
            ViewUtils.requestPermission(FragmentCallbackB.of(this));
        }
    }

    // 볼륨 키로 촬영: 사진 모드면 촬영, 영상 모드면 타이머 취소 또는 녹화
    public static void takeByVolumeKey(CameraTakeFragment fragment) {
        EventLogger.logEvent("Camera", "take", "volume");
        // In photo mode the picture is taken. Otherwise nothing happens when the launch allows
        // photos only.
        if (fragment.cameraModel.captureMode.getValue() == com.pelrira.selfiefood.camera.camera.model.CameraState.RecordMode.PHOTO) {
            fragment.cameraController.getCameraUi().takePicture();
        } else if (fragment.cameraModel.captureTarget != com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode.PHOTO_ONLY) {
            // A running countdown is cancelled instead of starting a recording.
            if (fragment.cameraModel.exposureIndex > 0) {
                fragment.cameraController.cancelCountdown();
            } else {
                // Asks for RECORD_AUDIO, with the result handled by FragmentCallbackC, then starts
                // recording if the presenter allows it.
                fragment.cameraController.permissionHelper.request(Manifest.permission.RECORD_AUDIO).subscribe(FragmentCallbackC.of(fragment));
                if (fragment.cameraController.canStartVideoRecord()) {
                    fragment.cameraController.startVideoRecord();
                }
            }
        }
    }

    // 녹음 권한이 거부되면 안내 다이얼로그를 띄운다.
    static void onRecordAudioPermissionResult(CameraTakeFragment fragment, Boolean granted) {
        // Nothing happens when permission is granted. granted is unboxed, so it must not be null.
        if (!granted) {
            PermissionUtils.showPermissionDialog(fragment.getActivity(), Manifest.permission.RECORD_AUDIO, false);
        }
    }
}
