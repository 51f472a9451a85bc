/*
 * Shows the photos passed in the extra_photos_url extra in a three-column grid that can be
 * reordered by dragging. It switches between PhotoAdapter and OriginalPhotoAdapter views of the
 * same photoModels list. Each switch requests an AdMob interstitial that shows as soon as it
 * loads. Tapping the toolbar image layout or count icon starts a Facebook interstitial load and
 * opens VideoActivity. selectedUris is static and is rebuilt in onCreate with one Uri per photo
 * path, in intent order, so other classes can read it.
 */
package create.birthday.SelectImage.LayoutUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Views.GridSpacingDecoration;
import create.birthday.SelectImage.adapter.OriginalPhotoAdapter;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.SelectImage.helper.ItemDragListener;
import create.birthday.SelectImage.helper.ItemTouchCallback;
import create.birthday.withmusic.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImage extends AppCompatActivity implements View.OnClickListener, ItemDragListener {

    ImageView imageCountView;
    PhotoAdapter photoAdapter;
    /**
     * The same list instance is passed to every adapter built here.
     */
    List<FileNode> photoModels;
    private Activity activity;
    private TextView titleView;
    private LinearLayout imageLayout;
    private TextView squareView;
    private TextView originalView;
    private RecyclerView recyclerView;
    private Typeface typeface;
    private com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Static, so it outlives this activity, and it is replaced with a new list on every onCreate.
     */
    public static ArrayList<Uri> selectedUris;
    private InterstitialAd admobInterstitial;
    private String facebookPlacementId;
    /**
     * Set in onCreate and replaced on each SquareClick, and startDrag always uses the latest one.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Destroys the earlier ad object and creates a new one on every call. onDestroy releases the
     * instance held here.
     */
    private void loadFacebookAd() {
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        facebookAd = new com.facebook.ads.InterstitialAd(this, facebookPlacementId);
        facebookAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as loading finishes. onError is empty, so a failed load simply
                // shows nothing.
                facebookAd.show();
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
        facebookAd.loadAd();
    }

    /**
     * Swaps in an OriginalPhotoAdapter over the same list but creates no new ItemTouchHelper, so
     * the helper from onCreate or the last SquareClick stays attached to the RecyclerView.
     */
    public void OriginalClick(View view){
        final OriginalPhotoAdapter adapter = new OriginalPhotoAdapter(this, photoModels, this);
        adapter.setOnItemClickListener(new OriginalPhotoAdapter.OriginalPhotoClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                adapter.handleItemClick(pos);
            }
        });
        recyclerView.setAdapter(adapter);

        showInterstitial();
    }

    /**
     * Builds a fresh PhotoAdapter and a new ItemTouchHelper on every call, attaching the helper
     * before setting the adapter.
     */
    public void SquareClick(View view){
        final PhotoAdapter adapter = new PhotoAdapter(this, photoModels, this);
        adapter.setOnItemClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                adapter.handleItemClick(pos);

            }
        });
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        showInterstitial();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Begins a drag on whichever helper was stored last.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Creates a new AdMob interstitial on every call, replacing the previous reference. The
     * listener is set after loadAd, and it shows the ad once loading finishes.
     */
    public void showInterstitial() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobInterstitial.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same exit as the toolbar navigation icon: finish with the reverse slide animation.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Both toolbar views share one branch, and any other view id does nothing.
        switch (view.getId()) {
            case R.id.imgImageCount:
            case R.id.llImagelayout: {
                // The Facebook ad loads against this activity while VideoActivity starts, and its
                // listener shows the ad when it arrives.
                loadFacebookAd();
                startActivity(new Intent(this, VideoActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image_act);

        activity = this;

        // Read before any call to loadFacebookAd, which needs the placement id.
        facebookPlacementId = activity.getResources().getString(R.string.fb_interstitial);

        typeface = Typeface.createFromAsset(getAssets(),"font/RobotoLight.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleView.setText("Selcted Photo");
        titleView.setTypeface(typeface);

        imageCountView = (ImageView) toolbar.findViewById(R.id.imgImageCount);
        imageCountView.setVisibility(View.VISIBLE);

        imageLayout = (LinearLayout) toolbar.findViewById(R.id.llImagelayout);
        imageLayout.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        TextView photoTv = (TextView) findViewById(R.id.tvImagSwipeForReorder);
        photoTv.setText(Html.fromHtml("<font color=#FF5722>I</font>mage swipe for reorder..."));
        // The extra must be present: a missing extra leaves photoModels null, and the size() call
        // below throws a NullPointerException.
        photoModels = (List<FileNode>) getIntent().getSerializableExtra("extra_photos_url");
        System.out.println("SelectImage ............." + photoModels.size());
        imageCountView.setOnClickListener(this);
        // Rebuilt from scratch, so URIs from an earlier instance are dropped. Each FileNode path
        // is parsed as-is into a Uri.
        selectedUris = new ArrayList<>();
        for (int i = 0; i < photoModels.size(); i++) {
            System.out.println("SelectImageName............" + photoModels.get(i).path);
            selectedUris.add(Uri.parse(photoModels.get(i).path));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_selected_photos);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Each side gets one fifth of inline_padding, added to the spacing decoration. For
        // example, an inline_padding of 10px gives 2px on the left and right.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5, 0);
        // Initial adapter. The click handler forwards the position back to the adapter itself.
        photoAdapter = new PhotoAdapter(this, photoModels, this);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                photoAdapter.handleItemClick(pos);

            }
        });
        recyclerView.setAdapter(photoAdapter);

        // Here the helper is attached after the adapter is set, which is the reverse of the order
        // in SquareClick.
        ItemTouchCallback callback = new ItemTouchCallback(photoAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        originalView = (TextView) findViewById(R.id.tvOriginal);
        originalView.setTypeface(typeface);

        squareView = (TextView) findViewById(R.id.tvSquare);
        squareView.setTypeface(typeface);

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad created last by loadFacebookAd, before the superclass teardown.
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        super.onDestroy();
    }


}
