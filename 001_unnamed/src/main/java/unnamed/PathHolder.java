/*
 * Plain holder for a mutable list of file path strings.
 */
package unnamed;

import java.util.ArrayList;

public class PathHolder {
    public ArrayList<String> filePaths;
}
