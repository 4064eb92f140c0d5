/*
 * RecyclerView adapter listing save-route choices. Each row shows the route's directory path and a
 * check image, which is selected when the row's route equals the route currently stored in
 * AppSettings. addRoute appends without notifying the adapter. getRouteAt lets tap handling map a
 * row position back to its route.
 */
package com.pelrira.selfiefood.camera.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;

public final class SaveRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row order follows the order of addRoute calls, and duplicate routes are kept as separate
     * rows.
     */
    private final List<SaveRouteType> routes = new ArrayList<>();


    static final class SaveRouteViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkImageView;
        private TextView locationTextView;

        public SaveRouteViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.save_route_item_layout, parent, false));

            checkImageView = (ImageView)itemView.findViewById(R.id.check_imageview);
            // Every row's check image is made visible once at creation, so bind only toggles its
            // selected state.
            checkImageView.setVisibility(View.VISIBLE);
            locationTextView = (TextView)itemView.findViewById(R.id.location_textview);
        }

        public final void bind(SaveRouteType route, boolean isTarget) {
            checkImageView.setSelected(isTarget);
            // The label is the full directory path from SaveRouteDirectory, not just a display
            // name.
            locationTextView.setText(SaveRouteDirectory.getRouteDirectory(route));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SaveRouteViewHolder viewHolder = (SaveRouteViewHolder)holder;
        SaveRouteType route = routes.get(position);
        // Selection is read again from AppSettings on every bind, so notifyDataSetChanged after
        // setSaveRoute is enough to move the check mark.
        viewHolder.bind(route, AppSettings.getInstance().getSaveRoute() == route);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new SaveRouteViewHolder(parent);
    }

    @Override
    public final int getItemCount() {
        return routes.size();
    }

    public final void addRoute(SaveRouteType route) {
        routes.add(route);
    }

    public final SaveRouteType getRouteAt(int position) {
        // A position at or past the end returns null instead of throwing. Callers check for null
        // before using the result.
        if (position >= routes.size()) {
            return null;
        }
        return routes.get(position);
    }

}
