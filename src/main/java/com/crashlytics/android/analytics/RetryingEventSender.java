/*
 * Wraps a file sender with retry gating. A send is attempted only when the retry state allows it
 * at the current time. Success resets that state and failure records a retry.
 */
package com.crashlytics.android.analytics;

import java.io.File;
import java.util.List;

class RetryingEventSender implements a.a.a.a.a.d.f {
  private final FileEventSender sender;
  private final RetryState retryState;

  RetryingEventSender(FileEventSender sender, RetryState retryState) {
    this.sender = sender;
    this.retryState = retryState;
  }

  public static RetryingEventSender build(FileEventSender sender) {
    Backoff backoff =
        new Backoff(new a.a.a.a.a.c.a.c(1000L, 8), 0.1D);

    a.a.a.a.a.c.a.b retryLimit =
        new a.a.a.a.a.c.a.b(5);

    a.a.a.a.a.c.a.e policy = new a.a.a.a.a.c.a.e(backoff, retryLimit);
    // The retry state takes the policy built from the backoff and retry limit above and decides
    // when the next attempt is permitted.
    RetryState retryState = new RetryState(policy);
    return new RetryingEventSender(sender, retryState);
  }

  @Override
  public boolean send(List<File> files) {
    boolean success = false;

    // One nanoTime reading serves both the permission check and the recorded retry, so both see
    // the same instant.
    long retryTimestampNanos = System.nanoTime();
    // When a retry is not yet allowed, the files are not sent and false is returned, leaving the
    // retry state unchanged.
    if (this.retryState.canRetry(retryTimestampNanos)) {
      if (this.sender.send(files)) {
        this.retryState.reset();
        success = true;
      } else {
        this.retryState.recordRetry(retryTimestampNanos);
      }
    }
    return success;
  }
}
