package unnamed;

/** Where an upload comes from, when it is not the upload list itself. */
public enum UploadSource {
    /** A document made in the cloud disk from a template. */
    CREATE_FILE
}
