/*
 * Wraps another list adapter and forwards view creation, binding and item count to it, so the
 * wrapper shows exactly the inner adapter's rows. The constructor subscribes to the inner
 * adapter's full-change notifications and repeats them on the wrapper. The nested options class
 * only carries an adapter until build creates a wrapper around it.
 */
package b.app.core.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter, delegating to it and refreshing when its data changes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdapterBuilder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Every call is forwarded to this adapter; it is a raw type, so any holder type passes.
    public final RecyclerView.Adapter adapter;

    public AdapterBuilder(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Only onChanged is overridden, so only a full data change on the inner adapter is
        // repeated here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public static class AdapterBuilderOptions {
        public final RecyclerView.Adapter adapter;

        public AdapterBuilderOptions(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public static AdapterBuilderOptions with(Context context, RecyclerView.Adapter adapter) {
            return new AdapterBuilderOptions(adapter);
        }

        /**
         * Each call makes a new wrapper, and each wrapper registers one more observer on the same
         * inner adapter.
         */
        public AdapterBuilder build() {
            return new AdapterBuilder(adapter);
        }
    }
}
