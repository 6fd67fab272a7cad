package unnamed;

import java.util.ArrayList;

/**
 * What a paste worker reads of the paste at hand: the clip's operation (1 copy, 2 cut) and its
 * source paths, the user's answer to a name conflict (the code the conflict dialogs leave in
 * PasteThread's pending code: 1 stop, 2 skip, 3 keep both; -1 while unanswered), the action
 * remembered for further conflicts, and the target named by a failed create.
 */
public class PasteState {
    public int getOperationMode() {
        return PasteManager.getInstance().getCloudOption().getOperationType();
    }

    /** The folder the cut files came from. */
    public String getSrcPathRecord() {
        ArrayList<String> paths = getSrcPathList();
        return paths.isEmpty() ? null : FileUtils.getParentDir(paths.get(0)).getPath();
    }

    public ArrayList<String> getSrcPathList() {
        ArrayList<String> paths = new ArrayList<>();
        for (FileInfo2 info : PasteManager.getInstance().getCloudOption().getFileList()) {
            paths.add(info.getFilePath());
        }
        return paths;
    }

    public void setUserChoice(int choice) {
        PasteThread.setPendingCode(choice);
    }

    public int getUserChoice() {
        return PasteThread.getPendingCode();
    }


    /** The dialogs' answer for every further folder conflict. */
    public PasteThread.ConflictAction getDirConflictAction(PasteThread thread) {
        return thread.getDefaultAction();
    }

    /** The dialogs' answer for every further file conflict. */
    public PasteThread.ConflictAction getFileConflictAction(PasteThread thread) {
        return thread.getConflictAction();
    }


    public String getDestLocation(Exception e) {
        return e instanceof DestFileException ? ((DestFileException) e).name : null;
    }

    /** A new paste asks afresh. */
    public void reset() {
        PasteThread.setPendingCode(-1);
    }
}
