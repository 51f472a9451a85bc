package create.birthday.withmusic.RingtoneCutter;

/**
 * The name (without ".mp3") of the last cut RingtoneEditActivity saved under
 * /sdcard/media/audio/ringtones. Empty until a cut is saved; VideoActivity's onResume loads the
 * cut and empties it again.
 */
public class RingtoneInfo {
    public static String fileName = "";
}
