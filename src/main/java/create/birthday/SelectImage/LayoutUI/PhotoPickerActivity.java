package create.birthday.SelectImage.LayoutUI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import create.birthday.SelectImage.ImageSelectionListener;
import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Model.ImageSquare;
import create.birthday.SelectImage.Model.PhotoFolder;
import create.birthday.SelectImage.adapter.FolderAdapter;
import create.birthday.SelectImage.adapter.ImagePagerAdapter;
import create.birthday.SelectImage.adapter.SquareImageAdapter;
import create.birthday.SelectImage.fragment.PagerItem;
import create.birthday.withmusic.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start: the device's photos by folder, one pager page per folder. Tapped photos are
 * picked in order into the strip below; Next hands them to SelectImage.
 */
public class PhotoPickerActivity extends AppCompatActivity implements ImageSelectionListener {
    private final int cameraRequestCode = 3003;
    private final int storageRequestCode = 3004;
    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final ArrayList<FileNode> selected = new ArrayList<>();
    private List<PhotoFolder> folders;
    private FolderAdapter folderAdapter;
    private ImagePagerAdapter pagerAdapter;
    private SquareImageAdapter selectedAdapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated picker starts afresh: its pages' folders and listener are not saved, so the
        // fragment manager must not restore them.
        super.onCreate(null);
        Fresco.initialize(this);
        setContentView(R.layout.photopicker_act);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.setOnFolderSelectListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(PhotoFolder folder) {
                pager.setCurrentItem(folders.indexOf(folder));
            }
        });
        RecyclerView folderList = (RecyclerView) findViewById(R.id.rvFolders);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderList.setAdapter(folderAdapter);

        // Mode 0 keeps the camera cell on the all-photos page (mode 2 would hide it).
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.setSelectionListener(this);
        pager = (ViewPager) findViewById(R.id.vpPhotos);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMarks();
            }
        });

        selectedAdapter = new SquareImageAdapter(this, selected);
        selectedAdapter.setOnItemClickListener(new SquareImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedAdapter.removeImage(position);
                showMarks();
            }
        });
        RecyclerView strip = (RecyclerView) findViewById(R.id.rvSelected);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(selectedAdapter);

        // From API 23 storage is granted at run time: the photos are read once it is.
        if (Build.VERSION.SDK_INT >= 23
                && (checkSelfPermission(storagePermissions[0]) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(storagePermissions[1]) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(storagePermissions, storageRequestCode);
        } else {
            showFolders();
        }
    }

    /** Refused: nothing is read and the picker stays empty. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storageRequestCode && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        }
    }

    /**
     * Groups the MediaStore's photos into folders: all photos first (empty folderName, so its grid
     * has the camera cell), then one per bucket in the order first met. A folder's thumbnail is
     * its first photo.
     */
    private List<PhotoFolder> loadFolders() {
        PhotoFolder all = new PhotoFolder("", getString(R.string.picker_all_photos));
        Map<String, PhotoFolder> buckets = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, null);
        while (cursor.moveToNext()) {
            FileNode photo = new FileNode(cursor.getString(0));
            String bucket = cursor.getString(1);
            if (!buckets.containsKey(bucket)) {
                buckets.put(bucket, new PhotoFolder(bucket, bucket));
            }
            buckets.get(bucket).images.add(photo);
            all.images.add(photo);
        }
        cursor.close();

        List<PhotoFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(buckets.values());
        for (PhotoFolder folder : result) {
            if (!folder.images.isEmpty()) {
                folder.coverPath = folder.images.get(0).path;
            }
        }
        return result;
    }

    /** (Re)reads the photos into the folder list and the pager, whose pages are then rebuilt. */
    private void showFolders() {
        folders = loadFolders();
        folderAdapter.setItems(folders);
        ArrayList<ImageSquare> squares = new ArrayList<>();
        for (PhotoFolder folder : folders) {
            squares.add(new ImageSquare(folder));
        }
        pagerAdapter.setImageSquares(squares);
    }

    /** Marks the selection on the page shown, after it changed outside that page's grid. */
    private void showMarks() {
        PagerItem page = pagerAdapter.getFragment(pager.getCurrentItem());
        if (page != null) {
            page.showMarks();
        }
    }

    @Override
    public List<FileNode> getSelectedImages() {
        return selected;
    }

    /** A tap picks the photo at the end of the strip (1), or takes a picked one out of it (2). */
    @Override
    public int toggleSelection(FileNode node, int position) {
        int index = selected.indexOf(node);
        if (index >= 0) {
            selectedAdapter.removeImage(index);
            return 2;
        }
        selected.add(node);
        selectedAdapter.notifyItemInserted(selected.size() - 1);
        return 1;
    }

    @Override
    public void onAddClick() {
        startActivityForResult(new Intent(this, CameraActivity.class), cameraRequestCode);
    }

    /** The photo taken is picked, and the folders are read again so that it shows among them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            selected.add(new FileNode(data.getStringExtra("extra_photo_url")));
            selectedAdapter.notifyItemInserted(selected.size() - 1);
            showFolders();
        }
    }

    /** Next: SelectImage gets the picked photos in the order picked; with none it says so. */
    public void onNextClick(View view) {
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.picker_none_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SelectImage.class);
        intent.putExtra("extra_photos_url", new ArrayList<>(selected));
        startActivity(intent);
    }
}
