// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.SelectImage.LayoutUI;
public class VideoShowActivity extends android.support.v7.app.AppCompatActivity { }
