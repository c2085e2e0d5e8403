/*
 * Serves a mixed list, deciding each position's cell type by whether the item is a
 * UnifiedNativeAd. Wallpaper cells are created and filled by a private SimpleRecyclerAdapter whose
 * own list stays empty, so it acts only as a cell factory and binder. Ad cells are inflated here
 * and span every column of the staggered grid. The list is the caller's own, so changes to it need
 * the usual notify calls.
 */
package best.hd.wood.wallpapers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Popular wallpapers with native ad cells among them. A Model_Walls item is the wallpaper cell of
 * SimpleRecyclerAdapter; a UnifiedNativeAd item is a full-width cell showing the ad's headline.
 * A tap on either cell's card calls the listener with the adapter position.
 */
public class PopularRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RESIM = 1;
    private static final int TYPE_REKLAM = 2;

    private List<Object> model_list;
    /**
     * Its list is empty and is never shown; only its onCreateViewHolder and resmiYukle are used.
     */
    private SimpleRecyclerAdapter hucreler;
    private DetailsAdapterListener onClickListener;

    /**
     * The argument order is height, then width, as for SimpleRecyclerAdapter.
     */
    public PopularRecyclerAdapter(List<Object> model_list, int height, int width, DetailsAdapterListener onClickListener) {
        this.model_list = model_list;
        // height and width go to the delegate unchanged, so wallpaper cells are sized exactly as
        // in SimpleRecyclerAdapter.
        this.hucreler = new SimpleRecyclerAdapter(new ArrayList<Model_Walls>(), height, width);
        this.onClickListener = onClickListener;
    }

    public interface DetailsAdapterListener {
        void onClick(View v, int position);

        void onLongClick(View v, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that isn't an ad counts as a wallpaper, so the list may hold only Model_Walls
        // or UnifiedNativeAd, or the cast in onBindViewHolder throws.
        return model_list.get(position) instanceof UnifiedNativeAd ? TYPE_REKLAM : TYPE_RESIM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_REKLAM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_populer, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spanning every column needs a StaggeredGridLayoutManager on the list.
            layoutParams.setFullSpan(true);
            v.setLayoutParams(layoutParams);
            // ViewHolder is abstract, so an empty subclass holds the inflated ad view.
            holder = new RecyclerView.ViewHolder(v) { };
        } else {
            holder = hucreler.onCreateViewHolder(parent, TYPE_RESIM);
        }
        // Set once per holder at creation, and it covers both cell types.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after the list changes; it
                // is -1 (NO_POSITION) if the item was removed.
                onClickListener.onClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = model_list.get(position);
        if (item instanceof UnifiedNativeAd) {
            // The ad cell reuses the loadingyazi text view for the headline.
            TextView baslik = holder.itemView.findViewById(R.id.loadingyazi);
            baslik.setText(((UnifiedNativeAd) item).getHeadline());
        } else {
            hucreler.resmiYukle(holder, (Model_Walls) item);
        }
    }

    @Override
    public int getItemCount() {
        // Counts ads and wallpapers together, so positions passed to the listener include ad
        // cells.
        return model_list.size();
    }
}
