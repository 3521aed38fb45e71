package com.alvabex.angelacademy;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.angelacademy.prsr.VideoDataList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.MediaLoader;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
/**
 * The images of a topic in a swipeable gallery. Extras: "list" (the ArrayList of VideoDataList
 * rows that the content screen shows) and "pos" (the tapped row's index, as text), which opens
 * first. Each image comes from the row's filename, its thumbnail from thumb_url.
 */
public class ContentImageView extends AppCompatActivity {

    ScrollGalleryView scrollGalleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g3_content_image_view);
        ButterKnife.bind(this);

        ArrayList<VideoDataList> list = (ArrayList<VideoDataList>) getIntent().getSerializableExtra("list");
        int pos = Integer.parseInt(getIntent().getStringExtra("pos"));
        setTitle(list.get(pos).getTitle());

        List<MediaInfo> infos = new ArrayList<>();
        for (VideoDataList item : list) {
            infos.add(MediaInfo.mediaLoader(new UrlLoader(item.getFilename(), item.getThumb_url())));
        }
        scrollGalleryView
                .setThumbnailSize((int) (72 * getResources().getDisplayMetrics().density))
                .addMedia(infos)
                .setCurrentItem(pos);
    }

    /**
     * Loads an image and its thumbnail from their URLs through Glide; spaces become %20 as in the
     * content lists.
     */
    static class UrlLoader implements MediaLoader {
        private final String url, thumb;

        UrlLoader(String url, String thumb) {
            this.url = url;
            this.thumb = thumb;
        }

        @Override
        public void loadMedia(Context context, ImageView imageView) {
            Glide.with(context).load(url.replaceAll(" ", "%20"))
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round))
                    .into(imageView);
        }

        @Override
        public void loadThumbnail(Context context, ImageView thumbnailView) {
            Glide.with(context).load(thumb.replaceAll(" ", "%20"))
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher_round))
                    .into(thumbnailView);
        }
    }
}
