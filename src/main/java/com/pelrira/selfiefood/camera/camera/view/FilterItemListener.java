/*
 * Handles filter-panel events for BottomPanel. Click and long click both apply the filter through
 * the camera UI, the item button opens filter management, and refresh notifies a filter change.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.filter.activity.FilterManagementActivity;

import unnamed.FilterItem2;
import unnamed.FilterPanel;
import unnamed.FilterSettings;

final class FilterItemListener implements FilterPanel.FilterPanelListener {
    final BottomPanel owner;

    FilterItemListener(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(FilterItem2 filterItem) {
        // Click and long click share the same steps: sound on, grid hidden, then the filter is
        // applied.
        owner.cameraModel.sound = true;
        owner.cameraModel.gridVisible = false;
        owner.controller.getCameraUi().onFilterClicked(filterItem, false); // 필터 선택시 카메라 미리보기 변화 UI 갱신
    }

    @Override
    public final void onItemLongClick(FilterItem2 filterItem) {
        owner.cameraModel.sound = true;
        owner.cameraModel.gridVisible = false;
        owner.controller.getCameraUi().onFilterClicked(filterItem, false);
    }

    @Override
    public final void onItemButtonClick(FilterItem2 filterItem) {
        // Both new marks are cleared and the list is redrawn before the management screen opens.
        filterItem.selected = false;  // 선택된 필터를 선택되지 않은 상태로 변경
        FilterSettings.getInstance().setFilterManageNewMark(false);
        owner.filterAdapter.notifyDataSetChanged(); // 리스트 갱신
        FilterSettings.getInstance().setFilterButtonNewMark(false);
        FilterManagementActivity.start(owner.activity, "Camera"); // 필터 관리 화면 실행
        // Called right after start so the enter-from-bottom and fade-out animations apply to that
        // transition.
        owner.activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out); // 애니메이션 추가
    }

    @Override
    public final void onRefresh() {
        owner.controller.getCameraUi().notifyFilterChanged();
    }
}
