/*
 * Binds a list of current affairs entries to RecyclerView rows, one row per entry. Each row shows
 * an image loaded by Glide with shared options, the content text and a prefixed date. The adapter
 * keeps the list it is given, so later changes to that list show only after the adapter is
 * notified.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.R;
import com.alvabex.angelacademy.prsr.CurrentAffairsDataClass;

import java.util.List;

//This  Adapter class shows current affairs items with image, content and date

public class SlidingImageAdapter extends RecyclerView.Adapter<SlidingImageAdapter.MyHolder> {

    //created and define  variable
    private final List<CurrentAffairsDataClass.Currentaffairs> images;
    private Context context;

    /**
     * One options object is shared by every bind; skipping the memory cache means each rebind
     * reloads from Glide's disk cache or the network. The launcher icon fills in both while
     * loading and on error.
     */
    RequestOptions options = new RequestOptions()
            .fitCenter()
            .placeholder(R.mipmap.ic_launcher_round)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .skipMemoryCache(true)
            .encodeFormat(Bitmap.CompressFormat.PNG)
            .dontTransform()
            .dontAnimate()
            .priority(Priority.IMMEDIATE)
            .format(DecodeFormat.DEFAULT)
            .error(R.mipmap.ic_launcher_round);


    //creating class constructor
    public SlidingImageAdapter(Context context, List<CurrentAffairsDataClass.Currentaffairs> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot is needed because RecyclerView attaches the row itself.
        return new SlidingImageAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.item_slidingimages, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Glide.with(context).load(images.get(position).getImage()).apply(options).into(holder.imageView);
        // The empty-string prefix turns a null content value into the text "null" rather than
        // throwing.
        holder.textdesc.setText(""+images.get(position).getContent());
        holder.textdate.setText("Date : "+images.get(position).getDate());

    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        ImageView imageView;
        TextView textdesc;
        TextView textdate;

        public MyHolder(View itemView) {
            super(itemView);
            //finding view by if from layout file
            mText = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.image);
            textdesc = itemView.findViewById(R.id.textdesc);
            textdate = itemView.findViewById(R.id.textdate);
        }
    }
}
