/*
 * Shows a sliding sheet of share targets for one file. newInstance stores the URI string and the
 * video flag as arguments, and onCreateView reads them back to build a ShareIconsView on the
 * inflated layout. The fragment serves as the DoubleScrollLayout's listener and forwards scrolls
 * and flings to its ScrollView. It removes itself when the layout reports onExpanded.
 */
package unnamed;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.DoubleScrollLayout;

public final class ShareFragment extends Fragment implements DoubleScrollLayout.DoubleScrollListener {
    private ScrollView scrollView;
    private DoubleScrollLayout doubleScrollLayout;
    private View visibleLayout;
    private ShareIconsView shareIconsView;

    /**
     * The URI must be non-null because toString is called on it.
     */
    public static ShareFragment newInstance(Uri uri, boolean isVideo) {
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareFragmentShareFile", uri.toString());
        bundle.putBoolean("shareFragmentContentType", isVideo);
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.photoend_share_fragment, viewGroup, false);
        String str = "";
        boolean isVideo = false;
        Bundle arguments = getArguments();
        // The defaults are kept only when the fragment was created without arguments, that is, not
        // through newInstance.
        if (arguments != null) {
            str = arguments.getString("shareFragmentShareFile");
            isVideo = arguments.getBoolean("shareFragmentContentType");
        }
        this.shareIconsView = new ShareIconsView(getActivity(), inflate, Uri.parse(str), isVideo);
        this.scrollView = (ScrollView) inflate.findViewById(R.id.photoend_share_etc_scroll_view);
        this.visibleLayout = inflate.findViewById(R.id.photoend_share_etc_visible_layout);
        this.doubleScrollLayout = (DoubleScrollLayout) inflate.findViewById(R.id.double_scroll_layout);
        this.doubleScrollLayout.setDoubleScrollListener(this);
        this.doubleScrollLayout.resetTopMargin(0.5f);
        // This passes 0 here and 4 in onSlideCancelled, the values of View.VISIBLE and
        // View.INVISIBLE, to the same background view.
        AlphaAnimationUtils.setVisibleWithFade(inflate.findViewById(R.id.photoendl_share_etc_background), 0, false);
        return inflate;
    }

    /**
     * Valid only after onCreateView has assigned doubleScrollLayout.
     */
    public final void onBackPressed() {
        this.doubleScrollLayout.settleToBottom();
    }

    /**
     * Only the vertical delta is forwarded; the horizontal one is ignored.
     */
    @Override
    public final void scrollBy(int i, int i2) {
        this.scrollView.scrollBy(0, i2);
    }

    @Override
    public final int getScrollY() {
        return this.scrollView.getScrollY();
    }

    @Override
    public final void fling(int i) {
        this.scrollView.fling(i);
    }

    /**
     * This is the view the DoubleScrollLayout receives as the one that slides.
     */
    @Override
    public final View getSlidingView() {
        return this.visibleLayout;
    }

    @Override
    public final void onSlideCancelled() {
        AlphaAnimationUtils.setVisibleWithFade(getView().findViewById(R.id.photoendl_share_etc_background), 4, false);
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state, where commit would throw IllegalStateException.
     */
    @Override
    public final void onExpanded() {
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
