package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.List;

/**
 * The editor's colour filter list: the translucent tints laid over the whole preview.
 */
public class ColorEffectAdapter extends DrawableListAdapter {

    public ColorEffectAdapter(Context context, List<Integer> filterIds) {
        super(context, filterIds);
    }
}
