/*
 * A backoff whose delay is the base backoff's delay spread at random by up to +/- jitter (a
 * fraction of it).
 */
package com.crashlytics.android.analytics;

import java.util.Random;

class Backoff implements a.a.a.a.a.c.a.a {
  private final a.a.a.a.a.c.a.a backoff;
  private final double jitter;
  private final Random random = new Random();

  public Backoff(a.a.a.a.a.c.a.a backoff, double jitter) {
    this.backoff = backoff;
    this.jitter = jitter;
  }

  @Override
  public long getDelayMillis(int retries) {
    double spread = jitter * (2 * random.nextDouble() - 1);
    return (long) (backoff.getDelayMillis(retries) * (1 + spread));
  }
}
