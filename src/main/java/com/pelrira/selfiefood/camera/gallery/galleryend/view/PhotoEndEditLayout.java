/*
 * Photo edit layout that shows the edited photo through a GLSurfaceView driven by a
 * FilterRenderer, with an ImageView carrying the same preview bitmap and serving as the touch
 * listener's target view. The GL view is set up for ES 2 with an RGBA 8888 surface and a 16-bit
 * depth buffer, and renders only on request. It is hidden until bindModel hands the renderer a
 * preview bitmap. GalleryEndEditLayout reaches it through the EndEditView methods to attach touch
 * handling, switch filters, redraw and clear.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.EditListenerHub;
import unnamed.EditState;

public class PhotoEndEditLayout extends FrameLayout implements EndEditView
{
    GLSurfaceView glSurfaceView;

    private ImageView previewImageView;

    public FilterRenderer renderer;

    FilterRenderer.OnPreviewReadyListener renderCallback;

    public PhotoEndEditLayout(Context context)
    {
        super(context);

        // Inflating straight into this layout makes the children available to findViewById in
        // init.
        inflate(getContext(), R.layout.photoend_edit_layout, this);

        init();
    }

    public PhotoEndEditLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.photoend_edit_layout, this);

        init();
    }

    private void init()
    {
        previewImageView = (ImageView) findViewById(R.id.photoend_center_edit_image_view);
        previewImageView.setVisibility(View.INVISIBLE);

        glSurfaceView = (GLSurfaceView) findViewById(R.id.photoend_surface_view);
        glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        glSurfaceView.setVisibility(View.VISIBLE);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // The renderer is set before the render mode, since GLSurfaceView accepts setRenderMode
        // only once a renderer exists.
        renderer = new FilterRenderer(glSurfaceView);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
        // The surface stays hidden after setup; bindModel is what makes it visible.
        glSurfaceView.setVisibility(View.INVISIBLE);
        glSurfaceView.getHolder().addCallback(new EditSurfaceCallback(this));
    }

    EditState model;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public final void requestRender()
    {
        // The redraw request is queued on the GL thread as a RequestRenderRunnable.
        glSurfaceView.queueEvent(new RequestRenderRunnable(this));
    }

    /**
     * The GL view and the preview image get the same height.
     */
    public void setCtrlsHeight(int height)
    {
        glSurfaceView.getLayoutParams().height = height;
        previewImageView.getLayoutParams().height = height;
    }

    @Override
    public FilterRenderer getPhotoEndGLSurfaceRenderer() {
        return renderer;
    }

    public SurfaceView getSurfaceView() {
        return null;
    }

    public ImageView getTouchListenerCtrl()
    {
        return previewImageView;
    }

    BottomShareTouchListener touchListener;

    /**
     * Touch handling is attached only in FILTER_MODE and LUX_MODE. The listener is built once and
     * reused, so later calls keep the activity, controller and model from the first call.
     */
    @Override
    public final void attachTouchListener(final Activity activity, final EditState model, final EditListenerHub controller, final View target)
    {
        if(model.getMode() == EditState.EditMode.FILTER_MODE || model.getMode() == EditState.EditMode.LUX_MODE)
        {
            if(touchListener == null)
            {
                touchListener = new BottomShareTouchListener(activity, controller, model);
                touchListener.targetView = getTouchListenerCtrl();
            }

            target.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void setFilter(Activity activity, final FoodFilters.FilterType filter)
    {
        renderer.setFilter(activity, filter);
    }

    @Override
    public final void bindModel(EditState model, FilterRenderer.OnPreviewReadyListener readyListener)
    {
        // Old textures are released before the new preview bitmap reaches both the image view and
        // the renderer; the listener is told when the preview is ready.
        getPhotoEndGLSurfaceRenderer().releaseTextures();
        previewImageView.setImageBitmap(model.getPreviewBitmap());

        glSurfaceView.setVisibility(View.VISIBLE);

        this.model = model;
        this.renderCallback = readyListener;
        getPhotoEndGLSurfaceRenderer().setPreviewImage(model.getPreviewBitmap(), renderCallback);
    }

    @Override
    public final void clearRender()
    {
        // Hiding is posted 100 ms later through HideRunnable, while the preview bitmap is cleared
        // at once.
        glSurfaceView.postDelayed(new HideRunnable(this), 100);
        previewImageView.setImageBitmap(null);
    }

    @Override
    public final void onPause()
    {

    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void release()
    {
    }

}
