/*
 * Stand-in for the analytics SDK core's file roll-over strategy (not served).
 */
package a.a.a.a.a.d;

public interface e {

    void cancelTimeBasedFileRollOver();

    boolean rollFileOver();
}
