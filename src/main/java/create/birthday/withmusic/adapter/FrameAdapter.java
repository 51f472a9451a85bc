package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.List;

/**
 * The editor's theme list: the frame drawables laid over the whole preview.
 */
public class FrameAdapter extends DrawableListAdapter {

    public FrameAdapter(Context context, List<Integer> frameIds) {
        super(context, frameIds);
    }
}
