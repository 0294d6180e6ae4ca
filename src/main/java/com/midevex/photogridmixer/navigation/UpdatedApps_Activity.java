/*
 * Shows the promoted apps from AdPrefs.updateApps as rows with a name and a Glide-loaded icon. The
 * list is copied once in onCreate and stays empty when the feed has not loaded. Tapping a row
 * opens that app's url with ACTION_VIEW. The toolbar's up arrow finishes the screen.
 */
package com.midevex.photogridmixer.navigation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.photogridmixer.R;

import java.util.ArrayList;

public class UpdatedApps_Activity extends AppCompatActivity {

    Toolbar toolbar;
    ListView appsList;
    /**
     * Starts empty, so the adapter reports zero rows when AdPrefs.updateApps is null.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedapps_layout);
        // A copy, so a feed that lands while this screen is open doesn't change the list under the ListView.
        if (AdPrefs.updateApps != null) {
            // Only the list is copied; it holds the same AppInfo objects as the shared list.
            apps.addAll(AdPrefs.updateApps);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("More Apps");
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

        appsList = (ListView) findViewById(R.id.appslist);
        appsList.setAdapter(new AppsAdapter());
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so it names the tapped
                // row's app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl())));
            }
        });
    }

    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflating with the parent but without attaching gives the row the ListView's
                // layout params, and the ListView adds the row itself.
                view = getLayoutInflater().inflate(R.layout.updatedapps_item, parent, false);
            }
            // No holder is kept, so both views are looked up on every call, recycled or not.
            ImageView iconView = (ImageView) view.findViewById(R.id.appicon);
            TextView nameView = (TextView) view.findViewById(R.id.appname);
            nameView.setText(apps.get(position).getAppName());
            // Glide is given the application context, so the request is not tied to this activity.
            // It shows ic_stub while loading and the launcher icon if loading fails. Loading into
            // a recycled ImageView replaces that view's earlier request.
            Glide.with(getApplicationContext())
                    .load(apps.get(position).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(iconView);
            return view;
        }
    }
}
