/*
 * Stand-in for the analytics SDK core's analytics settings data (not served); the analytics
 * package only passes it along.
 */
package a.a.a.a.a.g;

public class b {
}
