/*
 * Fills a list with one row per video path, showing the file name, a Glide thumbnail and a
 * duration read with MediaMetadataRetriever. Each bind also asks the media scanner to index that
 * file. The share button scans the file and opens a chooser with the content URI the scanner
 * reports. The delete button asks for confirmation in a dialog, then deletes the file and removes
 * its path from videoPaths.
 */
package create.birthday.SelectImage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import create.birthday.withmusic.R;
import create.birthday.withmusic.utils.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

public class VideoGalleryAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * The constructor replaces this with the caller's list, so deletions here also change that
     * list.
     */
    ArrayList<String> videoPaths = new ArrayList<String>();
	private LayoutInflater inflater = null;
	/**
	 * A single retriever serves every row; each setDataSource call replaces the previous source.
	 */
	MediaMetadataRetriever retriever;
    SparseBooleanArray checkedPositions;
    int screenWidth;
    private final Typeface typeface;


    public VideoGalleryAdapter(Activity activity,
			ArrayList<String> videoPaths) {
		this.activity = activity;
		this.videoPaths = videoPaths;
		retriever = new MediaMetadataRetriever();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		checkedPositions = new SparseBooleanArray(videoPaths.size());

    	typeface = Typeface.createFromAsset(this.activity.getAssets(), "font/RobotoLight.ttf");

    }

    /**
     * Broadcasts a scan request so the system media store picks up the file, without waiting for
     * the scan to finish.
     */
    private static void notifyMediaScanner(String file, Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(file);

        Uri contentUri = Uri.fromFile(f);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * videoPath is the file that gets scanned. The chooser opens only after the scan
     * completes, using the content URI the scanner reports.
     */
    public void shareVideo(final String shareSubject, final String videoPath) {



        MediaScannerConnection.scanFile(activity, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_TITLE, shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // With this flag, the chosen share activity is cleared from the task when the task
                // is reset from the launcher.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                activity.startActivity(Intent.createChooser(sharingIntent, "Share Video"));

            }
        });

    }

	@Override
	public int getCount() {
		return videoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the path; paths are read from videoPaths.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View row, ViewGroup parent) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;


        final VideoViewHolder holder ;

        // A row is inflated only when no recycled row is given, and its holder is stored as the
        // row's tag. A recycled row reuses that holder, so every view below is set again on each
        // call.
        if (row == null){


            row = LayoutInflater.from(activity).inflate(R.layout.list_videogallary_act, parent, false);
            holder = new VideoViewHolder();


            // The row is the full screen width in pixels, and its padding is 15 raw pixels, not
            // dp.
            row.setLayoutParams(new AbsListView.LayoutParams(screenWidth , AbsListView.LayoutParams.WRAP_CONTENT));
            row.setPadding(15, 15, 15, 15);


            holder.thumbnail = (ImageView) row.findViewById(R.id.imgIcon);
            holder.deleteButton = (ImageView) row.findViewById(R.id.imgDelete);
            holder.shareButton = (ImageView) row.findViewById(R.id.imgShare);
            holder.titleText = (TextView) row.findViewById(R.id.txtTitle);

            holder.durationText = (TextView) row.findViewById(R.id.txtDuration);


            row.setTag(holder);


        }else
        {
            holder = (VideoViewHolder) row.getTag();

        }

        holder.titleText.setText( new File(videoPaths.get(position)).getName());
        holder.titleText.setTypeface(typeface);
        holder.durationText.setTypeface(typeface);

        notifyMediaScanner(videoPaths.get(position), activity);
        long duration;

        // The duration metadata is in milliseconds. A missing value makes parseLong throw
        // NumberFormatException, and that or any failure to read the source falls to the catch,
        // which shows "unknown".
        try {
            retriever.setDataSource(activity, Uri.parse(videoPaths.get(position)));
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			duration = Long.parseLong(time);
			holder.durationText.setText(TimeFormatter.formatDuration(duration));

		} catch (Exception e) {

            holder.durationText.setText("unknown");

        }
        

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareVideo("Awsome Video App", videoPaths.get(position));

			}
		});

        // Listeners are attached again on every bind, so a recycled row acts on the position it
        // now shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure to delete?")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                // The file is deleted only if it exists, but the path is removed
                                // from the list either way. The refresh then rebinds the rows with
                                // shifted positions, and a toast appears once the last video is
                                // gone.
                                File fileDelete = new File(videoPaths.get(position));

                                if (fileDelete.exists()) {
                                    fileDelete.delete();
                                }

                                videoPaths.remove(position);
                                VideoGalleryAdapter.this.notifyDataSetChanged();
                                if (videoPaths.size() == 0) {
                                    Toast.makeText(activity, "No Video Found..", Toast.LENGTH_LONG).show();
                                }

                                sDialog.cancel();
                            }
                        })
                        .show();
            }

        });

        
        Glide.with(activity).load(videoPaths.get(position))
		.centerCrop()
		.placeholder(R.mipmap.appicon)
		.crossFade().into(holder.thumbnail);
		
		
		 System.gc();
		return row;
	}
	
	 static class VideoViewHolder {
        ImageView thumbnail,deleteButton,shareButton;
        TextView titleText, durationText;

    }
	

}
