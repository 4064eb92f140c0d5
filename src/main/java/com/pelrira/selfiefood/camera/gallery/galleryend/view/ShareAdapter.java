/*
 * Binds the edit state's effects list to the share row: one row per element, each showing the icon
 * of a ShareChannel as the row background.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.EditState;
import unnamed.ShareChannel;

public final class ShareAdapter extends RecyclerView.Adapter {
    protected static final Logger LOG = LoggerFactory.DEFAULT;
    private Context context;
    private EditState state;

    public ShareAdapter(Context context, EditState state) {
        this.context = context;
        this.state = state;
    }

    @Override
    public final int getItemCount() {
        // The count is read live from the state, so callers must call notifyDataSetChanged after
        // the list changes, as ShareCallbackAdapter does.
        return this.state.getEffects().size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photoend_bottom_share_list_item, parent, false));
    }

    final class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ShareViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.share_item_view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        // Every element must be a ShareChannel or this cast throws. ShareItemClickListener reads
        // the same list by position, so a tapped row maps to the channel it shows.
        ShareChannel item = (ShareChannel) this.state.getEffects().get(position);
        viewHolder.icon.setBackgroundResource(item.iconRes);
    }
}
