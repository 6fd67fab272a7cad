package unnamed;

/**
 * What the cloud disk's dialogs report to their host: the create dialog's chosen item and its
 * navigation bar colour, and the confirm dialog's buttons (by request code).
 */
public interface DialogCallback {
    void onItemClick(CreateDialog dialog, int which);

    void setNavigationBarColor(int color);

    void onPositive(int requestCode);

    void onNegative(int requestCode);
}
