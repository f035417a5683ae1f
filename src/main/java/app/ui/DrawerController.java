package app.ui;

/**
 * Open and close drawer menu callbacks.
 */
public interface DrawerController {

    void openDrawer();

    /**
     * Closes the drawer. MainActivity's click handler delegates to this method.
     */
    void closeDrawer();
}
