/*
 * Shows a folder's images in a grid, with an optional leading camera tile that is stored as a null
 * item, and animates selection changes. setFolder builds the item list, getItemViewType maps null
 * to the camera type, and onCreateViewHolder picks the layout from that type. Selection is decided
 * outside: a tap calls GridCallback.toggleSelection, and the selected list comes back in through
 * setItemsAt. setItemsAt rebinds only the tapped cell with a payload, so that cell's image keeps
 * its animated scale. The state the callback returns decides whether a count bubble appears and
 * whether the thumbnail zooms.
 */
package create.birthday.SelectImage.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Model.PhotoFolder;
import create.birthday.SelectImage.Utilies.UriImageLoader;
import create.birthday.SelectImage.Views.ScaleImgView;
import create.birthday.withmusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid for one folder. A null entry stands for the camera item. The selected files are held
 * separately in selectedItems.
 */
public class ImageGridAdapter extends BaseListAdapter<FileNode> {

    private GridCallback callback;
    private int mode;
    private List<FileNode> selectedItems = new ArrayList<>();
    private boolean multiSelect;

    public ImageGridAdapter(Context context) {
        super(context);
    }

    /**
     * One ninth of the view width, which setTextSize reads as sp; a 270 px wide cell gives 30.
     */
    private int computeTextSize(View view) {
        return view.getWidth() / 9;
    }

    /**
     * Builds but does not start a 600 ms eased animator that writes each intermediate value into
     * the view's scale; the callers start it.
     */
    private ValueAnimator animateScale(final ScaleImgView view, float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(600L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScale((Float) animation.getAnimatedValue());
            }
        });
        return valueAnimator;
    }

    /**
     * Lays a full-cell label with the current selection count over the cell, at index 1 so it sits
     * above the first child. It fades from opaque to transparent over 600 ms and is removed when
     * the fade ends, so repeated taps do not pile up views.
     */
    private void showCountBubble(final ViewGroup container) {
        final TextView countText = new TextView(container.getContext());
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(computeTextSize(container));
        countText.setText(String.valueOf(getSelectedCount()));
        countText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(container.getContext(), R.color.animator_text_bg));
        countText.setGravity(Gravity.CENTER);
        countText.setWidth(container.getWidth());
        countText.setHeight(container.getHeight());
        container.addView(countText, 1);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(countText, View.ALPHA, 1f, 0f);
        objectAnimator.setDuration(600L);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(countText);
            }
        });
        objectAnimator.start();
    }

    private void zoomIn(final ScaleImgView view) {
        animateScale(view, 0.0f, 0.2f).start();
    }

    private void zoomOut(final ScaleImgView view) {
        animateScale(view, 0.2f, 0.0f).start();
    }

    private boolean isSelected(FileNode node) {
        return selectedItems.contains(node);
    }

    private int getSelectedCount() {
        return selectedItems.size();
    }

    public void setFolder(PhotoFolder folder) {
        // Copies the folder's images so inserting the camera placeholder leaves folder.images
        // unchanged.
        List<FileNode> images = new ArrayList<>();
        images.addAll(folder.images);

        // a null entry at the top is shown as the camera item
        if (TextUtils.isEmpty(folder.folderName) && mode != 2) {
            images.add(0, null);
        }

        setItems(images);
    }

    /**
     * Replaces the whole selected list but refreshes only the cell at position. The non-null
     * payload gives bindItem a non-empty payload list, so it does not snap the image scale and a
     * running zoom animation is left to finish.
     */
    public void setItemsAt(List<FileNode> items, int position) {
        this.selectedItems.clear();
        this.selectedItems.addAll(items);
        notifyItemChanged(position, "make it not empty");
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindItem(final FileNode item, final int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        if (holder instanceof ImageItemViewHolder) {
            final ImageItemViewHolder itemHolder = (ImageItemViewHolder) holder;
            // A non-empty payload list marks a partial rebind from setItemsAt: the image reloads
            // but its scale is left alone.
            itemHolder.bind(item, !payloads.isEmpty() , isSelected(item));
            itemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCallback must run before any cell is tapped. State 1 adds the count
                    // bubble, any non-zero state animates the thumbnail, and 0 leaves the cell as
                    // it is.
                    int state = callback.toggleSelection(item, position);
                    if (state == 1) {
                        showCountBubble((ViewGroup) itemHolder.itemView);
                    }

                    if (state != 0) {
                        // The direction is read from selectedItems after the callback returns, so
                        // a change the callback pushed through setItemsAt decides whether the
                        // image zooms in or out.
                        if (isSelected(item)){
                            zoomIn(itemHolder.getImage());
                        }
                        else {
                            zoomOut(itemHolder.getImage());
                        }
                    }
                }
            });
            itemHolder.itemView.setSelected(isSelected(item));
        }
        if (holder instanceof CameraViewHolder) {
            final CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onAddClick();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is the camera tile placed by setFolder; every other item uses the image view
        // type.
        return getItem(position) == null ? 10000 : 10001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = getInflater();
        switch (viewType) {
            case 10000:
                final View cameraView = inflater.inflate(R.layout.list_item_camera_act, parent, false);
                holder = new CameraViewHolder(cameraView);
                break;
            // Every type other than 10000 lands here, so the image holder also covers unexpected
            // types.
            default:
                View imageView = inflater.inflate(R.layout.list_item_image_act, parent, false);
                holder = new ImageItemViewHolder(imageView, multiSelect);
                break;
        }
        return holder;
    }

    public interface GridCallback {

        int toggleSelection(FileNode node, int position);

        void onAddClick();
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {

        public CameraViewHolder(View itemView) {
            super(itemView);

            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int widthHeight = screenWidth - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4;
            // A camera cell is a third of the screen width minus four inline paddings; with 1080
            // px and 12 px padding that is 1032 / 3 = 344 px.
            int itemSize = widthHeight/3;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            itemView.setLayoutParams(params);
        }
    }

    static class ImageItemViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        ScaleImgView image;
        ImageView checkIcon;
        private int size;

        public ImageItemViewHolder(View itemView,boolean multiSelect) {
            super(itemView);
            image = (ScaleImgView) itemView.findViewById(android.R.id.icon);
            container = (FrameLayout) itemView.findViewById(R.id.container);
            checkIcon = (ImageView) itemView.findViewById(R.id.img_check);

            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int widthHeight = screenWidth - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4;
            // Uses the same third-width sizing as the camera tile, so both kinds of cell line up.
            // size is also the target size passed to the image loader.
            size = widthHeight/3;
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = size;
            params.width = size;
            image.setLayoutParams(params);

            // In multi-select mode the check icon is hidden but keeps its space.
            if(multiSelect){
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        public ScaleImgView getImage(){
            return image;
        }

        /**
         * partial is true for payload rebinds. A full bind snaps the scale to ScaleImgView's zoom
         * or reduce value, depending on selected.
         */
        public void bind(FileNode node, boolean partial, boolean selected){
            UriImageLoader.loadFileImage(image, node.path, size, size);
            if (!partial) {
                image.setScale(selected ? ScaleImgView.getZoomScale() :
                        ScaleImgView.getReduceScale());
            }
        }
    }
}
