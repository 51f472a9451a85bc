/*
 * Shows the chosen images as cells with a delete button, loading each through Glide with a
 * placeholder. The image list is kept by reference, not copied, so removeImage also removes from
 * the caller's list. A tap on a delete button goes to the OnItemClickListener with the tapped view
 * and the holder's position; the row itself has no click handler.
 */
package create.birthday.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.withmusic.R;

import java.util.List;

public class SquareImageAdapter extends RecyclerView.Adapter{

    OnItemClickListener listener;
    private Context context;
    private List<FileNode> images;

    public SquareImageAdapter(Context context, List<FileNode> images){
        this.context = context;
        this.images = images;

    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_selectitem_creation_act, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Removing from the shared list and then calling notifyItemRemoved lets the RecyclerView
     * animate just that row. position must lie within the list, or remove throws
     * IndexOutOfBoundsException.
     */
    public void removeImage(int position) {
        images.remove(position);
        notifyItemRemoved(position);

    }


    public void bindImageViewHolder(ImageViewHolder viewHolder, int position){
        FileNode fileNode = images.get(position);

        Glide.with(context)
                .load(fileNode.path)
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .crossFade()
                .into(viewHolder.image);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    @Override
    public int getItemCount(){
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createImageViewHolder(parent, viewType);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SimpleDraweeView image;
        private ImageView deleteButton;


        public ImageViewHolder(View itemView){
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image_album);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            // Both the button and the row carry the row view as their tag, so a listener given the
            // button can reach its row through getTag.
            deleteButton.setTag(itemView);

            itemView.setTag(itemView);
            deleteButton.setOnClickListener(this);

        }


        @Override
        public void onClick(View v){
            // Clicks are ignored while no listener is set.
            if (listener != null) listener.onItemClick(v, getPosition());
        }

    }

}
