/*
 * Stand-in for the analytics SDK core's retry state (not served): the retries recorded so far
 * (counted up to the limit, so the delay stops growing there) and the backoff delay after them.
 * Same-package types are named simply: a qualified a.a... would start at the type a here.
 */
package a.a.a.a.a.c.a;

public class e {

    private final int retryCount;
    private final a backoff;
    private final b retryLimit;

    public e(a backoff, b retryLimit) {
        this(0, backoff, retryLimit);
    }

    private e(int retryCount, a backoff, b retryLimit) {
        this.retryCount = retryCount;
        this.backoff = backoff;
        this.retryLimit = retryLimit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return backoff.getDelayMillis(retryCount);
    }

    public e nextRetryState() {
        return new e(retryLimit.canRetry(retryCount) ? retryCount + 1 : retryCount, backoff, retryLimit);
    }

    public e initialRetryState() {
        return new e(backoff, retryLimit);
    }
}
