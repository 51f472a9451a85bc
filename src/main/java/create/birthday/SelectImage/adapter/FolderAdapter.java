/*
 * Shows photo folders as rows with a cover thumbnail and a name, and tracks one selected folder
 * that gets an indicator and a red background. setItems picks the first folder as selected, and
 * bindItem draws each row's selection by comparing its folder with that one through equals. A row
 * click goes through selectFolder, which updates the selection, reports it to the listener and
 * redraws every row. Glide loads covers with the static appContext, which the most recent
 * constructor sets.
 */
package create.birthday.SelectImage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import create.birthday.SelectImage.Model.PhotoFolder;
import create.birthday.withmusic.R;

import java.util.List;

public class FolderAdapter extends BaseListAdapter<PhotoFolder>{

    private PhotoFolder selectedFolder;
    private OnFolderClickListener folderListener;
    /**
     * Static so the static FolderViewHolder can reach it; each new FolderAdapter overwrites it.
     */
    public static Context appContext;

    public FolderAdapter(Context context){
        super(context);
        appContext = context;
    }

    /**
     * Redrawing all rows is what clears the highlight on the previously selected row.
     * setOnFolderSelectListener must run before any click, since the listener is called without a
     * null check.
     */
    private void selectFolder(PhotoFolder folder){
        selectedFolder = folder;
        folderListener.onFolderClick(folder);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(final PhotoFolder folder, int position, RecyclerView.ViewHolder holder, List<Object> payloads){
        if (holder instanceof FolderViewHolder){
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.bind(folder);
            folderHolder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    selectFolder(folder);
                }
            });

            // Set on every bind because a recycled holder may still show another folder's selected
            // state.
            folderHolder.setSelectedState(folder.equals(selectedFolder));
        }
    }

    /***
     * 폴더리스너 설정
     * @param listener
     */
    public void setOnFolderSelectListener(OnFolderClickListener listener){
        folderListener = listener;
    }

    @Override
    public void setItems(List<PhotoFolder> items){
        // The first folder becomes selected; an empty or null list leaves none selected.
        selectedFolder = items == null || items.isEmpty() ? null : items.get(0);
        // The selection is set before super.setItems so the full redraw it triggers already sees
        // the new selected folder.
        super.setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View root = getInflater().inflate(R.layout.item_folder_act, parent, false);
        return new FolderViewHolder(root);
    }


  /*  폴더 리스너*/
    public interface OnFolderClickListener{
        void onFolderClick(PhotoFolder folder);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnail;
        private TextView nameText;
        private ImageView selectedIndicator;
        private LinearLayout container;
        private int itemSize;

        public FolderViewHolder(View itemView){
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgFolderIcon);
            container = (LinearLayout) itemView.findViewById(R.id.llImagelayout);
            nameText = (TextView) itemView.findViewById(R.id.tvFolderName);
            selectedIndicator = (ImageView) itemView.findViewById(R.id.image_album_selected_indicator);

            selectedIndicator.setColorFilter(android.support.v4.content.ContextCompat.getColor(itemView.getContext(), R.color.image_group_widget));
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // The thumbnail side is a quarter of the screen width after taking off four inline
            // paddings; a 1080 px screen with 12 px padding gives (1080 - 48) / 4 = 258 px, and
            // integer division drops any remainder.
            int widthHeight = screenWidth - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4;
            itemSize = widthHeight / 4;
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            thumbnail.setLayoutParams(params);
        }

        public void bind(PhotoFolder folder){
            Glide.with(appContext)
                    .load(folder.coverPath)
                    .centerCrop()
                    .into(thumbnail);

            nameText.setText(folder.displayName);
        }

        /**
         * INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
         * when selection changes.
         */
        public void setSelectedState(boolean selected){
            selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            if (selected){
                container.setBackgroundColor(Color.parseColor("#FF0000"));
            }
            else {
                container.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

}
