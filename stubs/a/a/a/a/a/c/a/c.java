/*
 * Stand-in for the analytics SDK core's exponential backoff (not served): baseMillis after the
 * first retry, times power for each further one.
 */
package a.a.a.a.a.c.a;

public class c implements a {

    private final long baseMillis;
    private final int power;

    public c(long baseMillis, int power) {
        this.baseMillis = baseMillis;
        this.power = power;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (baseMillis * Math.pow(power, retries - 1));
    }
}
