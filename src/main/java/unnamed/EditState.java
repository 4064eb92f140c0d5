/*
 * Mutable model of the gallery edit screen. It holds the item list and the selection, the blur
 * toggle and lock, the processing flag, the current edit mode, the filter, lux and blur settings,
 * the crop and rotation, and the preview bitmap loaded by LoadTask. Several setters also write
 * process-wide static values in BlurSettings and FoodFilters, so reset and setBlurParam change
 * global renderer state as well as this object.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bumptech.glide.RequestManager;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import java.util.ArrayList;

public final class EditState implements SelectionState {
    /**
     * The list instance is never replaced; setItems copies into it, so any reference returned by
     * getItems stays valid.
     */
    private ArrayList<MediaItem> items = new ArrayList();
    private ArrayList<ShareChannel> effects = new ArrayList<>();

    private int selectedIndex;
    private MediaItem selectedItem;

    private boolean blurEnabled;
    private boolean blurLocked;
    public ObservableValue<Boolean> blurToggle = ObservableValue.create(false);

    private boolean processing;
    private boolean shareEtcVisible;
    private boolean changed;

    private EditState.EditMode mode;

    private BlurParams blurParam;
    private FilterItem2 filterState;
    private int luxValue;
    private boolean adjusted;

    private Rect cropRect;
    private int rotation;

    public Matrix transformMatrix;
    public boolean matrixChanged;

    public boolean skipExif;

    public boolean showOriginal;

    public boolean hasSelection;
    public boolean visible;

    private Bitmap previewBitmap;
    public RequestManager imageLoader;
    private boolean autoEnabled;
    public FilterMenu busy;

    /**
     * Defaults match what reset produces for the mode, filter, lux and blur fields, but unlike
     * reset the constructor leaves the static BlurSettings values alone.
     */
    public EditState() {
        mode = EditState.EditMode.FILTER_MODE;
        filterState = new FilterItem2();
        luxValue = 0;
        blurParam = new BlurParams();
        adjusted = false;

        skipExif = false;
        showOriginal = false;

        hasSelection = false;
        visible = true;

        autoEnabled = true;

        // The FilterMenu is built with false and rebuilt at once, so it is usable as soon as the
        // state exists.
        busy = new FilterMenu(false);
        busy.rebuild();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    /**
     * Clears the list and then adds the new items, so passing getItems() itself would empty the
     * list before the copy.
     */
    public void setItems(ArrayList<MediaItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
    }

    public ArrayList<MediaItem> getItems() {
        return this.items;
    }

    /**
     * The cached selectedItem is updated only when the index is in range. For example, index 5
     * with 3 items stores 5 but keeps the previously cached item.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if (selectedIndex < items.size()) {
            this.selectedItem = this.items.get(selectedIndex);
        }
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Reads by index rather than from the cache, so after the list changes it returns whatever now
     * sits at that position, or null when the list is empty or the index is past its end.
     */
    public MediaItem getSelectedItem() {
        return !this.items.isEmpty() && selectedIndex < items.size() ? this.items.get(selectedIndex) : null;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    public void setBlurLocked(boolean blurLocked) {
        this.blurLocked = blurLocked;
    }

    public boolean isBlurLocked() {
        return this.blurLocked;
    }

    public void setShareEtcVisible(boolean shareEtcVisible) {
        this.shareEtcVisible = shareEtcVisible;
    }

    public boolean isShareEtcVisible() {
        return this.shareEtcVisible;
    }

    public void setEffects(ArrayList<ShareChannel> effects) {
        this.effects = effects;
    }

    public ArrayList<ShareChannel> getEffects() {
        return this.effects;
    }

    public void markChanged(boolean changed) {
        this.changed = true;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Compares the stored index with the cached item's current position. If items [A,B] with B at
     * index 1 become [B,A], indexOf gives 0 and this returns true. If B was removed, indexOf gives
     * -1, which also differs from the stored index.
     */
    public boolean hasSelectionChanged() {
        int index = items.indexOf(selectedItem);
        return selectedIndex != index;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Follows the cached item to its new position after a list update and falls back to index 0
     * when it is gone. For example, C at index 2 in [A,B,C] followed by a new list [C,A] selects
     * index 0.
     */
    public void resetSelection() {
        int index = items.indexOf(selectedItem);
        if (index == -1) {
            index = 0;
        }

        this.setSelectedIndex(index);
    }

    public boolean isEmpty() {
        return this.items.size() == 0;
    }

    /**
     * Requests are ignored while blur is locked; otherwise the observable is flipped, which
     * notifies its observers.
     */
    public void toggleBlur() {
        if (!blurLocked) {
            boolean enabled = !blurToggle.getValue();
            blurToggle.setValue(enabled);
        }
    }

    /**
     * Restores filter mode and an empty filter, and sets every FoodFilters type's secondaryAlpha
     * back to 1.0 because those values live on the shared enum constants and outlast any single
     * session.
     */
    public void reset() {
        this.mode = EditState.EditMode.FILTER_MODE;
        this.filterState = new FilterItem2();
        FoodFilters.FilterType[] filterTypes = FoodFilters.FilterType.values();
        int length = filterTypes.length;

        for (int i = 0; i < length; ++i) {
            FoodFilters.FilterType filterType = filterTypes[i];
            filterType.secondaryAlpha = 1.0F;
        }
        BlurSettings.contrast = 1.0F;
        this.luxValue = 0;
        BlurSettings.offsetY = 0.0F;
        BlurSettings.rotationScale = 1.0F;
        this.blurParam = new BlurParams();
        // The blur scale is zeroed before the new BlurParams are pushed, so the global blur
        // settings start from a neutral scale.
        BlurSettings.setBlurScale(0.0F);
        this.setBlurParam(this.blurParam);
    }

    /**
     * True when any of the filter, the lux value or the blur mode differs from its default; the
     * crop, the rotation and the filter strength are not checked.
     */
    public boolean hasEdits() {
        return filterState.filter != FoodFilters.FilterType._FILTER_no_filter || luxValue != 0 || blurParam.mode != BlurMode.OFF;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public Bitmap getPreviewBitmap() {
        return this.previewBitmap;
    }

    @Override
    public FilterItem2 getCurrentItem() {
        return this.filterState;
    }

    public void setFilterState(FilterItem2 filterState) {
        this.filterState = filterState;
    }

    public BlurParams getBlurParam() {
        return this.blurParam;
    }

    /**
     * Stores the params here and also in the static BlurSettings, so the renderer's blur changes
     * with every call.
     */
    public void setBlurParam(BlurParams blurParam) {
        this.blurParam = blurParam;
        BlurSettings.setBlurParam(blurParam);
    }

    public EditState.EditMode getMode() {
        return this.mode;
    }

    public void setMode(EditState.EditMode mode) {
        this.mode = mode;
    }

    public boolean isBlurEnabled() {
        return this.blurEnabled;
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public int getLuxValue() {
        return this.luxValue;
    }

    public void setLuxValue(int luxValue) {
        this.luxValue = luxValue;
    }

    public boolean isAdjusted() {
        return this.adjusted;
    }

    public void markAdjusted(boolean adjusted) {
        this.adjusted = true;
    }

    public void clearAutoEnabled(boolean autoEnabled) {
        this.autoEnabled = false;
    }

    public enum EditMode {
        FILTER_MODE,
        LUX_MODE,
        BLUR_MODE
    }
}
