/*
 * Sends files of analytics events; returns whether they were sent.
 */
package com.crashlytics.android.analytics;

import java.io.File;
import java.util.List;

interface FileEventSender {

  boolean send(List<File> files);
}
