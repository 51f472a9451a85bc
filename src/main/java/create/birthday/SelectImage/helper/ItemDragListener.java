package create.birthday.SelectImage.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a cell asks to be dragged, so the screen can hand it to its ItemTouchHelper.
 */
public interface ItemDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
