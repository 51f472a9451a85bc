package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.List;

/**
 * The edit dialog's frame list: frame drawables by id.
 */
public class FrameThumbAdapter extends DrawableListAdapter {

    public FrameThumbAdapter(Context context, List<Integer> frameIds) {
        super(context, frameIds);
    }
}
