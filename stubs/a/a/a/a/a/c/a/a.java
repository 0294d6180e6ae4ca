/*
 * Stand-in for the analytics SDK core's backoff interface (not served): the delay to wait after
 * the given number of retries.
 */
package a.a.a.a.a.c.a;

public interface a {

    long getDelayMillis(int retries);
}
