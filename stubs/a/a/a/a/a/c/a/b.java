/*
 * Stand-in for the analytics SDK core's retry limit (not served): at most maxRetries retries count.
 */
package a.a.a.a.a.c.a;

public class b {

    private final int maxRetries;

    public b(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean canRetry(int retries) {
        return retries < maxRetries;
    }
}
