package create.birthday.SelectImage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.helper.ItemDragListener;
import create.birthday.withmusic.R;

import java.util.List;

/**
 * The same photos as PhotoAdapter, each at its own aspect ratio. Its cells start no drag.
 */
public class OriginalPhotoAdapter extends PhotoAdapter {

    public OriginalPhotoAdapter(Context context, List<FileNode> images, ItemDragListener dragListener) {
        super(context, images, dragListener);
    }

    public interface OriginalPhotoClickListener extends PhotoClickListener {
    }

    /**
     * A cell that fits the whole photo, without the long press of the square cells.
     */
    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_original, parent, false));
    }
}
