/*
 * Shows a list of local images from MediaItem entries, using Universal Image Loader. Position 0 is
 * a placeholder tile that shows a drawable on a gray background. Every other position loads the
 * file whose path is the item's description. The display options built once in the constructor are
 * shared by every load: memory and disk caching, EXIF orientation, a transparent loading image, a
 * view reset before each load, RGB_565 decoding and a sample size of 4. Views are recycled through
 * an ImageViewHolder kept in each view's tag.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.MediaItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    private final ArrayList<MediaItem> photos;
    private final Context context;
    private final DisplayImageOptions displayOptions;

    public ImageListAdapter(Context context, ArrayList<MediaItem> items){
        this.photos =  items;
        this.context = context;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is handed to the loader through decodingOptions below.
        options.inSampleSize = 4;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
                .resetViewBeforeLoading(true)
                .decodingOptions(options)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        // The count includes position 0, so the MediaItem at index 0 is never loaded as an image;
        // its slot shows the placeholder.
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers cannot get a MediaItem back through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageViewHolder holder;
        if(view == null){
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ImageViewHolder(this);
            view = vi.inflate(R.layout.new_video_page_list_item, null);
            holder.image  = (ImageView) view.findViewById(R.id.top_image);
            view.setTag(holder);
        }else {
            holder = (ImageViewHolder)view.getTag();
        }
        // Scale type and background are set on both branches because a recycled view may arrive
        // styled for the other kind of tile.
        if(i == 0){
            holder.image.setImageResource(R.drawable.image_default);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

            ImageLoader.getInstance().displayImage("drawable://"
                    + R.drawable.image_default, holder.image, displayOptions, null);

        }else{
            // Photo tiles undo the placeholder styling with a transparent background and
            // center-crop scaling.
            holder.image.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.getInstance().displayImage("file://"
                    + photos.get(i).getDescription(), holder.image, displayOptions, null);
        }
        return view;
    }


}
