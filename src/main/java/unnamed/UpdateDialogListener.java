package unnamed;

/**
 * Receives the user's choice from an update prompt. isForce is passed through unchanged.
 */
public interface UpdateDialogListener {
    //Try updating
    void doUpdate(boolean isForce);

    //Ignore the update
    void doIgnore();
}
