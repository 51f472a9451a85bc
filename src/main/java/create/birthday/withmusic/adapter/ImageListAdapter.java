package create.birthday.withmusic.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Thumbnails of the editor's photos. Each Uri's string is a file path; a tap tells the listener
 * which photo to edit.
 */
public class ImageListAdapter extends DrawableListAdapter {

    private final List<Uri> imageUris;

    public ImageListAdapter(Context context, List<Uri> imageUris) {
        super(context, null);
        this.imageUris = imageUris;
    }

    @Override
    protected void showItem(ImageView image, int position) {
        Glide.with(context).load(imageUris.get(position).toString()).centerCrop().into(image);
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }
}
