package unnamed;

/** Base of the directory list views (FileListBaseView); it adds no members of its own. */
public class BaseDirView {
}
