/*
 * Adds no members or behaviour of its own to BaseDirView.
 */
package unnamed;

public class FileListBaseView extends BaseDirView {
}
