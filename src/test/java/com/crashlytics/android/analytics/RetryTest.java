/*
 * Tests retry timing two ways: through the sender with the real clock, and on RetryState with
 * explicit nanosecond times.
 */
package com.crashlytics.android.analytics;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RetryTest {
  /**
   * Nanoseconds in one millisecond.
   */
  private static final long MS = 1000000L;

  @Test
  public void senderSendsWhenAllowedAndWaitsOutTheBackoffAfterAFailure() throws Exception {
    final List<Boolean> results = new ArrayList<Boolean>();
    final List<List<File>> sent = new ArrayList<List<File>>();
    // The stub pops one queued result per send that reaches it, so a result must be queued before
    // each forwarded send.
    RetryingEventSender sender = RetryingEventSender.build(files -> {
      sent.add(files);
      return results.remove(0);
    });
    List<File> files = Collections.singletonList(new File("events.tap"));

    results.add(true);
    assertTrue(sender.send(files));
    results.add(false);
    assertFalse(sender.send(files));
    // The count below stays at 2, which shows this send was held back.
    assertFalse(sender.send(files)); // inside the first delay (1 s +/- 10 %): not sent
    assertEquals(2, sent.size());
    assertEquals(files, sent.get(0));

    // 1150 ms is past the longest first delay of 1100 ms.
    Thread.sleep(1150);
    results.add(true);
    assertTrue(sender.send(files)); // after the delay: sent, and the success resets
    results.add(true);
    assertTrue(sender.send(files));
    assertEquals(4, sent.size());
  }

  @Test
  public void delayGrowsWithEachFailureAndASuccessResetsIt() {
    RetryState state = new RetryState(new a.a.a.a.a.c.a.e(
        new Backoff(new a.a.a.a.a.c.a.c(1000L, 8), 0.1D), new a.a.a.a.a.c.a.b(5)));
    assertTrue(state.canRetry(0));
    state.recordRetry(0);
    // 890 ms is below the 900 ms floor and 1110 ms is above the 1100 ms ceiling.
    assertFalse(state.canRetry(890 * MS));
    assertTrue(state.canRetry(1110 * MS));
    state.recordRetry(1110 * MS);
    assertFalse(state.canRetry((1110 + 7190) * MS)); // second delay: 8 s +/- 10 %
    assertTrue(state.canRetry((1110 + 8810) * MS));
    state.reset();
    // After reset a try is allowed even though far less than the second delay has passed.
    assertTrue(state.canRetry(1111 * MS));
  }
}
