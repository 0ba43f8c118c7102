// Stand-in for PrettyDialog (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
