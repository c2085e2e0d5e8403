/*
 * Binds Model_Kategori items to cards whose image and card size come from the screen width.
 * RecyclerTouchListener turns taps and long presses on rows into ClickListener callbacks that
 * carry the row's adapter position. The adapter keeps the owner's list by reference, so it shows
 * changes after notifyDataSetChanged.
 */
package best.hd.wood.wallpapers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class Kategoriler_RecyclerAdapter extends RecyclerView.Adapter<Kategoriler_RecyclerAdapter.ViewHolder> {

    /**
     * Shared with the owning fragment, not copied.
     */
    List<Model_Kategori> model_list;
    int width, height;
    Context context;

    /**
     * Only width is used in the sizing shown here; height is stored but not read.
     */
    public Kategoriler_RecyclerAdapter(List<Model_Kategori> model_list, int height, int width) {
        this.model_list = model_list;
        this.width = width;
        this.height = height;
    }
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView kategori;
        public TextView reklam;
        public CardView card_view;
        public ImageView resim;

        public ViewHolder(View itemView) {
            super(itemView);

            // The card height is 210/500 of the screen width; for example a width of 1080 gives
            // 453.6, truncated to 453 px.
            double hg = width / 500.0 * 210.0; // kart yüksekliği, genişliğin 210/500 oranı
            card_view = itemView.findViewById(R.id.card_view);
            card_view.setCardElevation(12);
            reklam = itemView.findViewById(R.id.reklam);
            resim = itemView.findViewById(R.id.person_photo);
            kategori = itemView.findViewById(R.id.kategori);

            resim.getLayoutParams().width = width;
            int hgint =  (int) hg;
            resim.getLayoutParams().height = hgint;
            card_view.getLayoutParams().width = width;
            card_view.getLayoutParams().height = hgint;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_kategori, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.kategori.setText(model_list.get(position).getIsim());
        // A link of "0" hides the reklam label; any other link shows it, matching the entries that
        // open the store on tap.
        if(model_list.get(position).getLink().equals("0"))
            holder.reklam.setVisibility(View.INVISIBLE);
        else
            holder.reklam.setVisibility(View.VISIBLE);

        // Glide first shows a 10% thumbnail, decodes to ARGB_8888 and caches the original
        // downloaded data on disk.
        Glide.with(holder.resim.getContext()).load(model_list.get(position).getResim()).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.DATA).thumbnail(0.1f).into( holder.resim);
    }


    @Override
    public int getItemCount() {
        return model_list.size();
    }

    public static interface ClickListener{
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener){

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e){
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if(child != null && clickListener != null){
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is offered to the detector, but only a completed tap triggers onClick.
            // Returning false lets the RecyclerView go on handling scrolls.
            if(child != null && clickListener != null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e){

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept){

        }
    }
}
