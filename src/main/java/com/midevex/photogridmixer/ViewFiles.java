/*
 * Lists the .jpg files in a folder named after the app on external storage as a two-column grid
 * grouped under date headers, and lets the user open, select, delete or share them. listOfFiles
 * builds the static paths list of String headers and PhotoItem entries, newest first, and onCreate
 * shows it through FileListAdapter with headers spanning both columns. A tap opens
 * FinalScreenActivity outside action mode and toggles selection inside it; a long press always
 * toggles. Removing a photo also drops its header when no photo is left under it.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ViewFiles extends AppCompatActivity {
	// date headers and photo items shown in the grid

	static List<Object> paths = new ArrayList<>();
	ArrayList<String> headers = new ArrayList<>();

	File albumDir;
	static FileListAdapter adapter;
	static RecyclerView recyclerView;
	static Context context;
	private static ActionMode actionMode;
	/**
	 * Adapter position of the photo being opened or deleted; onActivityResult and deleteRows both
	 * index paths with it.
	 */
	static int selectedPosition;
	static String selectedPath;
	/**
	 * Checked in onActivityResult before removing the opened photo; this class itself only sets it
	 * back to false.
	 */
	static boolean awaitingResult;
	/**
	 * Reused across share requests and cleared at the start of each one.
	 */
	static ArrayList<Uri> selectedUris = new ArrayList<Uri>();
	static ImageView noFilesImage;

	public static int screenWidth;
	public static int screenHeight;

	Toolbar toolbar;
	ConnectionDetector networkChecker;
	boolean isOnline;

	/**
	 * Broadcasts a media scanner request for the file's Uri so the system media index catches up
	 * with the deletion.
	 */
	private static void notifyMediaScanner(final File file) {

		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewfiles);

		networkChecker = new ConnectionDetector(ViewFiles.this);
		isOnline = networkChecker.isConnectingToInternet();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		if (isOnline) {
			loadBannerAd();
		}

		// Kept static so the static delete and share helpers can show toasts and start activities.
		context = ViewFiles.this;
		// Reset because the field is static and may still hold a mode from an earlier instance.
		actionMode = null;
		viewerOpen = false;
		noFilesImage = (ImageView) findViewById(R.id.nofilesimg);
		toolbar = (Toolbar) findViewById(R.id.viewtoolbar);

		SpannableStringBuilder title = new SpannableStringBuilder("Albums");

		title.setSpan(FreeGrid_EditingActivity.avenirTypeface, 0, title.length(), 0);

		toolbar.setTitle(title);

		toolbar.setTitleTextColor(Color.WHITE);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		// Must run before the span lookup and the emptiness check below, since both read paths.
		listOfFiles();

		GridLayoutManager gridLayoutManager = new GridLayoutManager(
				ViewFiles.this, 2);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// date headers span the whole row
				if (paths.get(position) instanceof String) {
					Log.e("", "   if" + position);
					return 2;

				} else {
					Log.e("", "   Else   " + position);

					return 1;
				}
			}
		});

		// The adapter and touch listener are set up only when there is something to show;
		// otherwise the empty-state image replaces the grid.
		if (paths.size() != 0) {
			recyclerView.setVisibility(View.VISIBLE);
			noFilesImage.setVisibility(View.GONE);
			recyclerView.setLayoutManager(gridLayoutManager);

			adapter = new FileListAdapter(paths, context);
			recyclerView.setAdapter(adapter);

			recyclerView.addOnItemTouchListener(new RecyclerClickListener(this,
					recyclerView, new RecyclerClickListener.OnItemClickListener() {

				@Override
				public void onClick(View view, final int position) {

					// Taps on date headers do nothing.
					if (paths.get(position) instanceof String) {
						Log.e("", "   if" + position);
					} else {
						// Outside action mode a tap opens the viewer with request code 2, which
						// onActivityResult matches; during selection it toggles instead.
						if (actionMode == null) {

							viewerOpen = true;
							selectedPosition = position;
							startActivityForResult(new Intent(
											ViewFiles.this, FinalScreenActivity.class),
									2);

						} else {

							toggleItemSelection(position);
							Log.e("", "   Else   " + position);
						}
					}
				}

				@Override
				public void onLongClick(View view, final int position) {

					if (paths.get(position) instanceof String) {
						Log.e("", "   if" + position);
					} else {
						Log.d("", "   Long press  -------------------"
								+ position);
						toggleItemSelection(position);

					}
				}
			}));
		} else {
			recyclerView.setVisibility(View.GONE);
			noFilesImage.setVisibility(View.VISIBLE);
		}
	}

	private void loadBannerAd() {

		try {
			LinearLayout bannerlay = (LinearLayout) findViewById(R.id.banner_lay);
			bannerlay.setVisibility(View.VISIBLE);
			RelativeLayout rel = (RelativeLayout) findViewById(R.id.bannerspace);
			// dpToPx reads the context SplashScreen stored, so the splash screen must have run in
			// this process.
			rel.getLayoutParams().height = SplashScreen.dpToPx(5);

			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(
					R.string.Banner_Ad_id));

			FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
			adContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	public List<Object> listOfFiles() {
		paths = new ArrayList<Object>();

		// The folder is the app name under external storage; listFiles returns null when it is
		// missing or not a directory, which leaves paths empty.
		albumDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));

		String header;
		File[] files = albumDir.listFiles();
		if (files != null) {

			// sort the file by latest edited
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// Arguments are reversed so newer files come first, which keeps all files from
					// one day next to each other.
					return Long.valueOf(f2.lastModified()).compareTo(
							f1.lastModified());
				}
			});

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

			for (int i = 0; i < files.length; ++i) {
				if (files[i].getAbsolutePath().endsWith(".jpg")) {
					// Each photo's header is its modification day formatted as dd-MM-yyyy.
					header = sdf.format(new Date(files[i].lastModified()));

					String fileName = files[i].getAbsolutePath().substring(
							files[i].getAbsolutePath().lastIndexOf("/") + 1);

					if (paths.size() != 0) {
						// A header is added only the first time its day appears, and since files
						// are sorted newest first it lands right before that day's first photo.
						// Example: two photos from day A then one from day B give [A, photo,
						// photo, B, photo].
						if (!paths.contains(header)) {
							headers.add(header);
							paths.add(header);
						}

						paths.add(new PhotoItem(fileName, files[i]
								.getAbsolutePath(), "Url"));
					} else {
						// The first matching file opens the list with its header, so every photo
						// index is at least 1.
						paths.add(header);
						paths.add(new PhotoItem(fileName, files[i]
								.getAbsolutePath(), "Url"));
					}
				}
			}
		}

		return paths;
	}

	// -----------------------------------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			if (awaitingResult) {

				// Photos never sit at index 0, so selectedPosition - 1 is valid. Example with [A,
				// p1, B, p2] and selectedPosition 1: header A is before and header B after, so p1
				// is removed and then A at index 0, leaving [B, p2]. Removing the photo first
				// leaves the header's index unchanged.
				if (paths.get((selectedPosition) - 1) instanceof String) {

					Log.d("  Delete  ", " If========= paths.get(selectPos - 1) =============  "
							+ selectedPosition);

					// A photo at the end of the list has nothing after it in its group, so its
					// header is removed with it.
					if (selectedPosition != (paths.size() - 1)) {
						Log.d("  Delete  ", "If  ========= selectPos != paths.size() =============  "
								+ selectedPosition);

						if (paths.get((selectedPosition) + 1) instanceof String) {

							Log.d("  Delete  ", " If  ========= paths.get(selectPos + 1) =============  "
									+ selectedPosition);

							paths.remove(selectedPosition);

							paths.remove(selectedPosition - 1);

						} else {
							paths.remove(selectedPosition);
						}

					} else {
						Log.d("  Delete  ", " Else  ========= selectPos != paths.size() =============  "
								+ selectedPosition);

						paths.remove(selectedPosition);
						paths.remove(selectedPosition - 1);
					}

				} else {

					Log.d("  Delete  ", " Else  ========= paths.get(selectPos - 1) =============  "
							+ selectedPosition);
					// Another photo sits just before this one, so the group keeps a photo and only
					// this entry goes.
					paths.remove(selectedPosition);

				}

				if (paths.size() != 0) {
					recyclerView.setVisibility(View.VISIBLE);
					noFilesImage.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.GONE);
					noFilesImage.setVisibility(View.VISIBLE);
				}
				// Full refresh because every position after the removed entries has shifted.
				adapter.notifyDataSetChanged();
				awaitingResult = false;
			}
		}
	}

	// -------------------------------------------------------------------------------------------------------------------------------

	private void toggleItemSelection(int position) {

		// The first selection starts the contextual action mode, emptying the selection finishes
		// it, and the title shows the current count.
		adapter.toggleSelection(position);
		boolean hasCheckedItems = adapter.getSelectedCount() > 0;

		if (hasCheckedItems && actionMode == null)
			// there are some selected items, start the actionMode
			actionMode = startSupportActionMode(new ActionModeCallback(this,
					adapter, paths, false));

		else if (!hasCheckedItems && actionMode != null) {
			// there no selected items, finish the actionMode
			actionMode.finish();

		}

		if (actionMode != null) {
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount())
					+ " selected");
		}

	}

	/**
	 * Deletes the file if it exists, asks the media scanner to forget it and shows a toast; a
	 * missing path does nothing.
	 */
	public static void delete(String path) {

		File file = new File(path);

		if (file.exists()) {
			file.delete();
			notifyMediaScanner(file); // let the media store drop the file
			Toast.makeText(context, "File deleted successfully   ",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Walks the selection from the highest position down: SparseBooleanArray keeps keys ascending,
	 * and removing a photo and possibly the header just above it only shifts entries at or after
	 * that header, so the lower selected positions still to be visited stay valid.
	 */
	public static void deleteRows() {

		SparseBooleanArray selected = adapter.getSelectedIds();

		for (int i = (selected.size() - 1); i >= 0; i--) {

			if (selected.valueAt(i)) {

				selectedPosition = selected.keyAt(i);

				Log.d("  Delete  ", " File path ======================  "
						+ selectedPosition);

				// Selected keys are always photo positions, since header taps never reach
				// toggleItemSelection, so the cast holds.
				selectedPath = ((PhotoItem) paths.get(selectedPosition))
						.getImageUrl();

				Log.d("  Delete  ", " File path ======================  "
						+ selectedPath);

				delete(selectedPath);

				// also drop the date header when it has no photos left
				if (paths.get((selectedPosition) - 1) instanceof String) {

					Log.d("  Delete  ", " If========= paths.get(selectPos - 1) ============= paths.size() "
							+ paths.size() + "    ------------  " + selectedPosition);

					if (selectedPosition != (paths.size() - 1)) {
						Log.d("  Delete  ", "If  ========= selectPos != paths.size() =============  "
								+ selectedPosition);

						if (paths.get((selectedPosition) + 1) instanceof String) {

							Log.d("  Delete  ", " If  ========= paths.get(selectPos + 1) =============  "
									+ selectedPosition);

							paths.remove(selectedPosition);

							paths.remove(selectedPosition - 1);

						} else {
							paths.remove(selectedPosition);
						}

					} else {
						Log.d("  Delete  ", " Else  ========= selectPos != paths.size() =============  "
								+ selectedPosition);

						paths.remove(selectedPosition);
						paths.remove(selectedPosition - 1);
					}

				} else {

					Log.d("  Delete  ", " Else  ========= paths.get(selectPos - 1) =============  "
							+ selectedPosition);
					paths.remove(selectedPosition);

				}

				if (paths.size() != 0) {
					recyclerView.setVisibility(View.VISIBLE);
					noFilesImage.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.GONE);
					noFilesImage.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
		// selectView stores only true values, so selected.size() equals the number of photos
		// removed.
		Toast.makeText(context,
				selected.size() + " items deleted.", Toast.LENGTH_SHORT).show();

		// Finishing the mode and nulling the static reference lets the next selection start a
		// fresh action mode.
		actionMode.finish();
		actionMode = null;
	}

	/**
	 * Collects a file Uri for each selected photo, skipping duplicates, ends the action mode and
	 * sends the Uris in one ACTION_SEND_MULTIPLE intent typed image/jpeg; nothing is sent when the
	 * list is empty.
	 */
	public static void getSelectedFileToSend() {

		SparseBooleanArray selected = adapter.getSelectedIds();

		selectedUris.clear();

		for (int i = (selected.size() - 1); i >= 0; i--) {

			if (selected.valueAt(i)) {

				selectedPosition = selected.keyAt(i);

				selectedPath = ((PhotoItem) paths.get(selectedPosition))
						.getImageUrl();
				File file = new File(selectedPath);
				Uri uri = Uri.fromFile(file);

				if (!selectedUris.contains(uri)) {
					selectedUris.add(uri);
				}

				Log.e(" /*/*/*/* ", " Image Uri ====================== " + uri);

			}

		}

		actionMode.finish();
		actionMode = null;

		if ((selectedUris.size() > 0) && (selectedUris != null)) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Here are some files.");
			shareIntent.setType("image/jpeg");
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					selectedUris);
			// Started from the activity context stored statically in onCreate.
			context.startActivity(shareIntent);
		}
	}

	/**
	 * Drops the static reference without finishing the mode itself.
	 */
	public static void setNullToActionMode() {

		if (actionMode != null) {
			actionMode = null;
		}
	}

	/**
	 * Set to true just before the viewer opens and back to false in onCreate.
	 */
	public static Boolean viewerOpen = false;

}
