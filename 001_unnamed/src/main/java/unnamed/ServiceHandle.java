package unnamed;

/** The cloud services that a request or download is made for, sent as its service header. */
public final class ServiceHandle {
    /** The cloud disk (drive). */
    public static final String CLOUDDRIVE = "CloudDrive";

    /** The other cloud modules (space used by them). */
    public static final String CLOUDMORE = "CloudMore";

    private ServiceHandle() {
    }
}
