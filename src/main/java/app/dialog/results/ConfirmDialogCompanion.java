/*
 * Contract for passing a result Bundle along with the dialog's tag.
 */
package app.dialog.results;

import android.os.Bundle;

public interface ConfirmDialogCompanion {

    void receiveResult(Bundle bundle, String tag);
}
