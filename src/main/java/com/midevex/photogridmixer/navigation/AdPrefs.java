package com.midevex.photogridmixer.navigation;

import java.util.ArrayList;

/**
 * Static state shared between the screens: the splash ad, the installed packages, the promoted-app
 * lists from the feeds (null until MainActivity starts loading them), the frame picked for the
 * editor and the editors' bar and exit-ad flags.
 */
public class AdPrefs {

    public static boolean splashAdClosed = false;

    public static ArrayList<String> installedPackages;

    public static ArrayList<AppInfo> updateApps;

    public static ArrayList<AppInfo> highApps;

    public static int lastLayoutIndex;

    public static boolean bottomBarVisible = false;

    public static boolean exitAdEnabled = true;
}
