/*
 * Decides when a send may be tried. With no retry recorded it may be tried at once; after a
 * failure it may be tried again once the backoff delay for the retries recorded so far has passed
 * since the last one. The delay is drawn when the retry is recorded.
 */
package com.crashlytics.android.analytics;

import java.util.concurrent.TimeUnit;

class RetryState {
  private a.a.a.a.a.c.a.e policy;
  private long lastRetryNanos;
  private long retryDelayNanos;

  public RetryState(a.a.a.a.a.c.a.e policy) {
    this.policy = policy;
  }

  public boolean canRetry(long nanoTime) {
    return policy.getRetryCount() == 0 || nanoTime - lastRetryNanos >= retryDelayNanos;
  }

  public void recordRetry(long nanoTime) {
    policy = policy.nextRetryState();
    lastRetryNanos = nanoTime;
    retryDelayNanos = TimeUnit.MILLISECONDS.toNanos(policy.getRetryDelay());
  }

  public void reset() {
    policy = policy.initialRetryState();
  }
}
