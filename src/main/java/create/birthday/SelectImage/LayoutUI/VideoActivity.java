/*
 * Edits and previews a slideshow of the photos picked through PhotoAdapter.selectedImages, then
 * renders it to an mp4. Bottom tabs swap one of five panels into view. A background thread steps
 * the preview through the pictures, while an optional MediaPlayer track drives a seek bar that a
 * Handler refreshes each second. Tapping a picture opens EditImageDialog, which layers frames,
 * overlays, stickers and text on it and saves a capture back into the static imageUris. The
 * toolbar's Done runs CreateVideoTask, which blends the chosen filter and frame into numbered
 * frames and encodes them, adding the track in selectedAudioPath when one is set.
 */
package create.birthday.SelectImage.LayoutUI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.SlideshowState;
import create.birthday.colorpicker.ColorPickerView;
import create.birthday.colorpicker.OnColorSelectedListener;
import create.birthday.colorpicker.builder.ColorPickerClickListener;
import create.birthday.colorpicker.builder.ColorPickerDialogBuilder;
import create.birthday.withmusic.MyTouch.DragTouchListener;
import create.birthday.withmusic.R;
import create.birthday.withmusic.RingtoneCutter.RingtoneEditActivity;
import create.birthday.withmusic.RingtoneCutter.RingtoneInfo;
import create.birthday.withmusic.adapter.ColorEffectAdapter;
import create.birthday.withmusic.adapter.EmojiAdapter;
import create.birthday.withmusic.adapter.FrameAdapter;
import create.birthday.withmusic.adapter.FrameThumbAdapter;
import create.birthday.withmusic.adapter.ImageListAdapter;
import create.birthday.withmusic.adapter.ThemeAdapter;
import create.birthday.withmusic.sticker.BaseStickerView;
import create.birthday.withmusic.sticker.StickerView;
import create.birthday.withmusic.util.AppDirs;
import create.birthday.withmusic.util.FontLoader;
import create.birthday.withmusic.util.ThemeItem;
import create.birthday.withmusic.view.TextOverlayView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity handles three kinds of events itself: clicks on the tab bar, play icon and
 * add-audio button; touches that drag snap-text EditTexts; and changes to the seconds-per-photo
 * selector. Each of the three callbacks dispatches on the view id or the checked id.
 */
public class VideoActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Path of the chosen audio file, resolved from the picker's MediaStore DATA column. It is
     * static, so it outlives this activity; it is cleared on back navigation, on Remove, on a
     * failed load and after a video is built. While it is non-null, the add button acts as Remove
     * and CreateVideoTask builds the video with audio.
     */
    public static String selectedAudioPath;
    /**
     * Shared list of the images that go into the video. onCreate clears it and refills it from
     * PhotoAdapter.selectedImages; the edit dialog replaces an entry with the path of its saved
     * JPEG; CreateVideoTask decodes each entry's string form as a file path.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Set to true just before VideoShowActivity is started after a video is built; nothing in this
     * class sets it back.
     */
    public static boolean videoSaved = false;
    private Activity activity;
    private ImageView doneButton;
    private String fbAdId;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    LinearLayout musicTab, timerTab, editTab, frameTab, overlayTab;
    LinearLayout slideImageLayout, musicSeekLayout;
    private LinearLayout musicPanel, editPanel, themePanel, filterPanel, musicBar;
    /**
     * Assigned only in EditImageDialog.onCreateView, to the dialog's saved-image layout. That
     * layout is the view captured on Done and the root used to look up text and sticker ids; the
     * field is null until a dialog has been created.
     */
    private RelativeLayout frameLayout;
    private ImageView themeImage, filterImage, previewImage, timeLine, filterLine, playIcon, musicIcon, timeIcon, themeIcon, filterIcon, editIcon, editLine, musicLine, themeLine;
    private SeekBar audioSeek;
    SeekBar musicSeek;
    private RecyclerView editList, themeList, colorEffectList;
    private Button addAudioButton;
    private TextView audioDurationText, audioName;
    TextView filterLabel, timerLabel, editLabel, musicLabel, themeLabel, timerSecondText;
    private ImageView playAudioButton;
    private SegmentedGroup timerGroup;
    SweetAlertDialog progressDialog;
    /**
     * Starts as an idle player so isPlaying can be called before any track is chosen. loadMusic
     * and the Remove path release it, so most calls on it sit in try blocks that swallow the
     * IllegalStateException a released player throws.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Loop condition of the slideshow thread. The play controls write it from the UI thread, and
     * the slideshow thread clears it once the last image has been shown.
     */
    private boolean slideshowRunning = true;
    private Thread slideshowThread;
    /**
     * Index into previewUris of the image the slideshow shows next; it is advanced on the
     * slideshow thread and read by the runnable that thread posts to the UI thread.
     */
    private int currentIndex;
    private ArrayList<Integer> themeIds, filterIds, emojiIds;
    /**
     * Ids of the emoji StickerViews added in the edit dialog; hideStickerItems uses them to find
     * the stickers again.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<Integer>();
    /**
     * Ids looked up by hideAddedItems before capture: the remove-icon id of every styled text and
     * the id of every sticker.
     */
    private ArrayList<Integer> textViewIds = new ArrayList<Integer>();
    private String outputPath;
    /**
     * Request code of the audio picker; onActivityResult compares against it to tell the picked
     * track apart from the image result with code 13.
     */
    private int switchAudioRequest = 1;
    /**
     * Seconds each photo stays on screen, both in the preview (a sleep of timerSeconds * 1000 ms)
     * and in the video (ffmpeg -framerate 1/timerSeconds). The default of 2 matches the label set
     * in onCreate, and the segmented group sets values from 1 to 5.
     */
    int timerSeconds = 2;
    /**
     * Main-thread handler that carries the once-a-second music progress updates; onDestroy removes
     * everything posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Set by list taps on the main screen and read by CreateVideoTask to decide which overlays go
     * on every frame; the matching index selects from filterIds or themeIds.
     */
    private boolean themeSelected, filterSelected;
    private int themeIndex, filterIndex;
    /**
     * Latest progress runnable. When it runs, it calls updateMusicProgress, which may post the
     * next one.
     */
    private Runnable progressRunnable;
    /**
     * Built by buildThemeItems each time the edit dialog's view is created; position 0 is the
     * "none" entry.
     */
    ArrayList<ThemeItem> themeItems;
    private Typeface typeface;
    /**
     * Offset between the finger's raw coordinates and the dragged view's margins, taken on
     * ACTION_DOWN in onTouch.
     */
    private int dragStartX, dragStartY;
    private int snapTextMode;
    /**
     * Containers inside the edit dialog, also assigned in EditImageDialog.onCreateView: snap-text
     * EditTexts go into the first, and styled texts and emoji stickers go into the second.
     */
    private FrameLayout snapTextLayout;
    private FrameLayout stickerLayout;
    /**
     * Uris of the original picks as loaded in onCreate. The preview slideshow reads this list, so
     * an image replaced in imageUris by the edit dialog still shows as first picked in the
     * preview.
     */
    ArrayList<Uri> previewUris;
    /**
     * Track length and current position in milliseconds, set in loadMusic; the progress runnable
     * refreshes audioPosition and formats it for the duration label.
     */
    private int audioPosition, audioDuration;

    /**
     * Every call destroys the earlier ad object and replaces the field with a new one; onDestroy
     * destroys the latest.
     */
    private void loadFbAd() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        fbInterstitial = new InterstitialAd(this, fbAdId);
        // Only onAdLoaded acts: the interstitial is shown as soon as it finishes loading. Errors,
        // clicks and dismissal are ignored, so a failed load changes nothing the user sees.
        fbInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitial.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });

        fbInterstitial.loadAd();
    }

    /**
     * Receives results from TextOverlayView. addStyledText places a new text on the photo.
     * chooseColor opens a color wheel and, on OK, reopens the text overlay with the picked color.
     */
    TextStyleListener textStyleListener = new TextStyleListener() {
        private int randomId;

        // Builds a text view, wraps it with a remove icon in a draggable container and adds that
        // container to stickerLayout. The three views get ids counting down from one random
        // positive number n: the container is n, the remove icon n-1 and the text n-2. Each click
        // handler finds its partner by this id arithmetic alone.
        @Override
        public void addStyledText(String text, int textColor, String font, String effect) {
            TextView tvResult = new TextView(activity);
            tvResult.setText(text);
            tvResult.setTextColor(textColor);
            tvResult.setTextSize(30);
            // Each name is checked in turn without else; the names differ even when case is
            // ignored, so at most one typeface is set. "BLACKJAR" and "Black Jar" load the same
            // font, the first in bold. An unknown name keeps the TextView's default typeface.
            if (font.equalsIgnoreCase("BLACKJAR"))
                tvResult.setTypeface(FontLoader.getBlackJar(activity), Typeface.BOLD);
            if (font.equalsIgnoreCase("Black Jar"))
                tvResult.setTypeface(FontLoader.getBlackJar(activity));
            if (font.equalsIgnoreCase("BLK CHCRY"))
                tvResult.setTypeface(FontLoader.getBlackCherry(activity));
            if (font.equalsIgnoreCase("Constanb"))
                tvResult.setTypeface(FontLoader.getConstanb(activity));
            if (font.equalsIgnoreCase("Sans serif"))
                tvResult.setTypeface(Typeface.SANS_SERIF);
            if (font.equalsIgnoreCase("Monospace"))
                tvResult.setTypeface(Typeface.MONOSPACE);
            if (font.equalsIgnoreCase("Serif"))
                tvResult.setTypeface(Typeface.SERIF);
            if (font.equalsIgnoreCase("Normal"))
                tvResult.setTypeface(Typeface.DEFAULT);

            if (font.equalsIgnoreCase("hemi_head"))
                tvResult.setTypeface(FontLoader.getHemiHead(activity));
            if (font.equalsIgnoreCase("hotpizza"))
                tvResult.setTypeface(FontLoader.getHotPizza(activity));
            if (font.equalsIgnoreCase("RINGM"))
                tvResult.setTypeface(FontLoader.getRingm(activity));
            if (font.equalsIgnoreCase("SFSportsNightNS"))
                tvResult.setTypeface(FontLoader.getSportsNight(activity));
            if (font.equalsIgnoreCase("ShindlerFont"))
                tvResult.setTypeface(FontLoader.getShindler(activity));
            if (font.equalsIgnoreCase("Font Style1"))
                tvResult.setTypeface(FontLoader.getFontStyle1(activity));
            if (font.equalsIgnoreCase("Font Style2"))
                tvResult.setTypeface(FontLoader.getFontStyle2(activity));
            if (font.equalsIgnoreCase("Font Style3"))
                tvResult.setTypeface(FontLoader.getFontStyle3(activity));
            if (font.equalsIgnoreCase("Font Style4"))
                tvResult.setTypeface(FontLoader.getFontStyle4(activity));
            if (font.equalsIgnoreCase("Font Style5"))
                tvResult.setTypeface(FontLoader.getFontStyle5(activity));
            if (font.equalsIgnoreCase("Font Style6"))
                tvResult.setTypeface(FontLoader.getFontStyle6(activity));
            if (font.equalsIgnoreCase("Font Style7"))
                tvResult.setTypeface(FontLoader.getFontStyle7(activity));
            if (font.equalsIgnoreCase("Font Style8"))
                tvResult.setTypeface(FontLoader.getFontStyle8(activity));
            if (font.equalsIgnoreCase("Font Style9"))
                tvResult.setTypeface(FontLoader.getFontStyle9(activity));
            if (font.equalsIgnoreCase("Font Style10"))
                tvResult.setTypeface(FontLoader.getFontStyle10(activity));
            if (font.equalsIgnoreCase("Font Style11"))
                tvResult.setTypeface(FontLoader.getFontStyle11(activity));

            // A negative draw is flipped by subtracting twice its value: -7 - (-14) = 7.
            randomId = new Random().nextInt();
            if (randomId < 0)
                randomId = randomId - (randomId * 2);

            RelativeLayout container = new RelativeLayout(activity);

            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The text spans the container's width and is centred, so the remove icon aligned to
            // the right edge sits over the right end of the text.
            textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvResult.setLayoutParams(textParam);
            tvResult.setId(randomId - 2);

            container.addView(tvResult);

            ImageView remove = new ImageView(activity);
            remove.setImageResource(R.drawable.remove);

            remove.setId(randomId - 1);
            // Only the remove icon's id is recorded, so hideAddedItems hides the icon before
            // capture while the text stays visible.
            textViewIds.add(randomId - 1);

            // Tapping the text's container shows its remove icon again, since the icon's id is the
            // container id minus 1; for example, container 500 looks up 499.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.findViewById(v.getId() - 1).setVisibility(View.VISIBLE);
                }
            });

            // Tapping the icon hides the whole container, found as the icon id plus 1 (499 + 1 =
            // 500). The text goes with it because it is the container's child; the views stay
            // attached and are only set GONE.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.findViewById(v.getId() + 1).setVisibility(View.GONE);
                }
            });

            // The remove icon is 30 dp square, converted to pixels through dpToPx, and is pinned
            // to the container's right edge.
            RelativeLayout.LayoutParams removeParam = new RelativeLayout.LayoutParams(dpToPx(30, activity), dpToPx(30, getApplicationContext()));
            removeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            container.addView(remove, removeParam);
            // DragTouchListener is set on the container, so the text and its icon move together.
            container.setOnTouchListener(new DragTouchListener());

            container.setId(randomId);

            stickerLayout.addView(container, containerParam);
        }

        @Override
        public void chooseColor(final String text, final String fontName) {
            ColorPickerDialogBuilder.with(activity)
                    .setTitle("Choose color").initialColor(pickedColor)
                    .wheelType(ColorPickerView.WheelType.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(
                                int color) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int selectedColor,
                                Integer[] innerColor) {
                            new TextOverlayView(activity, textStyleListener, selectedColor, text, fontName).show();
                            StringBuilder colorListToast = null;
                            if (innerColor != null) {
                                for (Integer color : innerColor) {
                                    if (color != null) {
                                        if (colorListToast == null) {
                                            colorListToast = new StringBuilder(
                                                    "Color List:");
                                        }
                                        colorListToast.append("\r\n#"
                                                + Integer.toHexString(color)
                                                .toUpperCase());
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).enableSliders(true)
                    .setAccentColor(getResources().getColor(android.R.color.holo_blue_bright))
                    .build().show();
        }
    };
    private int pickedColor = Color.WHITE;
    /**
     * When any sticker reports its own removal, hideStickerItems hides the controls of all
     * stickers.
     */
    BaseStickerView.StickerRemoveListener stickerListener = new BaseStickerView.StickerRemoveListener() {
        @Override
        public void onStickerRemoved() {
            hideStickerItems();
        }
    };
    private InterstitialAd fbInterstitial;
    public int extraCount = 0, extraIndex = 0;
    /**
     * Tap count of the play icon: an odd count means the last tap started the slideshow, and an
     * even count means it stopped it. startSlideshowTimer makes the count even again when a run
     * reaches the last image.
     */
    int playCount = 0;

    /**
     * Produces a new bitmap with bmp1's size and config, then draws bmp1 and bmp2 on top of it,
     * both at the top-left corner and unscaled. bmp2 must already match bmp1's size to cover it,
     * which is why CreateVideoTask scales both to 640 x 640; any part of bmp2 beyond bmp1's bounds
     * is clipped.
     */
    private Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Renders the view as it is now into an ARGB_8888 bitmap of its current size, drawing the
     * background drawable first and then calling view.draw for the view and its children. The view
     * must be laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable == null) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            bgDrawable.draw(canvas);
        }

        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into AppDirs.appFolder on external storage, creating
     * the folder when it is absent. The file name joins a time stamp in hh_mm_ss_dd_MM_yyyy form
     * (12-hour clock) with a random number below 10000. Returns null if opening or writing the
     * file throws; otherwise it returns the path, which the edit dialog puts into imageUris.
     */
    private String saveBitmap(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + AppDirs.appFolder);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy");
        String date = dateFormat.format(new Date());
        String fileName = "ImageFile-" + date + "_" + new Random().nextInt(10000) + ".jpg";
        File file = new File(myDir, fileName);

        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // MediaScannerConnection scans the file asynchronously so galleries pick up the image; no
        // callback is awaited.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        return file.toString();
    }


    /**
     * The first view is the selected tab's underline and gets the selector color; the other four
     * get the line color. Callers pass the five underlines in varying order, and only the first
     * position matters.
     */
    private void highlightIconBackgrounds(ImageView active, ImageView inactiveOne, ImageView inactiveTwo, ImageView inactiveThree, ImageView inactiveFour) {
        active.setBackgroundResource(R.color.icons_selector);
        inactiveOne.setBackgroundResource(R.color.line);
        inactiveTwo.setBackgroundResource(R.color.line);
        inactiveThree.setBackgroundResource(R.color.line);
        inactiveFour.setBackgroundResource(R.color.line);
    }

    /**
     * Makes the first panel visible and the other four GONE. Every call passes five different
     * panels, so exactly one panel ends up shown.
     */
    private void showOnlyLayout(LinearLayout shown, LinearLayout hiddenOne, LinearLayout hiddenTwo, LinearLayout hiddenThree, LinearLayout hiddenFour) {
        shown.setVisibility(View.VISIBLE);
        hiddenOne.setVisibility(View.GONE);
        hiddenTwo.setVisibility(View.GONE);
        hiddenThree.setVisibility(View.GONE);
        hiddenFour.setVisibility(View.GONE);
    }

    /**
     * Same first-is-selected rule for the tab labels: the first gets the selector color and the
     * rest get the plain icon color.
     */
    private void tintTabTexts(TextView active, TextView inactiveOne, TextView inactiveTwo, TextView inactiveThree, TextView inactiveFour) {
        active.setTextColor(getResources().getColor(R.color.icons_selector));
        inactiveOne.setTextColor(getResources().getColor(R.color.icons));
        inactiveTwo.setTextColor(getResources().getColor(R.color.icons));
        inactiveThree.setTextColor(getResources().getColor(R.color.icons));
        inactiveFour.setTextColor(getResources().getColor(R.color.icons));
    }


    /**
     * Runs the ffmpeg binary in the app's data folder to turn the numbered images into an H.264
     * mp4 with no audio. -framerate 1/n makes every input image last n seconds; with n = 2 and
     * four images, the video runs 8 seconds, output at 30 fps, scaled to 320 x 240 with yuv420p
     * pixels. The method blocks until the process closes its output and then destroys it. An
     * IOException is printed and the method returns normally.
     */
    public static void runFfmpeg(String img, int frameRate, String dest) {
        Process process = null;
        try {
            String[] commands = new String[] {
                    "/data/data/create.birthday.withmusic/ffmpeg",
                    "-framerate", "1/" + frameRate,
                    "-i", img,
                    "-c:v", "libx264",
                    "-pix_fmt","yuv420p",
                    "-r", "30",
                    "-vf","scale=320:240",
                    dest
            };


            // stderr is merged into stdout so one reader drains everything. Reading to end of
            // stream keeps the process from stalling on a full pipe, and it is what makes this
            // call wait for ffmpeg to finish.
            process = new ProcessBuilder(commands).redirectErrorStream(true).start();
            process.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s = null;


            Log.v("LOGTAG", "---Starting FFMPEG---");
            while ((s = in.readLine()) != null){
                Log.v("LOGTAG", "---" + s + "---");
            }
            Log.v("LOGTAG", "---Ending FFMPEG---");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if(process != null) {
            process.destroy();
        }
    }

    /**
     * Converts dp to whole pixels as dp * densityDpi / 160 (DENSITY_DEFAULT), truncating the
     * result: 30 dp is 90 px at 480 dpi and 45 px at 240 dpi.
     */
    private static int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Tints the first tab icon with the selector color and the other four with the plain icon
     * color; SRC_ATOP keeps each icon's shape and transparency while replacing its color.
     */
    private void setTabIconFilters(ImageView active, ImageView inactiveOne, ImageView inactiveTwo, ImageView inactiveThree, ImageView inactiveFour) {
        active.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
        inactiveOne.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveTwo.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveThree.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveFour.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Asks the media scanner, by broadcast, to index the finished video so it appears in
     * galleries.
     */
    private static void scanMediaFile(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Touch hook on the music seek bar. While the track plays, it seeks the player to the bar's
     * progress as it stands when the event arrives, before the bar handles the event, and returns
     * false so the bar still follows the finger. While paused, it returns true, which consumes the
     * touch so the bar does not move.
     */
    private boolean seekMusicOnTouch(View view) {
        if (player.isPlaying()) {
            SeekBar seekBar = ((SeekBar) view);
            player.seekTo(seekBar.getProgress());
            return false;
        }
        return true;
    }


    /**
     * Same tinting as setTabIconFilters, applied to the edit dialog's tool icons.
     */
    private void setToolIconFilters(ImageView active, ImageView inactiveOne, ImageView inactiveTwo, ImageView inactiveThree, ImageView inactiveFour) {
        active.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
        inactiveOne.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveTwo.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveThree.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        inactiveFour.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Runs on every resume. It builds an mp3 path in the ringtones folder from
     * RingtoneInfo.fileName, then resets that field to "" so the same file is not loaded again on
     * the next resume. If the file exists, it is loaded without starting playback, the seek-bar
     * row is shown and the play icon is hidden; if not, nothing changes.
     */
    private void restoreRingtone() {
        String audioFileName = String.valueOf(RingtoneInfo.fileName);
        RingtoneInfo.fileName = "";
        String audioFileAbsPath = "/sdcard/media/audio/ringtones/" + audioFileName + ".mp3";
        File f = new File(audioFileAbsPath);
        System.out.println("DD=" + f);
        if (f.exists()) {
            try {
                System.out.println("DD=" + audioFileAbsPath);
                // loadMusic catches its own exceptions and shows its own failure toast.
                loadMusic(Uri.parse(audioFileAbsPath), false);
                musicSeekLayout.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Refills filterIds and installs a new adapter each time the filter tab opens. A tap shows the
     * filter over the preview through filterImage and records its index; CreateVideoTask then
     * blends the same drawable over every frame.
     */
    private void setupColorFilterList() {
        filterIds = filterResIds();
        ColorEffectAdapter colorEffectAdapter = new ColorEffectAdapter(VideoActivity.this, filterIds);
        colorEffectAdapter.setOnItemClickListener(new ColorEffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterImage.setImageResource(filterIds.get(position));
                filterIndex = position;
                filterSelected = true;
            }

        });
        colorEffectList.setAdapter(colorEffectAdapter);
    }


    /**
     * Prepares the dialog's layout for capture by looking up each recorded id in frameLayout.
     * StickerViews hide their controls, and any view that is an ImageView is set GONE, which
     * covers the remove icons of styled texts. An id with no view found gives null, which fails
     * both checks.
     */
    private void hideAddedItems() {
        for (int i = 0; i < textViewIds.size(); i++) {
            View view = frameLayout.findViewById(textViewIds.get(i));
            if (view instanceof StickerView)
                ((StickerView) view).setControlItemsHidden(true);
            if (view instanceof ImageView) {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same lookup over stickerIds only, so styled-text remove icons are left as they are. It is
     * called on every dialog tool switch, on taps on the photo area and when a sticker is removed.
     */
    private void hideStickerItems() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = frameLayout.findViewById(stickerIds.get(i));
            if (view instanceof StickerView) {
                ((StickerView) view).setControlItemsHidden(true);
            }
            if (view instanceof ImageView) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sticker images, in the order EmojiAdapter shows them; a tap's position indexes this list.
     */
    private ArrayList<Integer> emojiResIds() {
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        localArrayList.add(R.drawable.emoji1);
        localArrayList.add(R.drawable.emoji2);
        localArrayList.add(R.drawable.emoji3);
        localArrayList.add(R.drawable.emoji4);
        localArrayList.add(R.drawable.emoji5);
        localArrayList.add(R.drawable.emoji6);
        localArrayList.add(R.drawable.emoji7);
        localArrayList.add(R.drawable.emoji8);
        localArrayList.add(R.drawable.emoji9);
        localArrayList.add(R.drawable.emoji10);
        localArrayList.add(R.drawable.emoji11);
        localArrayList.add(R.drawable.emoji12);
        localArrayList.add(R.drawable.emoji13);
        localArrayList.add(R.drawable.emoji14);
        localArrayList.add(R.drawable.emoji15);
        localArrayList.add(R.drawable.emoji16);
        localArrayList.add(R.drawable.emoji17);
        localArrayList.add(R.drawable.emoji18);
        localArrayList.add(R.drawable.emoji19);
        localArrayList.add(R.drawable.emoji20);
        localArrayList.add(R.drawable.emoji21);
        localArrayList.add(R.drawable.emoji22);
        localArrayList.add(R.drawable.emoji23);
        localArrayList.add(R.drawable.emoji24);
        localArrayList.add(R.drawable.emoji25);
        localArrayList.add(R.drawable.emoji26);
        localArrayList.add(R.drawable.emoji27);
        localArrayList.add(R.drawable.emoji28);
        localArrayList.add(R.drawable.emoji29);
        localArrayList.add(R.drawable.emoji30);
        localArrayList.add(R.drawable.emoji31);
        localArrayList.add(R.drawable.emoji32);
        localArrayList.add(R.drawable.emoji33);
        localArrayList.add(R.drawable.emoji34);
        localArrayList.add(R.drawable.emoji35);
        localArrayList.add(R.drawable.emoji36);
        localArrayList.add(R.drawable.emoji37);
        localArrayList.add(R.drawable.emoji38);
        localArrayList.add(R.drawable.emoji39);
        localArrayList.add(R.drawable.emoji40);
        localArrayList.add(R.drawable.emoji41);
        localArrayList.add(R.drawable.emoji42);
        localArrayList.add(R.drawable.emoji43);
        localArrayList.add(R.drawable.emoji44);
        localArrayList.add(R.drawable.emoji45);
        localArrayList.add(R.drawable.emoji46);
        localArrayList.add(R.drawable.emoji47);
        return localArrayList;

    }

    /**
     * The eleven frame drawables. The main frame list and the dialog's frame list both index this
     * list by tap position, and CreateVideoTask draws themeIds.get(themeIndex) over every frame.
     */
    private ArrayList<Integer> frameResIds() {
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        localArrayList.add(R.drawable.fra1);
        localArrayList.add(R.drawable.fra2);
        localArrayList.add(R.drawable.fra3);
        localArrayList.add(R.drawable.fra4);
        localArrayList.add(R.drawable.fra5);
        localArrayList.add(R.drawable.fra6);
        localArrayList.add(R.drawable.fra7);
        localArrayList.add(R.drawable.fra8);
        localArrayList.add(R.drawable.fra9);
        localArrayList.add(R.drawable.fra10);
        localArrayList.add(R.drawable.fra11);
        return localArrayList;

    }

    /**
     * The eighteen filter overlays, indexed by the filter list's tap position; CreateVideoTask
     * decodes filterIds.get(filterIndex).
     */
    private ArrayList<Integer> filterResIds() {
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        localArrayList.add(R.drawable.s1);
        localArrayList.add(R.drawable.s2);
        localArrayList.add(R.drawable.s3);
        localArrayList.add(R.drawable.s4);
        localArrayList.add(R.drawable.s5);
        localArrayList.add(R.drawable.s6);
        localArrayList.add(R.drawable.s7);
        localArrayList.add(R.drawable.s8);
        localArrayList.add(R.drawable.s9);
        localArrayList.add(R.drawable.s10);
        localArrayList.add(R.drawable.s11);
        localArrayList.add(R.drawable.s12);
        localArrayList.add(R.drawable.s13);
        localArrayList.add(R.drawable.s14);
        localArrayList.add(R.drawable.s15);
        localArrayList.add(R.drawable.s16);
        localArrayList.add(R.drawable.s17);
        localArrayList.add(R.drawable.s18);
        return localArrayList;

    }


    /**
     * View.generateViewId needs API 17, hence the target annotation. The EditText gets a
     * translucent black background, white 20 sp text and a Done action. It is centred across the
     * width and dragged through this activity's onTouch, and the soft keyboard is forced open when
     * focus is granted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void addEditText() {
        // Initialize an EditText
        EditText editText = new EditText(activity);

        // System will generate an unique id for us
        editText.setId(EditText.generateViewId());

        editText.setIncludeFontPadding(false);
        editText.setPadding(10, 10, 10, 10);
        editText.setTextSize(20);
        editText.setBackgroundColor(getResources().getColor(R.color.black_trans));
        editText.requestFocus();
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        boolean focused = editText.requestFocus();
        if (focused) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // Set layout parameters
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;

        // Apply layout parameters to EditText
        editText.setLayoutParams(params);

        editText.setGravity(Gravity.CENTER);

        // Set touch listener to drag the EditText
        editText.setOnTouchListener(this);

        // Add EditText to the snap text layout
        snapTextLayout.addView(editText);
    }


    /**
     * Rebuilt each time a dialog is created. Position 0 pairs the "none" panel icon with itself,
     * and positions 1 to 20 pair et drawable k with s drawable k; the theme list reads getOverlay
     * for the picked entry.
     */
    private void buildThemeItems() {
        themeItems = new ArrayList<ThemeItem>();
        themeItems.add(new ThemeItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        themeItems.add(new ThemeItem(R.drawable.et1, R.drawable.s1));
        themeItems.add(new ThemeItem(R.drawable.et2, R.drawable.s2));
        themeItems.add(new ThemeItem(R.drawable.et3, R.drawable.s3));
        themeItems.add(new ThemeItem(R.drawable.et4, R.drawable.s4));
        themeItems.add(new ThemeItem(R.drawable.et5, R.drawable.s5));
        themeItems.add(new ThemeItem(R.drawable.et6, R.drawable.s6));
        themeItems.add(new ThemeItem(R.drawable.et7, R.drawable.s7));
        themeItems.add(new ThemeItem(R.drawable.et8, R.drawable.s8));
        themeItems.add(new ThemeItem(R.drawable.et9, R.drawable.s9));
        themeItems.add(new ThemeItem(R.drawable.et10, R.drawable.s10));
        themeItems.add(new ThemeItem(R.drawable.et11, R.drawable.s11));
        themeItems.add(new ThemeItem(R.drawable.et12, R.drawable.s12));
        themeItems.add(new ThemeItem(R.drawable.et13, R.drawable.s13));
        themeItems.add(new ThemeItem(R.drawable.et14, R.drawable.s14));
        themeItems.add(new ThemeItem(R.drawable.et15, R.drawable.s15));
        themeItems.add(new ThemeItem(R.drawable.et16, R.drawable.s16));
        themeItems.add(new ThemeItem(R.drawable.et17, R.drawable.s17));
        themeItems.add(new ThemeItem(R.drawable.et18, R.drawable.s18));
        themeItems.add(new ThemeItem(R.drawable.et19, R.drawable.s19));
        themeItems.add(new ThemeItem(R.drawable.et20, R.drawable.s20));
    }


    /**
     * Resolves a content uri to a file path through the MediaStore DATA column.
     * CursorLoader.loadInBackground runs the query on the calling thread, here the UI thread, and
     * only the first row is read. If the uri matches no row, moveToFirst returns false and
     * getString throws.
     */
    public String getPathFromUri(final Uri uri) {
        String[] imageData = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, imageData, null, // no
                // where
                // clause
                null, // no where args
                null); // no sort order
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    /**
     * Replaces the player with one created for uri and looks the music views up again. The seek
     * bar's max becomes the track length in ms, so its progress is a position in ms. With
     * isAudioSelected false, the track loads paused and the button reads Remove; with true, it
     * starts, progress updates begin and the button reads Add Audio. In both cases the name label
     * ends up showing the last path segment, since it is set after the branch; for example,
     * "/sdcard/media/audio/ringtones/tone.mp3" shows "tone.mp3".
     */
    public void loadMusic(Uri uri, boolean isAudioSelected) {
        try {
            if (player != null) {
                player.release();
            }
            // MediaPlayer.create returns null when it cannot prepare the uri; getDuration below
            // then throws and the catch block takes over.
            player = MediaPlayer.create(this, uri);

            audioSeek = (SeekBar) findViewById(R.id.seekAudio);
            musicSeek = ((SeekBar) findViewById(R.id.seekAudio2));
            audioName = ((TextView) findViewById(R.id.tvAudioMusic));
            audioName.setTypeface(typeface);
            audioDurationText = (TextView) findViewById(R.id.tvDuration);
            audioDurationText.setTypeface(typeface);
            audioSeek.setMax(player.getDuration());

            audioDuration = player.getDuration();
            audioPosition = player.getCurrentPosition();

            addAudioButton.setText("Remove");
            if (isAudioSelected) {
                player.start();
                updateMusicProgress();
                addAudioButton.setText("Add Audio");
                audioName.setText("");

            }

            // The listener is attached again on each load because the seek bar is looked up again
            // above.
            audioSeek.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return seekMusicOnTouch(v);
                }
            });

            audioName.setText(new File(uri.toString()).getName());
            musicBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On failure a player that was created is stopped and released and a new idle one
            // takes its place, as before any track; the selected path is cleared and the name
            // label is emptied.
            e.printStackTrace();
            if (player != null) {
                player.stop();
                player.release();
            }
            player = new MediaPlayer();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            selectedAudioPath = null;
            audioName.setText("");
        }

    }


    /**
     * Binds the views of the main screen and wires their listeners. It reads doneButton, so
     * onCreate must assign that field first, and the listener set here replaces the one onCreate
     * gave it. The screen starts with the edit panel shown and the music bar visible.
     */
    public void bindViews() {

        musicIcon = (ImageView) findViewById(R.id.imgMusic);
        themeIcon = (ImageView) findViewById(R.id.imgTheme);
        filterIcon = (ImageView) findViewById(R.id.imgFilter);
        timeIcon = (ImageView) findViewById(R.id.imgTime);
        editIcon = (ImageView) findViewById(R.id.imgEdit);
        playIcon = (ImageView) findViewById(R.id.imgPlay);
        themeImage = (ImageView) findViewById(R.id.imgEditorAllFrame);
        filterImage = (ImageView) findViewById(R.id.imgEditorAllFrameColor);
        previewImage = (ImageView) findViewById(R.id.imgPreview);
        playAudioButton = (ImageView) findViewById(R.id.imgPlayAudio);
        timerGroup = (SegmentedGroup) findViewById(R.id.radioGroup);

        editPanel = (LinearLayout) findViewById(R.id.llImageEdit);
        editList = (RecyclerView) findViewById(R.id.recyclerviewImageEdit);
        LinearLayoutManager editLayoutManager = new LinearLayoutManager(
                VideoActivity.this);
        editLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        editList.setLayoutManager(editLayoutManager);

        musicPanel = (LinearLayout) findViewById(R.id.llMusicPlayer);
        themePanel = (LinearLayout) findViewById(R.id.lltheme);
        filterPanel = (LinearLayout) findViewById(R.id.llColorFilter);
        slideImageLayout = (LinearLayout) findViewById(R.id.llSlideImage);
        musicBar = (LinearLayout) findViewById(R.id.musicbar);
        musicSeekLayout = (LinearLayout) findViewById(R.id.music_seek_bar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudio);
        themeList = (RecyclerView) findViewById(R.id.recyclerviewTheme);

        themeIds = frameResIds();
        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(VideoActivity.this);
        themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeList.setLayoutManager(themeLayoutManager);

        // A tap shows the frame over the preview through themeImage and records its index and
        // themeSelected; CreateVideoTask applies the same frame to every frame of the video.
        FrameAdapter frameAdapter = new FrameAdapter(this, themeIds);
        frameAdapter.setOnItemClickListener(new FrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                themeImage.setImageResource(themeIds.get(position));
                themeIndex = position;
                themeSelected = true;
            }

        });
        themeList.setAdapter(frameAdapter);

        colorEffectList = (RecyclerView) findViewById(R.id.recyclerviewColorEffct);
        LinearLayoutManager colorEffectLayoutManager = new LinearLayoutManager(
                VideoActivity.this);
        colorEffectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorEffectList.setLayoutManager(colorEffectLayoutManager);

        showOnlyLayout(editPanel, musicPanel, themePanel, filterPanel, slideImageLayout);
        musicBar.setVisibility(View.VISIBLE);

        musicIcon.setOnClickListener(this);
        themeIcon.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        timerGroup.setOnCheckedChangeListener(this);

        playAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause also start and stop the slideshow, keeping pictures and music
                // together.
                // Without a loaded track the player cannot start; the tap then plays no music.
                try {
                    if (player.isPlaying()) {
                        slideshowRunning = false;
                        playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        audioSeek.setProgress(player.getCurrentPosition());
                        player.pause();
                    } else {
                        slideshowRunning = true;
                        startSlideshowTimer();
                        player.start();
                        playAudioButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                        updateMusicProgress();
                    }
                } catch (Exception e) {

                }

            }
        });

        // Pauses any playing music, then starts CreateVideoTask; the empty String array reaches
        // doInBackground as its params.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (Exception e) {
                }
                CreateVideoTask createVideoTask = new CreateVideoTask();
                createVideoTask.execute(new String[0]);
            }
        });

    }


    /**
     * Shows imageUris in the edit list. It is called again after an edit replaces an entry, so the
     * list shows the new file. A tap requests a Facebook interstitial and opens EditImageDialog
     * with the uri and the position passed as strings.
     */
    public void setupImageList() {
        ImageListAdapter imageListAdapter = new ImageListAdapter(this, imageUris);
        imageListAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                loadFbAd();
                Bundle bundle = new Bundle();
                bundle.putString("check", imageUris.get(position) + "");
                bundle.putString("position", position + "");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                EditImageDialog dialog = new EditImageDialog();
                dialog.setArguments(bundle);
                dialog.show(transaction, "");
            }

        });
        editList.setAdapter(imageListAdapter);
    }

    public void updateMusicVisibility() {

        if (selectedAudioPath != null) {

            musicBar.setVisibility(View.VISIBLE);

        } else {
            musicBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh AdMob interstitial on every call and shows it as soon as it has loaded. It is
     * called when the music tab opens, on the dialog's Done and after a video is built.
     */
    public void loadInterstitialAd() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobInterstitial.show();
            }
        });
    }

    /**
     * Opens the system audio picker with switchAudioRequest, then pauses any playing track and
     * resets the play button; the result arrives in onActivityResult.
     */
    public void pickAudio() {
        Intent musicintent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(musicintent, switchAudioRequest);
        try {

            if (player.isPlaying()) {
                player.pause();
                playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Only RESULT_OK results are handled. Code 13 replaces the shared imageUris with the
     * "image_uris" extra, which can leave it null. The audio result stores the picked file's path
     * in selectedAudioPath and opens RingtoneEditActivity; when this activity resumes,
     * restoreRingtone loads the file named by RingtoneInfo.fileName if that file exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 13) {
                imageUris = data.getParcelableArrayListExtra("image_uris");

                if (imageUris != null) {
                    System.out.println("DD-" + imageUris);
                }
            } else if (requestCode == switchAudioRequest) {

                try {

                    if (player.isPlaying()) {
                        player.pause();
                        playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    }
                } catch (Exception e) {

                }
                Log.d("Switch Audio Case", "Start");
                Uri uri = data.getData();
                selectedAudioPath = getPathFromUri(uri);
                Log.d("File Audio--" + selectedAudioPath, "Select File" + selectedAudioPath);
                Log.d("Activity Audio select", "Start");
                startActivity(new Intent(this, RingtoneEditActivity.class));
                try {

                    if (player.isPlaying()) {
                        player.pause();
                        playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    }
                } catch (Exception e) {

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the static audio path so the next session starts without audio, pauses playback and
     * closes with a slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        selectedAudioPath = null;
        try {

            if (player.isPlaying()) {
                player.pause();
                playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } catch (Exception e) {

        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Each segment id maps to 1 to 5 seconds per photo and updates the label to match; any other
     * id leaves both unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button1:
                timerSeconds = 1;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">1 sec</font></b>"));
                break;
            case R.id.button2:
                timerSeconds = 2;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">2 sec</font></b>"));
                break;
            case R.id.button3:
                timerSeconds = 3;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">3 sec</font></b>"));
                break;
            case R.id.button4:
                timerSeconds = 4;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">4 sec</font></b>"));
                break;
            case R.id.button5:
                timerSeconds = 5;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">5 sec</font></b>"));
                break;
        }
    }


    /**
     * Dispatches clicks from the tab bar, the tab icons, the play icon and the add-audio button by
     * view id; ids without a case, such as the preview image's, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddAudio: {
                // With a track selected, the button acts as Remove: playback pauses, the slideshow
                // stops, the path is cleared, the player is released and the bar returns to its
                // Add Audio state. The released player is not replaced, so later calls on it fall
                // into the surrounding catch blocks until loadMusic creates a new one.
                if (selectedAudioPath != null) {
                    try {

                        if (player.isPlaying()) {
                            slideshowRunning = false;
                            playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                            audioSeek.setProgress(player.getCurrentPosition());
                            player.pause();
                        }
                    } catch (Exception e) {

                    }
                    selectedAudioPath = null;
                    try {
                        player.release();
                    } catch (Exception e) {

                    }
                    musicBar.setVisibility(View.VISIBLE);
                    musicSeekLayout.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    addAudioButton.setText("Add Audio");
                    audioName.setText("");
                } else {
                    // From API 23 the storage permission is checked at run time. If it is missing,
                    // a request is made and nothing else happens, so the picker opens only on a
                    // tap made while the permission is held. Below API 23 the picker opens
                    // directly.
                    if (Build.VERSION.SDK_INT >= 23) {

                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                            pickAudio();
                        } else {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                                final int REQUEST_MEDIA_PERMISSION = 1;

                                final String[] READ_MEDIA_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestPermissions(READ_MEDIA_PERMISSION,REQUEST_MEDIA_PERMISSION);

                            }

                        }
                    } else {
                        pickAudio();
                    }
                }
            }
            break;
            // The parity of playCount toggles the slideshow. Tap 1 (odd) starts it from
            // SlideshowState.position; tap 2 (even) clears slideshowRunning, and the thread ends
            // after its current sleep.
            case R.id.imgPlay: {
                playCount++;

                if (playCount % 2 == 0) {
                    slideshowRunning = false;
                    playIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                } else {
                    slideshowRunning = true;
                    startSlideshowTimer();
                    playIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                }


                break;
            }
            // The filter icon and the frame tab both open the filter panel; each visit rebuilds
            // its list through setupColorFilterList.
            case R.id.imgFilter:

            case R.id.llIconFrame:
                tintTabTexts(filterLabel, themeLabel, musicLabel, timerLabel, editLabel);
                showOnlyLayout(filterPanel, editPanel, musicPanel, themePanel, slideImageLayout);
                setTabIconFilters(filterIcon, editIcon, timeIcon, themeIcon, musicIcon);
                highlightIconBackgrounds(filterLine, timeLine, themeLine, musicLine, editLine);
                setupColorFilterList();
                break;

            // Opening the edit tab rebuilds the image list so entries replaced by the dialog show
            // up.
            case R.id.llIconEdit:
            case R.id.imgEdit:
                tintTabTexts(editLabel, musicLabel, themeLabel, filterLabel, timerLabel);
                showOnlyLayout(editPanel, musicPanel, themePanel, filterPanel, slideImageLayout);
                setupImageList();
                setTabIconFilters(editIcon, timeIcon, themeIcon, musicIcon, filterIcon);
                highlightIconBackgrounds(editLine, musicLine, themeLine, filterLine, timeLine);
                break;
            // Opening the music tab resets currentIndex to 0 and requests an AdMob interstitial
            // every time.
            case R.id.llIconMusic:
            case R.id.imgMusic:
                tintTabTexts(musicLabel, timerLabel, editLabel, themeLabel, filterLabel);
                showOnlyLayout(musicPanel, editPanel, themePanel, filterPanel, slideImageLayout);
                setTabIconFilters(musicIcon, themeIcon, timeIcon, editIcon, filterIcon);
                highlightIconBackgrounds(musicLine, themeLine, filterLine, timeLine, editLine);
                currentIndex = 0;
                updateMusicVisibility();
                loadInterstitialAd();
                break;

            // The theme icon and the overlay tab both open themePanel, whose list holds the
            // frames.
            case R.id.imgTheme:

            case R.id.llIconOverlay:
                tintTabTexts(themeLabel, musicLabel, timerLabel, editLabel, filterLabel);
                showOnlyLayout(themePanel, musicPanel, editPanel, filterPanel, slideImageLayout);
                setTabIconFilters(themeIcon, musicIcon, timeIcon, editIcon, filterIcon);
                highlightIconBackgrounds(themeLine, musicLine, filterLine, timeLine, editLine);
                break;
            // The timer tab shows the seconds-per-photo selector.
            case R.id.llIconTimer:
            case R.id.imgTime:
                tintTabTexts(timerLabel, editLabel, musicLabel, themeLabel, filterLabel);
                showOnlyLayout(slideImageLayout, editPanel, musicPanel, themePanel, filterPanel);
                setTabIconFilters(timeIcon, themeIcon, musicIcon, editIcon, filterIcon);
                highlightIconBackgrounds(timeLine, themeLine, musicLine, filterLine, editLine);
                break;
            default:
                break;
        }
    }

    /**
     * The order of steps matters here. doneButton is bound before bindViews reads it, imageUris is
     * refilled before setupImageList and the first preview, and emojiIds is built before any
     * dialog can open. previewImage shows the first pick, so at least one image must be selected;
     * with none, imageUris.get(0) throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_act);

        activity = this;
        fbAdId = activity.getResources().getString(R.string.fb_interstitial);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView titleText = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleText.setText("Video Editor");
        doneButton = (ImageView) toolbar.findViewById(R.id.imgDone);
        doneButton.setOnClickListener(VideoActivity.this);
        doneButton.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (Exception e) {

                }
                selectedAudioPath = null;
                finish();
                overridePendingTransition(R.anim.left_in,
                        R.anim.right_out);
            }
        });

        typeface = Typeface
                .createFromAsset(getAssets(), "font/RobotoLight.ttf");
        titleText.setTypeface(typeface);
        // imageUris is static and may still hold an earlier session's list, so it is cleared
        // before being refilled.
        imageUris.clear();

        for (int i = 0; i < PhotoAdapter.selectedImages.size(); i++) {
            imageUris.add(Uri.parse(PhotoAdapter.selectedImages.get(i).path));
        }

        previewUris = new ArrayList<Uri>();
        for (int i = 0; i < PhotoAdapter.selectedImages.size(); i++) {
            System.out.println("SelectImageName............" + PhotoAdapter.selectedImages.get(i).path);
            previewUris.add(Uri.parse(PhotoAdapter.selectedImages.get(i).path));
        }

        themeSelected = false;
        filterSelected = false;

        bindViews();
        editPanel.setVisibility(View.VISIBLE);
        setupImageList();
        previewImage.setImageURI(imageUris.get(0));


        editLine = (ImageView) findViewById(R.id.imgEditLine);
        musicLine = (ImageView) findViewById(R.id.imgMusicLine);
        themeLine = (ImageView) findViewById(R.id.imgThemeLine);
        filterLine = (ImageView) findViewById(R.id.imgFilterLine);
        timeLine = (ImageView) findViewById(R.id.imgTimeLine);
        editLabel = (TextView) findViewById(R.id.tvEdit);
        editLabel.setTypeface(typeface);

        musicLabel = (TextView) findViewById(R.id.tvMusic);
        musicLabel.setTypeface(typeface);

        themeLabel = (TextView) findViewById(R.id.tvTheme);
        themeLabel.setTypeface(typeface);

        filterLabel = (TextView) findViewById(R.id.tvFilter);
        filterLabel.setTypeface(typeface);

        timerLabel = (TextView) findViewById(R.id.tvTimer);
        timerLabel.setTypeface(typeface);


        timerSecondText = (TextView) findViewById(R.id.tvTimerSecond);
        timerSecondText.setTypeface(typeface);
        timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">2 sec</font></b>"));

        editTab = (LinearLayout) findViewById(R.id.llIconEdit);
        musicTab = (LinearLayout) findViewById(R.id.llIconMusic);
        frameTab = (LinearLayout) findViewById(R.id.llIconFrame);
        overlayTab = (LinearLayout) findViewById(R.id.llIconOverlay);
        timerTab = (LinearLayout) findViewById(R.id.llIconTimer);

        editTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        frameTab.setOnClickListener(this);
        overlayTab.setOnClickListener(this);
        timerTab.setOnClickListener(this);

        // The edit tab starts selected, matching the panel that bindViews shows.
        highlightIconBackgrounds(editLine, musicLine, themeLine, filterLine, timeLine);
        setTabIconFilters(editIcon, musicIcon, themeIcon, timeIcon, filterIcon);

        emojiIds = emojiResIds();
    }

    /**
     * Cleans up on exit. It destroys the last Facebook ad and drops pending progress updates so
     * none run on a released player. It then releases the player and closes a progress dialog that
     * is still showing.
     */
    @Override
    protected void onDestroy() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        super.onDestroy();
    }

    /**
     * Full-screen editor for one image. As an inner class it uses the activity's fields and
     * helpers directly, and the lint suppression covers the warning about non-static fragments.
     * Inside this class, its frameTab, themeList and doneButton fields shadow the activity's
     * fields of the same names.
     */
    @SuppressLint("ValidFragment")
    public class EditImageDialog extends DialogFragment implements View.OnClickListener {

        private View dialogView;
        Uri imagePath;
        String position;
        LinearLayout animationTab, frameTab, stickerTab, effectTab, snapTab, textTab;
        private ImageView frameTabIcon, stickerTabIcon, effectTabIcon, textTabIcon, snapTabIcon;
        RecyclerView framesList, emojiList, themeList;
        SeekBar opacitySeek;
        ImageView editPreview, frameImage, themePreview, doneButton, cancelButton;
        private TextView titleLabel, frameLabel, stickerLabel, effectLabel, textLabel, snapLabel;

        /**
         * Selector color on the first label, plain icon color on the other four.
         */
        private void tintTabLabels(TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive) {

            labelOne.setTextColor(getResources().getColor(R.color.icons_selector));
            labelTwo.setTextColor(getResources().getColor(R.color.icons));
            labelThree.setTextColor(getResources().getColor(R.color.icons));
            labelFour.setTextColor(getResources().getColor(R.color.icons));
            labelFive.setTextColor(getResources().getColor(R.color.icons));
        }

        /**
         * Dispatches the five tool tabs and their icons. Every branch recolors the tools, hides
         * sticker controls and shows the matching list or action; only the effect tab can show the
         * opacity bar.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPhotoeditEffect:
                case R.id.llPhotoeditEffect:
                    framesList.setVisibility(View.GONE);
                    animationTab.setVisibility(View.VISIBLE);
                    themeList.setVisibility(View.VISIBLE);
                    emojiList.setVisibility(View.GONE);
                    setToolIconFilters(effectTabIcon, textTabIcon, stickerTabIcon, frameTabIcon, snapTabIcon);
                    tintTabLabels(effectLabel, frameLabel, stickerLabel, textLabel, snapLabel);
                    hideStickerItems();
                    // The effect tab toggles: if the opacity bar was showing, the bar and the
                    // theme list are both hidden; otherwise both are shown.
                    if (opacitySeek.getVisibility() == View.VISIBLE) {
                        themeList.setVisibility(View.GONE);
                        opacitySeek.setVisibility(View.GONE);
                    } else if (opacitySeek.getVisibility() == View.GONE) {
                        themeList.setVisibility(View.VISIBLE);
                        opacitySeek.setVisibility(View.VISIBLE);
                    }

                    opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Progress is scaled by 2.5 into an ImageView alpha out of 255: a
                            // progress of 50, as set below, gives 125, and 100 gives 250.
                            int alpha = (int) (i * 2.5);
                            themePreview.setAlpha(alpha);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    // Reopening the effect tab resets opacity to 50, which is alpha 125; when the
                    // value changes, setProgress fires the listener just set, so the preview
                    // updates at once.
                    opacitySeek.setProgress(50);
                    break;


                case R.id.llPhotoeditText:
                case R.id.btnPhotoeditText:
                    animationTab.setVisibility(View.GONE);
                    setToolIconFilters(textTabIcon, stickerTabIcon, frameTabIcon, effectTabIcon, snapTabIcon);
                    tintTabLabels(textLabel, frameLabel, stickerLabel, effectLabel, snapLabel);
                    themeList.setVisibility(View.GONE);
                    hideStickerItems();
                    if (opacitySeek.getVisibility() == View.VISIBLE) {
                        opacitySeek.setVisibility(View.GONE);
                    }
                    hideStickerItems();
                    // The text tool opens TextOverlayView with empty text; the result comes back
                    // through textStyleListener.addStyledText.
                    new TextOverlayView(activity, "", textStyleListener).show();
                    break;


                case R.id.llPhotoeditSticker:
                case R.id.btnPhotoeditSticker:
                    animationTab.setVisibility(View.VISIBLE);
                    emojiList.setVisibility(View.VISIBLE);
                    framesList.setVisibility(View.GONE);


                    setToolIconFilters(stickerTabIcon, frameTabIcon, effectTabIcon, textTabIcon, snapTabIcon);
                    tintTabLabels(stickerLabel, frameLabel, effectLabel, textLabel, snapLabel);

                    themeList.setVisibility(View.GONE);
                    hideStickerItems();
                    if (opacitySeek.getVisibility() == View.VISIBLE) {
                        opacitySeek.setVisibility(View.GONE);
                    }
                    break;


                case R.id.llPhotoeditFrame:
                case R.id.btnPhotoeditFrame:
                    animationTab.setVisibility(View.VISIBLE);
                    framesList.setVisibility(View.VISIBLE);
                    emojiList.setVisibility(View.GONE);
                    opacitySeek.setVisibility(View.GONE);
                    setToolIconFilters(frameTabIcon, stickerTabIcon, effectTabIcon, textTabIcon, snapTabIcon);
                    tintTabLabels(frameLabel, stickerLabel, effectLabel, textLabel, snapLabel);
                    themeList.setVisibility(View.GONE);

                    hideStickerItems();
                    if (opacitySeek.getVisibility() == View.VISIBLE) {
                        opacitySeek.setVisibility(View.GONE);
                    }
                    break;


                case R.id.btnPhotoeditSnapText:
                case R.id.llPhotoeditSnapText:
                    themeList.setVisibility(View.GONE);
                    framesList.setVisibility(View.GONE);
                    emojiList.setVisibility(View.GONE);
                    setToolIconFilters(snapTabIcon, effectTabIcon, textTabIcon, stickerTabIcon, frameTabIcon);
                    tintTabLabels(snapLabel, frameLabel, stickerLabel, effectLabel, textLabel);
                    snapTextMode = 1;
                    hideStickerItems();
                    themeList.setVisibility(View.GONE);

                    if (opacitySeek.getVisibility() == View.VISIBLE) {
                        opacitySeek.setVisibility(View.GONE);
                    }
                    // Each tap adds one more EditText to snapTextLayout.
                    addEditText();
                    break;


            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomTheme);
        }

        /**
         * The dialog overrides back so that it only closes itself rather than passing back to the
         * activity.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // creating the fullscreen dialog
            final Dialog dialog = new Dialog(getActivity(), getTheme()) {
                @Override
                public void onBackPressed() {
                    getDialog().dismiss();
                }
            };

            return dialog;
        }

        /**
         * Reads the image uri and position from the arguments, wires the tool tabs and lists, and
         * opens on the frames tool. It also points the activity's frameLayout, snapTextLayout and
         * stickerLayout at this dialog's views; the text, sticker and hide helpers all work
         * through those fields.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            dialogView = inflater.inflate(R.layout.dialog_editimage_act, container, false);
            Bundle bundle = getArguments();
            imagePath = Uri.parse(bundle.getString("check"));
            position = bundle.getString("position");


            animationTab = (LinearLayout) dialogView.findViewById(R.id.llAnimation);
            editPreview = (ImageView) dialogView.findViewById(R.id.imgEditPrievr);
            frameImage = (ImageView) dialogView.findViewById(R.id.imgSetFrame);

            themePreview = (ImageView) dialogView.findViewById(R.id.iv_Theme);
            doneButton = (ImageView) dialogView.findViewById(R.id.btnDone);
            cancelButton = (ImageView) dialogView.findViewById(R.id.btnCancle);

            stickerTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditSticker);
            stickerTab.setOnClickListener(this);

            frameTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditFrame);
            frameTab.setOnClickListener(this);

            effectTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditEffect);
            effectTab.setOnClickListener(this);

            snapTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditSnapText);
            snapTab.setOnClickListener(this);

            textTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditText);
            textTab.setOnClickListener(this);

            frameTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditFrame);
            stickerTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditSticker);
            effectTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditEffect);
            textTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditText);
            snapTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditSnapText);

            frameTabIcon.setOnClickListener(this);
            stickerTabIcon.setOnClickListener(this);
            effectTabIcon.setOnClickListener(this);
            textTabIcon.setOnClickListener(this);
            snapTabIcon.setOnClickListener(this);

            titleLabel = (TextView) dialogView.findViewById(R.id.tvPhotoEditingTitle);
            titleLabel.setTypeface(typeface);
            frameLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditFrame);
            frameLabel.setTypeface(typeface);

            stickerLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditSticker);
            stickerLabel.setTypeface(typeface);

            effectLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditEffect);
            effectLabel.setTypeface(typeface);

            textLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditText);
            textLabel.setTypeface(typeface);

            snapLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditSnapText);
            snapLabel.setTypeface(typeface);


            framesList = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoFrame);
            LinearLayoutManager framesLayoutManager = new LinearLayoutManager(getActivity());
            framesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            framesList.setLayoutManager(framesLayoutManager);

            // Reassigns the activity's themeIds with a fresh copy of the same frame list.
            themeIds = frameResIds();
            FrameThumbAdapter frameAdapter = new FrameThumbAdapter(getActivity(), themeIds);


            // A frame tap changes only this dialog's frame image, which becomes part of the saved
            // picture through the capture on Done.
            frameAdapter.setOnItemClickListener(new FrameThumbAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frameImage.setImageResource(themeIds.get(position));

                }

            });
            framesList.setAdapter(frameAdapter);

            animationTab.setVisibility(View.VISIBLE);
            framesList.setVisibility(View.VISIBLE);
            frameLayout = (RelativeLayout) dialogView.findViewById(R.id.frameSavedLayout);
            snapTextLayout = (FrameLayout) dialogView.findViewById(R.id.snaptext_layout);
            stickerLayout = (FrameLayout) dialogView.findViewById(R.id.fl_Sticker);
            buildThemeItems();

            themeList = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoEditThmeme);
            LinearLayoutManager themeLayoutManager = new LinearLayoutManager(getActivity());
            themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            themeList.setLayoutManager(themeLayoutManager);
            ThemeAdapter themeAdapter = new ThemeAdapter(getActivity(), themeItems);
            // A tap puts the chosen overlay, stretched with FIT_XY, into themePreview, where the
            // opacity bar fades it.
            themeAdapter.setOnItemClickListener(new ThemeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {


                    // Position 0 is the "none" entry added first in buildThemeItems.
                    if (position == 0) {
                        themePreview.setImageDrawable(null);
                    } else {
                        int theme = themeItems.get(position).getOverlay();
                        themePreview.setImageDrawable(getResources().getDrawable(theme));
                        themePreview.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

            });
            themeList.setAdapter(themeAdapter);

            // The photo is decoded from the uri's string form as a file path; decodeFile returns
            // null when it cannot decode it, which leaves the preview empty.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath.toString());

            opacitySeek = (SeekBar) dialogView.findViewById(R.id.sb_Theme_Opacity);
            opacitySeek.setVisibility(View.GONE);
            editPreview.setImageBitmap(bmp);
            // Tapping the photo area hides the sticker controls.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStickerItems();
                }
            });

            emojiList = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoEdiEmojie);
            LinearLayoutManager emojiLayoutManager = new LinearLayoutManager(getActivity());
            emojiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            emojiList.setLayoutManager(emojiLayoutManager);
            EmojiAdapter emojiAdapter = new EmojiAdapter(getActivity(), emojiIds);
            // Each tap hides the controls of earlier stickers, then adds a new StickerView with a
            // positive random id. The id goes into both stickerIds and textViewIds, so tool
            // switches and the capture on Done can both hide the new sticker's controls.
            emojiAdapter.setOnItemClickListener(new EmojiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    hideStickerItems();

                    StickerView sticker = new StickerView(activity, stickerListener);
                    sticker.setImageResource(emojiIds.get(position));

                    int randomId = new Random().nextInt();
                    if (randomId < 0) {
                        randomId = randomId - (randomId * 2);
                    }

                    sticker.setId(randomId);
                    stickerIds.add(randomId);
                    textViewIds.add(randomId);

                    stickerLayout.addView(sticker);

                }

            });
            emojiList.setAdapter(emojiAdapter);

            // Requests an interstitial, hides the controls, captures frameLayout and saves it as a
            // JPEG. The new path replaces the entry at position only when saving succeeded and
            // imageUris still contains this dialog's uri; in that case the main screen returns to
            // the edit panel with a rebuilt list. The dialog closes either way.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    loadInterstitialAd();
                    hideAddedItems();


                    Bitmap finalBitmap = captureView(frameLayout);
                    String imgPath = saveBitmap(finalBitmap);

                    if (imgPath != null && imageUris.contains(imagePath)) {
                        imageUris.set(Integer.parseInt(position), Uri.parse(imgPath));
                        showOnlyLayout(editPanel, musicPanel, themePanel, filterPanel, slideImageLayout);
                        setupImageList();
                    }
                    getDialog().dismiss();

                }
            });


            tintTabLabels(frameLabel, stickerLabel, effectLabel, textLabel, snapLabel);
            setToolIconFilters(frameTabIcon, stickerTabIcon, effectTabIcon, textTabIcon, snapTabIcon);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });

            return dialogView;
        }

        /**
         * Stretches the dialog window to the full screen once it is showing; getDialog returns
         * null when the fragment is not shown as a dialog.
         */
        @Override
        public void onStart() {
            super.onStart();

            // safety check
            Dialog dialog = getDialog();

            if (dialog != null) {
                dialog.getWindow()
                        .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Each resume checks for an edited ringtone to load; System.gc only requests a collection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreRingtone();
        System.gc();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Dragging is vertical only. ACTION_DOWN takes the offset between the finger and the top
        // margin, and ACTION_MOVE moves the top margin with the finger's raw y. x is read, but
        // leftMargin never changes.
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // For example, ACTION_DOWN at raw y 800 with a topMargin of 100 stores 700, and a
                // move to 850 then sets topMargin to 150.
                dragStartX = x - lParams.leftMargin;
                dragStartY = y - lParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.topMargin = y - dragStartY;
                layoutParams.bottomMargin = -50;
                view.setLayoutParams(layoutParams);
                break;
        }

        snapTextLayout.invalidate();

        // Returning true consumes every event, so the EditText's own touch handling does not run.
        return true;
    }

    /**
     * Callback contract between TextOverlayView and this activity; the only implementation here is
     * textStyleListener.
     */
    public interface TextStyleListener {

        void addStyledText(String text, int color, String font, String effect);

        void chooseColor(String text, String font);

    }

    /**
     * Moves the seek bar to the current position at once. While the track plays, it posts a
     * runnable 1 s later that calls this method again and rewrites the duration label, so updates
     * repeat every second until playback stops. When not playing, it pauses the player and
     * schedules nothing; errors, such as those from a released player, are swallowed.
     */
    public void updateMusicProgress() {

        try {

            audioSeek.setProgress(player.getCurrentPosition());
        } catch (Exception e) {

        }

        try {
            if (player.isPlaying()) {
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateMusicProgress();
                        try {
                            audioPosition = player.getCurrentPosition();
                            // Seconds within the minute are the total seconds minus the whole
                            // minutes in seconds. 75,000 ms gives 75 - 60 = 15 and prints "01:15";
                            // 65,000 ms gives 5 and, through the padded branch, prints "01:05".
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(audioPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audioPosition));
                            if (seconds < 10) {
                                audioDurationText.setText(String.format("0%d:0%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        seconds));
                            } else {
                                audioDurationText.setText(String.format("0%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        seconds));
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                handler.postDelayed(progressRunnable, 1000);
            } else {
                player.pause();

            }

        } catch (Exception e) {

        }
    }

    /**
     * Starts a thread that shows previewUris from SlideshowState.position on, one image every
     * timerSeconds. Each round posts the image change to the UI thread, sleeps and then advances;
     * after the last image it clears slideshowRunning and resets the stored position to 0. With
     * three images and 2 s, it shows images 0, 1 and 2 over about 6 s, then index 3 equals the
     * size and the loop ends.
     */
    public void startSlideshowTimer() {
        Log.i("TIMER", "START");
        currentIndex = SlideshowState.position;
        // An earlier run still sleeping is interrupted and ends, so only one thread advances.
        if (slideshowThread != null) {
            slideshowThread.interrupt();
        }
        slideshowThread = new Thread() {
            @Override
            public void run() {
                while (slideshowRunning) {
                    // ui thread is required to update the imageview
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("ImageFile Set", "Start");
                            previewImage.setImageURI(previewUris.get(currentIndex));
                            // The shown index is saved, so stopping and restarting resumes at the
                            // image on screen.
                            SlideshowState.position = currentIndex;


                            if (currentIndex + 1 == PhotoAdapter.selectedImages.size()) {

                                Log.e("in run imageset", "in run imageset");

                                playIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                // A run started from the play icon left playCount odd; making it
                                // even again lets the next tap start a new run instead of stopping.
                                if (playCount % 2 == 1) {
                                    playCount--;
                                }
                            }
                        }
                    });

                    // Clearing slideshowRunning takes effect only after the sleep, and the index
                    // still advances once before the loop test.
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        Thread.sleep(timerSeconds * 1000);
                        currentIndex++;


                        if (currentIndex == PhotoAdapter.selectedImages.size()) {
                            slideshowRunning = false;
                            SlideshowState.position = 0;
                        }
                        Log.d("ImageFile Change", "value" + currentIndex);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        slideshowThread.start();
    }


    /**
     * Builds the video off the UI thread. onPreExecute shows the progress dialog and reads the
     * audio offset, doInBackground renders the frames and runs the encoder through buildVideo, and
     * onPostExecute reports success through onVideoBuilt. The AsyncTask is used with raw types, so
     * casts bridge to the typed methods.
     */
    private class CreateVideoTask extends AsyncTask {
        /**
         * Start offset into the selected track in whole seconds, read from the music seek bar in
         * onPreExecute.
         */
        private int delaySeconds;
        /**
         * Number of the next frame file; firstFrame makes the first image take two numbers.
         */
        int frameCounter;
        boolean firstFrame;

        /**
         * For each image in imageUris, it decodes the file as ARGB_8888, stretches it to 640 x 640
         * whatever its aspect ratio, blends the chosen filter and then the chosen frame on top,
         * and saves the result as a numbered frame. It then names the output by the current time
         * in ms and encodes, with audio through AppDirs.createVideoWithAudio or without it through
         * runFfmpeg. It returns null.
         */
        protected String buildVideo(String... str) {

            for (int i = 0; i < imageUris.size(); i++) {

                Bitmap editedMap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap bm1 = BitmapFactory.decodeFile(imageUris.get(i).toString(), options);

                // The false flag skips bilinear filtering during the stretch.
                Bitmap resizedHolder = Bitmap.createScaledBitmap(bm1, 640, 640, false);
                editedMap = resizedHolder;

                if (filterSelected) {

                    Bitmap  bitmap = BitmapFactory.decodeResource(activity.getResources(), (filterIds.get(filterIndex)));

                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 640, 640, false);

                    editedMap = overlayBitmaps(editedMap, scaled);

                }

                if (themeSelected) {

                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), (themeIds.get(themeIndex)));

                    Bitmap scaledTheme = Bitmap.createScaledBitmap(bitmap, 640, 640, false);
                    if (editedMap != null) {
                        editedMap = overlayBitmaps(editedMap, scaledTheme);
                    } else {
                        editedMap = overlayBitmaps(resizedHolder, scaledTheme);
                    }

                } else if (editedMap == null) {
                    editedMap = resizedHolder;

                }

                // The first image is saved twice, as frames 0 and 1, and later images continue
                // from there. With three images: image 0 becomes frames 0 and 1, image 1 becomes
                // frame 2 and image 2 becomes frame 3. With runFfmpeg, which shows each frame for
                // timerSeconds, the first picture therefore stays on screen twice as long.
                if (firstFrame) {
                    frameCounter = i;
                }
                AppDirs.saveFrame(editedMap, frameCounter);
                frameCounter++;
                if (firstFrame) {
                    AppDirs.saveFrame(editedMap, frameCounter);
                    frameCounter++;
                }
                firstFrame = false;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd");
            String date = dateFormat.format(new Date());

            // Input pattern for the encoder: image_%d.jpg in the temp folder under the app folder,
            // where %d is the frame number.
            String inputImage = AppDirs.rootPath + "/" + AppDirs.appFolder + "/" + AppDirs.tempFolder + "/image_%d.jpg";
            // The millisecond suffix gives each run its own output file.
            outputPath = AppDirs.rootPath + "/" + AppDirs.videoFolder + "/Video1" + System.currentTimeMillis() + ".mp4";

            File previousVideo = new File(AppDirs.rootPath + "/" + AppDirs.videoFolder, "Video1.mp4");
            File movedVideo = new File(AppDirs.rootPath + "/" + AppDirs.videoFolder, "to1.mp4");

            // If an older Video1.mp4 is present, it is renamed to to1.mp4.
            if (previousVideo.exists()) {
                previousVideo.renameTo(movedVideo);
            }
            System.out.println("inputImage.............." + inputImage);

            Log.e("img", inputImage);
            System.out.println("outputVideo....................." + outputPath);

            if (selectedAudioPath != null) {
                AppDirs.createVideoWithAudio(inputImage, timerSeconds, delaySeconds, selectedAudioPath, outputPath);
            } else {
                runFfmpeg(inputImage, timerSeconds, outputPath);
            }

            return null;
        }


        /**
         * Runs on the UI thread after encoding. It indexes the output, closes the progress dialog
         * and shows a success dialog whose OK deletes the temp frame folder, sets videoSaved,
         * opens VideoShowActivity and finishes this activity. selectedAudioPath is cleared right
         * away, without waiting for OK.
         */
        protected void onVideoBuilt(String result) {
            super.onPostExecute(result);
            scanMediaFile(outputPath, VideoActivity.this);
            progressDialog.dismiss();

            final SweetAlertDialog successDialog = new SweetAlertDialog(activity);
            successDialog.setTitleText("Successfully created.!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            successDialog.show();

            loadInterstitialAd();
            successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    AppDirs.deleteDirectory(new File(AppDirs.rootPath + "/" + AppDirs.appFolder + "/" + AppDirs.tempFolder));
                    AppDirs.deleteFolder(AppDirs.appFolder + "/" + AppDirs.tempFolder);
                    Intent intent = new Intent(activity, VideoShowActivity.class);
                    videoSaved = true;
                    startActivity(intent);
                    finish();
                    successDialog.dismiss();
                }
            });
            selectedAudioPath = null;
        }

        /**
         * execute received a String[], which arrives here as params unchanged, so the cast holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return buildVideo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVideoBuilt((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field so onDestroy can cancel it; the user cannot
            // cancel it, and onVideoBuilt dismisses it.
            progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            progressDialog.setTitleText("Creating Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (selectedAudioPath != null) {
                // The seek bar's max is the track duration in milliseconds, so progress / 1000
                // gives whole seconds; 12500 ms becomes 12. It is looked up and read here because
                // onPreExecute runs on the UI thread before doInBackground; a track left uncut was
                // never loaded and reads 0. Without a selected track it stays 0.
                delaySeconds = ((SeekBar) findViewById(R.id.seekAudio)).getProgress() / 1000;
            }
            // buildVideo reads this flag to write the first image as two frames.
            firstFrame = true;
        }
    }


}
