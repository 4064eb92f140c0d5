package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Subclasses fill the item view from one data element in bind.
 */
public abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {
    public BindingViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void bind(T data);

}
