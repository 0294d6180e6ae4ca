/*
 * Stand-in for the analytics SDK core's file sender (not served): sends the files, true when sent.
 */
package a.a.a.a.a.d;

import java.io.File;
import java.util.List;

public interface f {

    boolean send(List<File> files);
}
