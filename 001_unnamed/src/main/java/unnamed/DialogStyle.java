package unnamed;

/**
 * The look the app's dialogs take; the dialog factory gives the default one.
 */
public interface DialogStyle {
}
