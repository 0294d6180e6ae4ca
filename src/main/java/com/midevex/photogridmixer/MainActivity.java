/*
 * Main menu screen: sizes its header, four cards and icons as fractions of the screen size, and
 * opens GridMixerActivity, FreeGrid_FramesActivity, ViewFiles or UpdatedApps_Activity when a card
 * is tapped. If a connection is detected at startup it loads a banner ad and fetches three XML app
 * feeds one after another on a single Volley queue; each successful response advances xmlStage and
 * sends the next request. Parsed entries fill the static appList and the AdPrefs lists, with
 * installed packages filtered out against AdPrefs.installedPackages. Back press shows either a
 * promo exit dialog built from the first four appList entries or a plain confirmation, depending
 * on the connection state recorded at startup.
 */
package com.midevex.photogridmixer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.AppInfo;
import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.midevex.photogridmixer.navigation.UpdatedApps_Activity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    /**
     * Static reference to the activity, read by the static getInstalledApps; it is assigned in
     * onCreate and again in initViews, so the static helpers work only once this activity has been
     * created.
     */
    public static Context context;
    /**
     * This app's own package name; getInstalledApps appends it so the app counts as installed and
     * is left out of the filtered feed lists.
     */
    public static String packageName;
    int screenWidth, screenHeight;
    CardView gridMixerCard, freeGridCard, viewFilesCard, moreAppsCard;
    ImageView gridMixerImage, freeGridImage, viewGridImage, moreAppImage;
    RelativeLayout headerLayout;
    /**
     * Single shared pulse animation, created in initViews and started by exit() on its four icons,
     * so exit() relies on initViews having run.
     */
    public static Animation zoomAnimation;
    Toolbar toolbar;
    private Dialog exitDialog;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Third and last feed in the request chain; only entries parsed at that stage have their
     * "label" tag read.
     */
    static String updateUrl = "http://publisher.example/update.xml";
    /**
     * Filled by the first feed response (stage 0) without any installed-app filtering, and read by
     * the exit dialog for its four promo slots; initViews swaps in a new list when online.
     */
    static List<AppInfo> appList = new ArrayList<>();
    public static boolean isLoaded = false;
    /**
     * Position in the request chain, starting at the int default 0; onResponse advances it to 1
     * and then 2, and it decides which list a response fills and whether "label" is read.
     */
    int xmlStage;
    ConnectionDetector networkChecker;
    /**
     * Connection state sampled once in initViews; menu actions, back press and the exit dialog all
     * use this snapshot and never check again.
     */
    boolean isConnected;
    /**
     * Created only on the connected path of initViews; xmlParsingUsingVolley needs it and is only
     * reached from that path.
     */
    RequestQueue requestQueue;
    String lwpUrl = "http://publisher.example/lwp2.xml";
    String highAppsUrl = "http://publisher.example/highapps.xml";


    /**
     * Asks for storage read and write permissions through TedPermission; the check runs
     * asynchronously, so onCreate carries on before the user answers. Granting does nothing more,
     * while denying finishes the activity after the denied message is shown.
     */
    private void requestPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                finish();
            }

        };
        TedPermission.with(MainActivity.this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags, which keeps
     * preinstalled packages out of the installed list.
     */
    private static boolean isSystemApp(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Reads the screen size, samples connectivity, starts the ad and feed loading when online,
     * then sizes and wires the menu views. It needs setContentView done first, and context and
     * packageName already set, because getInstalledApps runs here.
     */
    private void initViews() {
        context = MainActivity.this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        networkChecker = new ConnectionDetector(this);
        isConnected = networkChecker.isConnectingToInternet();
        // Must be built before any feed arrives, since loadUndowloadedApp compares fetched package
        // ids with this list.
        AdPrefs.installedPackages = getInstalledApps();

        // New lists replace the static ones so the stage handlers in onResponse fill fresh
        // instances; offline, none are replaced, and no ad or feed is requested.
        if (isConnected) {
            appList = new ArrayList<>();
            AdPrefs.highApps = new ArrayList<>();
            AdPrefs.updateApps = new ArrayList<>();
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // Only the first feed is requested here; the next two are requested from inside
            // onResponse as each stage succeeds.
            xmlParsingUsingVolley(lwpUrl);
            loadBannerAd();
        }
        // Scales from 100% down to 90% about the view's centre; with 300 ms, infinite repeats and
        // reverse mode, the icons pulse in and out continuously.
        zoomAnimation = new ScaleAnimation(
                1.f, 0.9f, 1.f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoomAnimation.setDuration(300);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);
        toolbar = (Toolbar) findViewById(R.id.maintoolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Alpha 100 out of 255 leaves the toolbar background partly transparent.
        toolbar.getBackground().setAlpha(100);

        headerLayout = (RelativeLayout) findViewById(R.id.relative1);
        // Header height is screenHeight / 3.5, truncated: a 1920 px tall screen gives 548 px.
        headerLayout.getLayoutParams().height = (int) (screenHeight / 3.5);
        //cardviews
        gridMixerCard = (CardView) findViewById(R.id.card_view1);
        // Every card is screenWidth / 1.3 wide and a tenth of the screen tall; a 1080 x 1920
        // screen gives 830 x 192 px.
        gridMixerCard.getLayoutParams().width = (int) (screenWidth / 1.3);
        gridMixerCard.getLayoutParams().height = (int) (screenHeight / 10);
        //freegrid
        freeGridCard = (CardView) findViewById(R.id.card_view2);
        freeGridCard.getLayoutParams().width = (int) (screenWidth / 1.3);
        freeGridCard.getLayoutParams().height = (int) (screenHeight / 10);
        //viewfiles
        viewFilesCard = (CardView) findViewById(R.id.card_view3);
        viewFilesCard.getLayoutParams().width = (int) (screenWidth / 1.3);
        viewFilesCard.getLayoutParams().height = (int) (screenHeight / 10);
        //moreapps
        moreAppsCard = (CardView) findViewById(R.id.card_view4);
        moreAppsCard.getLayoutParams().width = (int) (screenWidth / 1.3);
        moreAppsCard.getLayoutParams().height = (int) (screenHeight / 10);
//set imageViews & set params
        gridMixerImage = (ImageView) findViewById(R.id.gridmixerimage);
        // Icons are square at one twelfth of the screen width, 90 px on a 1080 px wide screen.
        gridMixerImage.getLayoutParams().width = screenWidth / 12;
        gridMixerImage.getLayoutParams().height = screenWidth / 12;
        freeGridImage = (ImageView) findViewById(R.id.freegridimage);
        freeGridImage.getLayoutParams().width = screenWidth / 12;
        freeGridImage.getLayoutParams().height = screenWidth / 12;
        viewGridImage = (ImageView) findViewById(R.id.viewgridimage);
        viewGridImage.getLayoutParams().width = screenWidth / 12;
        viewGridImage.getLayoutParams().height = screenWidth / 12;
        moreAppImage = (ImageView) findViewById(R.id.moreappimage);
        moreAppImage.getLayoutParams().width = screenWidth / 12;
        moreAppImage.getLayoutParams().height = screenWidth / 12;

//cardviews onClickListener
        gridMixerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, GridMixerActivity.class));

            }
        });
        freeGridCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, FreeGrid_FramesActivity.class));

            }
        });
        viewFilesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(MainActivity.this, ViewFiles.class));


            }
        });
        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, UpdatedApps_Activity.class));

            }
        });

    }

    /**
     * Shows the banner container, adds an AdView built in code with the unit id from resources,
     * and requests an ad. Any exception, such as a missing layout view, is swallowed, so a failure
     * only leaves the banner empty.
     */
    private void loadBannerAd() {
        try {
            LinearLayout adLay = (LinearLayout) findViewById(R.id.banner_lay);
            adLay.setVisibility(View.VISIBLE);
            RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace);
            // Spacer height comes from SplashScreen.dpToPx(5).
            bannerSpace.getLayoutParams().height = SplashScreen.dpToPx(5);
            AdView adView = new AdView(MainActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.e(" Ad setAdListener ", "  ========   edit  ===========   ");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the names of all non-system installed packages plus this app's own name. It reads
     * the static context and packageName, so a null context throws and an unset packageName adds
     * null.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> listApps = new ArrayList<>();
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo pkgInfo = packList.get(i);
            if (!isSystemApp(pkgInfo)) {
                listApps.add(pkgInfo.packageName);
            }
        }
        listApps.add(packageName);
        return listApps;
    }

    /**
     * Keeps, in order, the entries whose package id is not in AdPrefs.installedPackages. The id is
     * the text between the first and second '=' of the app URL, so one ending in
     * "?id=com.example.app" gives "com.example.app". A URL without '=' throws
     * ArrayIndexOutOfBoundsException, which the onResponse catch absorbs, dropping that whole
     * response. Empty input gives an empty list.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> xmlList) {
        ArrayList<AppInfo> notDownloadedApps = new ArrayList<>();
        if (xmlList.size() > 0) {
            for (int i = 0; i < xmlList.size(); i++) {
                AppInfo appInfo = xmlList.get(i);
                String id = appInfo.getAppUrl().split("=")[1];
                if (!AdPrefs.installedPackages.contains(id)) {
                    notDownloadedApps.add(appInfo);
                }
            }
        }
        return notDownloadedApps;
    }

    /**
     * Returns the text of the first descendant element named tag, e.g. "Foo" for <name>Foo</name>.
     * A missing tag or an empty element yields a null node and a NullPointerException, which
     * onResponse catches, abandoning the whole feed.
     */
    private static String getXmlValue(String tag, Element e) {
        NodeList nlList = e.getElementsByTagName(tag).item(0).getChildNodes();
        Node valueNode = nlList.item(0);
        return valueNode.getNodeValue();
    }

    //Perform Exit
    public void exit() {
        // Each call builds a new Dialog from the newexit layout and overwrites exitDialog, then
        // sizes every part from dialogWidth and dialogHeight.
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);
        // Dialog area is 90% of the screen width and 23/24 of its height; 1080 x 1920 gives 972 x
        // 1840 px.
        dialogWidth = screenWidth - screenWidth / 10;
        dialogHeight = screenHeight - screenHeight / 24;

        LinearLayout exitLinear = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        // 1840 / 1.3 = 1415.4, truncated to 1415 px.
        exitLinear.getLayoutParams().height = (int) (dialogHeight / 1.3);
        //topLinear
        LinearLayout topLay = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        topLay.getLayoutParams().width = dialogWidth;
        // dialogHeight / 11 is integer division before the multiply: 1840 / 11 = 167, times 4.5 is
        // 751.5, truncated to 751, plus 184 gives 935 px.
        topLay.getLayoutParams().height = dialogHeight / 10 + (int) (dialogHeight / 11 * 4.5);
//bottomLinear
        LinearLayout bottomLinear = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        bottomLinear.getLayoutParams().width = dialogWidth;
        // Same integer step: 167 * 6 = 1002 px.
        bottomLinear.getLayoutParams().height = dialogHeight / 11 * 6;
        RelativeLayout relative12 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        relative12.getLayoutParams().width = dialogWidth;
        // 167 * 1.5 = 250.5, truncated to 250 px.
        relative12.getLayoutParams().height = (int) (dialogHeight / 11 * 1.5);
        RelativeLayout relative22 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        relative22.getLayoutParams().width = dialogWidth;
        relative22.getLayoutParams().height = (int) (dialogHeight / 11 * 1.5);
        //imageViews
        ImageView firstIv = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Square promo icons a third of the dialog width less 20 px: 972 / 3 - 20 = 304 px per
        // side.
        firstIv.getLayoutParams().width = dialogWidth / 3 - 20;
        firstIv.getLayoutParams().height = dialogWidth / 3 - 20;
        ImageView secondIv = (ImageView) exitDialog.findViewById(R.id.secondImage);
        secondIv.getLayoutParams().width = dialogWidth / 3 - 20;
        secondIv.getLayoutParams().height = dialogWidth / 3 - 20;
        ImageView thirdIv = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        thirdIv.getLayoutParams().width = dialogWidth / 3 - 20;
        thirdIv.getLayoutParams().height = dialogWidth / 3 - 20;
        ImageView fourthIv = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        fourthIv.getLayoutParams().width = dialogWidth / 3 - 20;
        fourthIv.getLayoutParams().height = dialogWidth / 3 - 20;
        //buttons
        Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
        // Buttons are a fifth of the dialog width wide and a sixth tall: 194 x 162 px at 972 px.
        exitButton.getLayoutParams().width = dialogWidth / 5;
        exitButton.getLayoutParams().height = dialogWidth / 6;
        Button cancelButton = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = dialogWidth / 5;
        cancelButton.getLayoutParams().height = dialogWidth / 6;
        //ImageViews animation
        firstIv.startAnimation(zoomAnimation);
        secondIv.startAnimation(zoomAnimation);
        thirdIv.startAnimation(zoomAnimation);
        fourthIv.startAnimation(zoomAnimation);

//Textviews
        TextView firstTextView = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView secondTextView = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView thirdTextView = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView fourthTextView = (TextView) exitDialog.findViewById(R.id.fourthText);
        // With fewer than four entries, whether offline or before the first feed arrives, the
        // texts and images keep their layout defaults.
        if (appList != null && appList.size() >= 4) {
            firstTextView.setText(appList.get(0).getAppName());
            secondTextView.setText(appList.get(1).getAppName());
            thirdTextView.setText(appList.get(2).getAppName());
            fourthTextView.setText(appList.get(3).getAppName());
        }


        if (appList != null && appList.size() >= 4) {
            // Glide shows ic_stub while each image loads and the launcher icon if the load fails.
            Glide.with(getApplicationContext())
                    .load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(firstIv);

            Glide.with(getApplicationContext())
                    .load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(secondIv);

            Glide.with(getApplicationContext())
                    .load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(thirdIv);

            Glide.with(getApplicationContext())
                    .load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(fourthIv);


            firstIv.startAnimation(zoomAnimation);
            secondIv.startAnimation(zoomAnimation);
            thirdIv.startAnimation(zoomAnimation);
            fourthIv.startAnimation(zoomAnimation);
        }

        // Icons become tappable only when online at startup with at least four entries; each
        // handler reads the static appList again at tap time and checks its size before indexing.
        if (isConnected) {
            if (appList != null && appList.size() >= 4) {
                firstIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 1) {
                            // Opens the entry's app URL with an ACTION_VIEW intent.
                            Intent appUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl()));
                            startActivity(appUrl);
                        }
                    }
                });

                secondIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 2) {
                            Intent appUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl()));
                            startActivity(appUrl);
                        }
                    }
                });

                thirdIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 3) {
                            Intent appUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl()));
                            startActivity(appUrl);
                        }
                    }
                });

                fourthIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 4) {
                            Intent appUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl()));
                            startActivity(appUrl);
                        }
                    }
                });
            }
        }


        //Cancel Button for Closing Dialogue
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, leaving the activity open.
                exitDialog.dismiss();
            }
        });

        //Exit Button for Closing Application
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Exit closes the dialog first, then finishes the activity.
                MainActivity.this.finish();
            }

        });

        // Not cancelable: back presses and outside taps are ignored, so only Cancel or Exit closes
        // it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    //To Show Dialogue of Internet Connection

    public void no_Internet_Dialouge() {
        // Offline notice for the menu actions; both buttons only dismiss it. The Material alert
        // theme is used from Lollipop on, the default theme below that.
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setMessage("Sorry No Internet Connection please try again later");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();

    }


    //Show the exit dialog on back press
    @Override
    public void onBackPressed() {
        // Online at startup shows the promo exit dialog; otherwise a plain Yes/No confirmation is
        // shown.
        if (isConnected) {
            exit();
        } else {
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(MainActivity.this);
            }
            builder.setTitle("Confirm");
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Yes finishes the activity and then dismisses the dialog; No only dismisses
                    // it.
                    MainActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog exit = builder.create();
            exit.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView must come before initViews, whose findViewById calls need
        // the layout, and context and packageName are assigned before initViews because
        // getInstalledApps reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runtime permissions exist only from Android 6.0 (M), so older versions skip the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        context = this;
        packageName = getApplicationContext().getPackageName();
        initViews();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // "more" opens the store's publisher search and "like" opens this app's store page, but
        // only when the startup snapshot says online; otherwise the offline notice appears. Both
        // return true to consume the event.
        if (id == R.id.more) {
            if (isConnected) {
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setData(Uri.parse("market://search?q=pub:" + "Example+Publisher")));
            } else {
                no_Internet_Dialouge();
            }
            return true;
        }
        if (id == R.id.like) {
            if (isConnected) {
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setData(Uri.parse("market://details?id=" + getPackageName())));
            } else {
                no_Internet_Dialouge();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * GETs one XML feed on the shared queue, parses every <app> element into an AppInfo with name,
     * url and image, plus label at stage 2, then acts on xmlStage. Stage 0 fills appList and
     * requests highAppsUrl; stage 1 filters into AdPrefs.updateApps and requests updateUrl; stage
     * 2 filters into AdPrefs.highApps and ends the chain. Volley runs these listeners on the main
     * thread.
     */
    public void xmlParsingUsingVolley(String appurl) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, appurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));
                            Document doc = db.parse(is);
                            NodeList nodeList = doc.getElementsByTagName("app");
                            AppInfo appinfo;
                            ArrayList<AppInfo> xmlList = new ArrayList<>();
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                Element e = (Element) nodeList.item(i);
                                appinfo = new AppInfo();
                                appinfo.setAppName(MainActivity.getXmlValue("name", e));
                                appinfo.setAppUrl(MainActivity.getXmlValue("url", e));
                                appinfo.setImgUrl(MainActivity.getXmlValue("image", e));
                                if (xmlStage == 2) {
                                    appinfo.setappLabel(MainActivity.getXmlValue("label", e));
                                }
                                xmlList.add(appinfo);
                            }
                            // Each stage clears its list before adding, so a repeated response
                            // replaces rather than appends; stage 0 keeps installed apps, while
                            // stages 1 and 2 drop them through loadUndowloadedApp.
                            switch (xmlStage) {
                                case 0:
                                    appList.clear();
                                    appList.addAll(xmlList);
                                    xmlStage += 1;
                                    xmlParsingUsingVolley(highAppsUrl);
                                    break;
                                case 1:
                                    AdPrefs.updateApps.clear();
                                    AdPrefs.updateApps.addAll(loadUndowloadedApp(xmlList));
                                    xmlStage += 1;
                                    xmlParsingUsingVolley(updateUrl);
                                    break;
                                case 2:
                                    AdPrefs.highApps.clear();
                                    AdPrefs.highApps.addAll(loadUndowloadedApp(xmlList));
                                    break;
                            }

                        } catch (Exception e) {
                            // Any parse or missing-field error ends up here, so the later stages
                            // are never requested and their lists stay as they were.
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeout and no-connection errors are logged, but every error ends
                        // the chain, since no further request is sent.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Log.e("Error", " Volley Paersing Error " + error.getMessage());
                        }
                    }
                }
        );
        // requestQueue is non-null only after initViews found a connection.
        requestQueue.add(stringRequest);
    }
}
