/*
 * A RecyclerView grid of local image files is filled from a list of Model_Downloaded items. Each
 * cell is a third of the screen width, and its height is scaled by the screen's height-to-width
 * ratio. The ViewHolder fixes the sizes of the card, image and loading text when it is created.
 * onBindViewHolder then only loads the file at each position into the image with Glide, decoded at
 * that same size. Taps on the delete icon and on the card both go to
 * DetailsAdapterListener.onClick with the adapter position. The listener tells them apart by the
 * clicked view.
 */
package best.hd.wood.wallpapers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class Adapter_Downloaded extends RecyclerView.Adapter<Adapter_Downloaded.ViewHolder> {

    /**
     * The adapter keeps the list reference it was given and reads it on every bind and count.
     * Changes made to that list outside the adapter need a matching notify call.
     */
    List<Model_Downloaded> model_list = null;
    /**
     * These are screen dimensions in pixels. All cell sizes are derived from them.
     */
    int width,height;



    public DetailsAdapterListener onClickListener;

    /**
     * The argument order is height before width (h, wi), the reverse of the field declaration
     * order.
     */
    public Adapter_Downloaded(List<Model_Downloaded> model_list, DetailsAdapterListener onClickListener , int h , int wi) {
        this.model_list = model_list;
        this.width = wi;
        this.height=h;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_downloaded, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

    }



    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        // Cell height = height / width * (width / 3). For 1080 x 1920 this is 1920/1080 * 360 =
        // 640. width / 3 is integer division.
        int oran = (int) ((double) height / width * (width / 3));

        // The image is loaded straight from the file path stored in the model.
        // DiskCacheStrategy.DATA caches the source data, and override decodes the image at the
        // cell's pixel size rather than the full file size.
        Glide.with(viewHolder.resim.getContext())
                .load(new File(model_list.get(position).getFile()))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override((int) (width / 3.0),oran).into(viewHolder.resim);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The null default on the field is always replaced by the
        // constructor argument.
        return model_list.size();
    }

    /**
     * Only onClick is called by this adapter. onLongClick is part of the contract but is never
     * invoked from the code here.
     */
    public interface DetailsAdapterListener {
        void onClick(View v, int position);

        void onLongClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The tag "sil" on the delete icon is what lets a listener separate delete taps from card
         * taps, since both arrive through the same onClick.
         */
        public ImageView resim,sil;
        public CardView card_view;
        public TextView loading;

        public ViewHolder(View view) {
            super(view);

            // Sizes are set once per holder here rather than per bind, so every recycled holder
            // keeps the dimensions computed from the width and height given to the constructor.
            int oran = (int) ((double) height / width * (width / 3));

            card_view = view.findViewById(R.id.card_view);
            card_view.setCardElevation(12.0f);
            sil = view.findViewById(R.id.sil);
            sil.setTag("sil");
            resim = view.findViewById(R.id.person_photo);
            loading = view.findViewById(R.id.loadingyazi);

            // The same height as the image cell.
            loading.getLayoutParams().height=oran;
            resim.getLayoutParams().width=(int) (width / 3.0);
            resim.getLayoutParams().height= oran;
            card_view.getLayoutParams().width=(int) (width / 3.0);
            card_view.getLayoutParams().height=oran;


            sil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an item is
                    // being removed or the layout is pending, and that value is passed to the
                    // listener unchanged.
                    onClickListener.onClick(v, getAdapterPosition());
                }
            });

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickListener.onClick(v, getAdapterPosition());
                }
            });


        }

    }
}
