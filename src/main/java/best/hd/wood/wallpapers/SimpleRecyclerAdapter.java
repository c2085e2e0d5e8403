/*
 * Feeds a grid of wallpaper thumbnails with full-width premium offer rows mixed in for items whose
 * type is 0. getItemViewType picks the row kind per item, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder loads an image only for wallpaper rows, through resmiYukle. Each
 * wallpaper cell is a third of the given width, and its height follows the given height-to-width
 * ratio. That one size drives both the cell layout and the requested image size.
 * RecyclerTouchListener is attached separately and turns taps and long presses over a row into
 * ClickListener callbacks with that row's position.
 */
package best.hd.wood.wallpapers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Compared with Model_Walls.getType(), and any type other than 0 is shown as a wallpaper cell.
     */
    private static final int TYPE_REKLAM = 0;
    private static final int TYPE_RECYCLER = 1;

    List<Model_Walls> model_list;
    /**
     * Reference size from the constructor, used only to derive cell dimensions. Width must be
     * non-zero for the ratio to be a number.
     */
    private int width;
    private int height;

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        public ImageView resim;
        public TextView loading; //Loadingtext View
        public ImageView premium;





        public ViewHolder(View v) {
            super(v);
            double height_orani = height ;
            double width_orani = width;

            // Same cell size as in resmiYukle. width/3 is integer division, so width 1080 and
            // height 1920 give 1920/1080*360 = 640.
            height_orani = height_orani / width_orani * (width/3) ;

            double width_ = width;
            width_ /= 3;

            card_view = v.findViewById(R.id.popular_card_view);
            card_view.setCardElevation(12);
            resim = v.findViewById(R.id.person_photo);
            loading = v.findViewById(R.id.loadingyazi);
            ViewGroup.LayoutParams params = loading.getLayoutParams();
            // The same height as the image cell.
            params.height = (int) height_orani;
            resim.getLayoutParams().width = (int) width_; //Boyutlar görsel için!
            resim.getLayoutParams().height = (int) height_orani;
            card_view.getLayoutParams().width = (int) width_; //Boyutlar görsel için!
            card_view.getLayoutParams().height = (int) height_orani;
            premium = v.findViewById(R.id.premium);




        }
    }
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public class ReklamType extends RecyclerView.ViewHolder {

        Button abone;

        public ReklamType(View v) {
            super(v);
            abone = v.findViewById(R.id.abonelikrcbutton);

        }

    }

    /**
     * The arguments come height first, then width, which is the reverse of the field order.
     */
    public SimpleRecyclerAdapter(List<Model_Walls> model_list, int height, int width) {
        this.height =  height;
        this.width  = width;
        this.model_list = model_list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TYPE_REKLAM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_premiumonerisi, parent, false);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // In a staggered grid the offer row spans every column instead of taking one cell.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams mlayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    mlayoutParams.setFullSpan(true);
                }

                // Creating the ReklamType object
                // and returning from this function.
                return new ReklamType(v);
            case TYPE_RECYCLER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_populer, parent, false);

                // Creating a ViewHolder and
                // returning from this function
                return new ViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Model_Walls item_ = model_list.get(position);

        // Offer rows need no binding, because their content comes from the inflated layout.
        if (item_!=null && item_.getType() != TYPE_REKLAM) {
            resmiYukle(holder, item_);
        }
    }

    /**
     * Loads the item's thumbnail into a wallpaper cell at the cell size, with the premium badge
     * when the item is an editor's pick. PopularRecyclerAdapter binds its wallpaper cells here too.
     */
    void resmiYukle(final RecyclerView.ViewHolder holder, Model_Walls item_) {

            double height_orani = height ;
            double width_orani = width;


            // Width 1000 and height 1800 give width/3 = 333 (integer), then 1800/1000*333 = 599.4,
            // cast to 599. width_ below is 333.33, cast to 333.
            height_orani = height_orani / width_orani * (width/3) ;

            double width_ = width;



            width_ /= 3;







            String link = item_.getLink();

            String platform = "";

            // Links from recognised image hosts are rewritten to ask for a smaller picture. For
            // the first host, the cell width and height are appended to the text before "540x720".
            // For the second, the height parameter is replaced by the cell height. For the last
            // two, the fixed small-size suffix is kept. Any other link loads unchanged.
            if (link.contains("unsplash.com")) {
                platform = link.split("540x720")[0] + (int) width_ + "x" + (int) height_orani;
            } else if (link.contains("pexels.com")) {
                platform = link.split("\\&h=")[0] + "&h=" + (int) height_orani;
            }
            else if (link.contains("pixabay.com")) {
                platform = link.split("\\__340.jpg")[0] + "__340.jpg";
            }
            else if (link.contains("oyunadam.com")) {
                platform = link.split("\\_kucuk.jpg")[0] + "_kucuk.jpg";
            }

            else{
                platform = item_.getLink();
            }


            // An editor value of "0" hides the badge but keeps its space, and any other value
            // shows it. Both branches set visibility because holders are reused.
            if (item_.getEditor().equals("0")) {
                ((ViewHolder) holder).premium.setVisibility(View.INVISIBLE);


            } else {
                ((ViewHolder) holder).premium.setVisibility(View.VISIBLE);

            }








            // Glide shows a tenth-size thumbnail first, decodes at the cell size set by override,
            // and caches the downloaded original data on disk.
            Glide.with(((ViewHolder)holder).resim.getContext()).load(platform)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            .thumbnail(0.1f)
                    .override((int) width_,(int) height_orani)
                    .into(((ViewHolder) holder).resim);










    }

    @Override
    public int getItemCount() {
        return model_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Model_Walls temp = model_list.get(position);
        if(temp.getType() != TYPE_REKLAM)
        {
            return TYPE_RECYCLER ;
        }
        else
            return TYPE_REKLAM;
    }
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up is what makes onInterceptTouchEvent report a click.
                    return true;
                }

                // Long presses are reported from this callback itself, using the row under the
                // press point.
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so the RecyclerView keeps scrolling and child views still get the
            // touch.
            return false;        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
    }
}
