// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.RingtoneCutter;
public class RingtoneEditActivity extends android.app.Activity { }
