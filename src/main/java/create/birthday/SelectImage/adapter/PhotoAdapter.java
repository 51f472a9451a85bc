package create.birthday.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Utilies.UriImageLoader;
import create.birthday.SelectImage.helper.ItemDragListener;
import create.birthday.withmusic.R;

import java.util.List;

/**
 * Grid of the chosen photos as square, centre-cropped thumbnails. The list given is kept as the
 * static selectedImages, so the order the user drags into is the order VideoActivity reads.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public static List<FileNode> selectedImages;
    private ItemDragListener dragListener;
    private PhotoClickListener clickListener;
    private int thumbSize;

    public PhotoAdapter(Context context, List<FileNode> images, ItemDragListener dragListener) {
        selectedImages = images;
        this.dragListener = dragListener;
        // Three cells share the screen width, so a third of it is enough to decode.
        thumbSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setOnItemClickListener(PhotoClickListener listener) {
        this.clickListener = listener;
    }

    public interface PhotoClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * A square cell; a long press on it starts a drag.
     */
    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_square, parent, false);
        final PhotoHolder holder = new PhotoHolder(view);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragListener.startDrag(holder);
                return true;
            }
        });
        return holder;
    }

    /**
     * Decodes the photo file; the cell layout's scale type decides how it is shown.
     */
    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        UriImageLoader.loadFileImage(holder.image, selectedImages.get(position).path, thumbSize, thumbSize);
    }

    @Override
    public int getItemCount() {
        return selectedImages.size();
    }

    /**
     * Moves the photo at fromPos to toPos; the photos between shift by one place, as they do
     * under the dragged cell.
     */
    public void onItemMove(int fromPos, int toPos) {
        FileNode photo = selectedImages.remove(fromPos);
        selectedImages.add(toPos, photo);
        notifyItemMoved(fromPos, toPos);
    }

    /**
     * Takes the tapped photo out of the selection.
     */
    public void handleItemClick(int pos) {
        selectedImages.remove(pos);
        notifyItemRemoved(pos);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;

        public PhotoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgPhoto);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time: earlier removals and moves shift it.
            int pos = getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, pos);
            }
        }
    }

    /**
     * An image view as tall as it is wide, for the square cells.
     */
    public static class SquareImageView extends AppCompatImageView {

        public SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
