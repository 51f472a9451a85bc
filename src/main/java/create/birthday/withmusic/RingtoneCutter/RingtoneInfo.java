// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.RingtoneCutter;
public class RingtoneInfo { public static String fileName = ""; }
