package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.List;

/**
 * The edit dialog's sticker list: emoji drawables by id.
 */
public class EmojiAdapter extends DrawableListAdapter {

    public EmojiAdapter(Context context, List<Integer> emojiIds) {
        super(context, emojiIds);
    }
}
