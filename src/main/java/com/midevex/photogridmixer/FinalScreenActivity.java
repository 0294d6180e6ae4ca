/*
 * Shows a just-saved image and lets the user share it, delete it, or browse promoted apps. The
 * image path comes either from the viewer's selected item or from the "final_image_path" intent
 * extra, and the bitmap is decoded at reduced size for the preview. onCreate builds the share grid
 * by matching the labels of installed image ACTION_SEND handlers against a fixed list of app
 * names, and adds a "More Apps" entry that always sits last. The promoted-apps list comes from
 * AdPrefs.highApps, which adCheckRunnable polls once a second. The screen also reads
 * static state from ViewFiles, FreeGrid_EditingActivity and Photo_Editing_Activity and writes some
 * of it back.
 */
package com.midevex.photogridmixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinalScreenActivity extends AppCompatActivity
{
    RelativeLayout imageLayout;
    ImageView savedImage;
    TextView shareToAppsText,moreAppsText;
    GridView shareGrid;
    int screenWidth,screenHeight;
    String imagePath;
    Context context;
    Bitmap bitmap;
    Toolbar toolbar;
    RecyclerView appGrid;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    int layoutWidth,layoutHeight;
    AppGridAdapter adapter;
    /**
     * Backs the share grid: matched share targets come first and the "More Apps" entry is always
     * last. ShareAdapter relies on that last position to choose the unrestricted chooser.
     */
    ArrayList<AppInfo> apps=new ArrayList<>();
    /**
     * Label prefixes that are matched without regard to case. The grid follows the order of this
     * list, not the order the package manager returns.
     */
    List<String> shareAppNames=new ArrayList<>();
    Handler handler=new Handler();
    /**
     * Counts consecutive polls that found no promoted-app list; adCheckRunnable resets it to 0
     * when it reaches 25.
     */
    public int counter=0;

    /**
     * Makes the banner row visible, sets the spacer height to 5 dp through SplashScreen.dpToPx,
     * then adds a banner AdView with the unit id from resources to the banner frame and requests
     * an ad. Any exception is caught, so the screen still opens without a banner.
     */
    private void loadBannerAd()
    {
        try
        {
            LinearLayout banner_lay=(LinearLayout)findViewById(R.id.banner_lay);
            banner_lay.setVisibility(View.VISIBLE);
            RelativeLayout bannerspace = (RelativeLayout)findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams bannerspacelp = bannerspace.getLayoutParams();
            bannerspacelp.height=SplashScreen.dpToPx(5);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    Log.e(" Ad setAdListener ","  ========   edit  ===========   ");
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();

                }
            });
            FrameLayout bannercontainer = (FrameLayout)findViewById(R.id.banner);
            bannercontainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        catch (Exception e)
        {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_layout);

        connectionDetector=new ConnectionDetector(this);
        // Checked only once. The result decides the banner, the promoted-apps grid visibility and
        // whether adCheckRunnable installs its adapter.
        isConnected=connectionDetector.isConnectingToInternet();
        if(isConnected)
        {
            loadBannerAd();
        }
        imageLayout=(RelativeLayout)findViewById(R.id.image_layout);
        savedImage=(ImageView)findViewById(R.id.saved_image);
        shareToAppsText=(TextView)findViewById(R.id.share_to_apps_text);
        shareToAppsText.setTypeface(FreeGrid_EditingActivity.avenirTypeface);
        context=this;

        shareGrid=(GridView)findViewById(R.id.share_grid);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder builder=new SpannableStringBuilder(getResources().getString(R.string.share));
        builder.setSpan (FreeGrid_EditingActivity.avenirTypeface, 0, builder.length(), 0);
        getSupportActionBar().setTitle(builder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // inSampleSize 3 decodes at a third of each dimension, about a ninth of the pixels. For
        // example, a 3000x2400 file becomes a 1000x800 bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=3;
        // When the viewer opened this screen, the path is taken from its selected item and the
        // flag is cleared, so later launches read the intent extra instead.
        if(ViewFiles.viewerOpen)
        {
            imagePath = ((PhotoItem) ViewFiles.paths.get(ViewFiles.selectedPosition)).getImageUrl();
            ViewFiles.viewerOpen=false;
        }
        else
        {
            // On this path the caller must supply the "final_image_path" extra.
            Bundle bundle = getIntent().getExtras();
            imagePath = bundle.getString("final_image_path");
        }
        bitmap=BitmapFactory.decodeFile(imagePath,options);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
        // These copies size the rows built by the AppGridAdapter view holders.
        layoutWidth=screenWidth;
        layoutHeight=screenHeight;

        appGrid = (RecyclerView)findViewById(R.id.appgrid);
        appGrid.setHasFixedSize(true);
        appGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        moreAppsText = (TextView)findViewById(R.id.moreappstext);
        if(isConnected)
        {
             moreAppsText.setText("More Apps [Ads]");
            appGrid.setVisibility(View.VISIBLE);

        }

        // The first check runs one second after creation. Both appGrid and moreAppsText are
        // already bound by then.
        handler.postDelayed(adCheckRunnable,1000);

        // The preview area takes 40% of the screen height and the image takes half the width. For
        // example, a 1080x1920 screen gives a 768 px tall area and a 540 px wide image.
        imageLayout.getLayoutParams().height=(int)(screenHeight/2.5);
        savedImage.getLayoutParams().width=screenWidth-screenWidth/2;

        if(bitmap!=null)
            savedImage.setImageBitmap(bitmap);
        // Added before any match, so every matched app is inserted in front of it.
        AppInfo more_apps=new AppInfo();
        more_apps.setAppName("More Apps [AD]");
        more_apps.setIcon(getResources().getDrawable(R.drawable.ic_more_horiz_black_24dp));
        apps.add(more_apps);
        shareAppNames.add("Pinterest");
        shareAppNames.add("Faceboook");
        shareAppNames.add("Linked-In");
        shareAppNames.add("WhatsApp");
        shareAppNames.add("Instagram");
        shareAppNames.add("Google+");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        Uri uriToImage = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/" + "nscrollimage1");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(sendIntent, 0);

        // Every resolved activity whose label starts with the current name is added. An app with
        // several share activities can therefore add several entries.
        for(int i=0;i<shareAppNames.size();i++)
        {
            for (ResolveInfo ri : list)
            {
                if(ri.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase().startsWith(shareAppNames.get(i).toLowerCase()))
                {
                    AppInfo currentApp=new AppInfo();
                    currentApp.setAppName(ri.activityInfo.loadLabel(getPackageManager()).toString());
                    currentApp.setPackName(ri.activityInfo.packageName);
                    currentApp.setIcon(ri.activityInfo.loadIcon(context.getPackageManager()));
                    // keeps the "More Apps" entry last
                    apps.add(apps.size()-1,currentApp);

                }

            }
            // Counts matched entries without "More Apps" and stops after six. The check runs only
            // after a whole name has been scanned, so the total can pass six: five matches
            // followed by a name with two hits gives seven.
            if(apps.size()-1>=6)
            {
                break;
            }
        }
        // This local ShareAdapter is separate from the adapter field, which holds the
        // AppGridAdapter that onActivityResult refreshes.
        ShareAdapter adapter=new ShareAdapter(getApplicationContext(),apps);
        shareGrid.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the delete item is handled here. The home button and any other item fall through to
        // the superclass.
        if (id == R.id.delete)
        {
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses the Material alert theme; older systems use the
            // default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            else
            {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("Confirm");
            builder.setMessage("Do you want Delete?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // After the file is deleted, the scan broadcast lets the media store drop its
                    // entry. awaitingResult is set for ViewFiles, and result code 2 is returned
                    // only while viewerOpen is true.
                    File f = new File(imagePath);
                    f.delete();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                    ViewFiles.awaitingResult=true;
                    if(ViewFiles.viewerOpen)
                        setResult(2);
                    finish();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs every time the screen comes to the front and removes the temporary files left
        // behind by the editing screens, if they still exist.
        if(FreeGrid_EditingActivity.cameraOutputFile!=null && FreeGrid_EditingActivity.cameraOutputFile.exists())
            FreeGrid_EditingActivity.cameraOutputFile.delete();
        if(Photo_Editing_Activity.photoFile !=null && Photo_Editing_Activity.photoFile.exists())
            Photo_Editing_Activity.photoFile.delete();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(adCheckRunnable);
        super.onDestroy();
    }

    // polls once a second until the promoted app list has been loaded
    private final Runnable adCheckRunnable=new Runnable() {
        @Override
        public void run()
        {
            // Once the list exists and the device was online, this builds the adapter, shows the
            // grid, and drops any pending post. This branch does not repost, so polling ends here.
            // When offline, nothing is done and nothing is reposted.
            if(AdPrefs.highApps!=null)
            {
                Log.e("Info","In Runnable "+counter);
                if(isConnected)
                {

                    adapter=new AppGridAdapter();
                    appGrid.setAdapter(adapter);
                    appGrid.setVisibility(View.VISIBLE);
                    moreAppsText.setText("More Apps [AD]:-");
                    handler.removeCallbacks(adCheckRunnable);
                }
            }
            else
            {
                // After every 25th consecutive miss, about 25 seconds, the grid is hidden and the
                // count restarts. A new check is still posted one second later.
                counter++;
                if(counter==25)
                {
                    counter=0;
                    appGrid.setVisibility(View.GONE);
                    handler.removeCallbacks(adCheckRunnable);


                }
                handler.postDelayed(adCheckRunnable,1000);
            }
        }
    };



    /**
     * Reads AdPrefs.highApps directly for both count and items, so it shows whatever that
     * shared list holds. onActivityResult refills the list in place and then notifies this
     * adapter.
     */
    private class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // rows alternate between layout1 (type 0) and layout2 (type 2)
        @Override
        public int getItemViewType(int position)
        {
            // For example, position 5 gives 5 % 2 = 1, times 2, which is type 2; position 4 gives
            // type 0.
            return (position % 2) * 2;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            // The click handlers capture the position and read the list again when tapped, so they
            // open the URL of whatever entry holds that index at that moment.
            com.midevex.photogridmixer.navigation.AppInfo app = AdPrefs.highApps.get(position);
            int itemType = getItemViewType(position);
            switch (itemType) {
                case 0:
                    AppViewHolder smallHolder = (AppViewHolder) holder;
                    smallHolder.nameView.setText(app.getAppName());
                    smallHolder.labelView.setText(app.getappLabel());
                    Glide.with(getApplicationContext())
                            .load(app.getImgUrl())
                            .placeholder(R.drawable.ic_stub).into(smallHolder.iconView);
                    smallHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AdPrefs.highApps.get(position).getAppUrl()));
                            startActivity(intent);
                        }
                    });
                    break;

                case 2:
                    ExtraAppViewHolder extraHolder = (ExtraAppViewHolder) holder;
                    extraHolder.nameView.setText(app.getAppName());
                    extraHolder.labelView.setText(app.getappLabel());
                    Glide.with(getApplicationContext())
                            .load(app.getImgUrl())
                            .placeholder(R.drawable.ic_stub).into(extraHolder.iconView);
                    extraHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdPrefs.highApps.get(position).getAppUrl()));
                            startActivity(intent);
                        }
                    });
                    break;
            }


        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types 0 and 2 arise from getItemViewType; any other type would return null.
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            switch (viewType)
            {
                case 0:
                    view = View.inflate(getApplicationContext(),R.layout.layout1, null);
                    viewHolder = new AppViewHolder(view);
                    break;

                case 2:
                    view = View.inflate(getApplicationContext(),R.layout.layout2,null);
                    viewHolder = new ExtraAppViewHolder(view);
                    break;
            }
            return viewHolder;
        }



        @Override
        public int getItemCount() {
            // Needs the shared list to be non-null. This adapter is only created after
            // adCheckRunnable has seen it non-null.
            return AdPrefs.highApps.size();
        }

        class AppViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout parentLayout;
            ImageView iconView;
            TextView nameView,labelView;
            Button installButton;

            public AppViewHolder(View itemView)
            {
                super(itemView);

                parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_layout);
                // Rows take 11/12 of the screen width and a third of it in height, with a square
                // icon of width / 3.5 and a button of width / 11. For a 1080 px screen that is
                // 990x360, a 308 px icon and a 98 px button.
                parentLayout.getLayoutParams().width=layoutWidth-layoutWidth/12;
                parentLayout.getLayoutParams().height=layoutWidth/3;

                nameView = (TextView)itemView.findViewById(R.id.app_name);
                labelView = (TextView)itemView.findViewById(R.id.app_label);
                iconView = (ImageView)itemView.findViewById(R.id.app_icon);
                iconView.getLayoutParams().height = (int)(layoutWidth/3.5f);
                iconView.getLayoutParams().width = (int)(layoutWidth/3.5f);

                installButton = (Button)itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().height=layoutWidth/11;

            }
        }
        class ExtraAppViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout parentLayout;
            ImageView iconView;
            TextView nameView,labelView;
            Button installButton;

            /**
             * Same sizing as AppViewHolder, applied to the layout2 views.
             */
            public ExtraAppViewHolder(View itemView)
            {
                super(itemView);

                parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_layout);
                parentLayout.getLayoutParams().width=layoutWidth-layoutWidth/12;
                parentLayout.getLayoutParams().height=layoutWidth/3;
                nameView = (TextView)itemView.findViewById(R.id.app_name);
                labelView = (TextView)itemView.findViewById(R.id.app_label);
                iconView = (ImageView)itemView.findViewById(R.id.app_icon);
                iconView.getLayoutParams().height = (int)(layoutWidth/3.5f);
                iconView.getLayoutParams().width = (int)(layoutWidth/3.5f);

                installButton = (Button)itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().height=layoutWidth/11;
            }
        }
    }

    /**
     * Builds the share icons from the apps list, which it references rather than copies. Tapping
     * an icon shares the image, either to one app or through the full chooser.
     */
    public class ShareAdapter extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;
        ArrayList <AppInfo> apps;

        public ShareAdapter(Context context,ArrayList <AppInfo> apps)
        {
            this.context=context;
            this.apps=apps;
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return apps.size();
        }

        @Override
        public Object getItem(int position)
        {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated on every call. convertView is ignored and the holder is
            // never stored, so no views are recycled.
            ShareItemHolder holder = new ShareItemHolder();
            View itemView = inflater.inflate(R.layout.item_layout,null);
            holder.iconView = (ImageView)itemView.findViewById(R.id.shareicon);
            holder.nameView = (TextView)itemView.findViewById(R.id.appnametv);
            // The icon is a square one seventh of the screen width, for example 154 px on a 1080
            // px screen.
            holder.iconView.getLayoutParams().height = screenWidth/7;
            holder.iconView.getLayoutParams().width = screenWidth/7;
            holder.iconView.setImageDrawable(apps.get(position).getIcon());
            holder.nameView.setText(apps.get(position).getAppName());
            holder.iconView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The image is shared as a content URI from FileProvider. The authority string
                    // must match a provider declared for this app, or getUriForFile throws.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    Uri uriToImage = FileProvider.getUriForFile(
                            FinalScreenActivity.this,
                            "com.midevex.photogridmixer.provider",
                            new File(imagePath));
                    share.putExtra(Intent.EXTRA_STREAM, uriToImage);
                    // Adds a line of text that includes this app's package name next to the image.
                    share.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());
                    // the last entry ("More Apps") opens the full chooser
                    if(position==apps.size()-1)
                    {
                        startActivity(Intent.createChooser(share,"share image using "+apps.get(position).getAppName()));
                    }
                    else
                    {
                        // The chooser is limited to the tapped app's package. The read grant lets
                        // that app open the content URI.
                        share.setPackage(apps.get(position).getPackName());
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share,"share image using "+apps.get(position).getAppName()));
                    }
                }
            });
            return itemView;
        }
       class ShareItemHolder
       {
           ImageView iconView;
           TextView nameView;
       }
    }


    /**
     * Holds a share-grid entry. The "More Apps" entry never gets a package name.
     */
    public class AppInfo
    {
        Drawable icon;
        String appName;
        String packName;

        public String getAppName()
        {
            return appName;
        }

        public Drawable getIcon()
        {
            return icon;
        }

        public String getPackName()
        {
            return packName;
        }

        public void setAppName(String appName)
        {
            this.appName = appName;
        }

        public void setIcon(Drawable icon)
        {
            this.icon = icon;
        }

        public void setPackName(String packName)
        {
            this.packName = packName;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs for any request or result code. It refreshes the installed-app list, copies the
        // current promoted entries, then clears and refills the same list object with what
        // loadUndowloadedApp returns. The copy is needed because the list is cleared before it is
        // refilled, and refilling in place keeps the adapter's reference valid.
        AdPrefs.installedPackages= MainActivity.getInstalledApps();
        ArrayList<com.midevex.photogridmixer.navigation.AppInfo> tempNotInstalledAppsList=new ArrayList<>();
        tempNotInstalledAppsList.addAll(AdPrefs.highApps);
        AdPrefs.highApps.clear();
        AdPrefs.highApps.addAll(MainActivity.loadUndowloadedApp(tempNotInstalledAppsList));
        // adapter is still null if adCheckRunnable has not built the grid yet.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

}
