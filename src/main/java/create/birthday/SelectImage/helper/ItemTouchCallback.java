package create.birthday.SelectImage.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import create.birthday.SelectImage.adapter.PhotoAdapter;

/**
 * Lets a photo be dragged in any direction across the grid, moving it in the adapter's list as
 * it passes over other cells. Drags start only from the adapter's long press (startDrag), not
 * from the helper's own, and there is no swipe.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private PhotoAdapter adapter;

    public ItemTouchCallback(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
