/*
 * Data binding that switches between a progress bar and a fragment container. setIsLoading stores
 * showProgress, sets bit 0x1 and requests a rebind, while the constructor and invalidateAll set
 * bit 0x2. executeBindings runs the update when either bit is set and shows exactly one of the two
 * views. All flag reads and writes happen under this object's monitor.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentContainerView;

import androidx.databinding.ViewDataBinding;

public final class SelectAlbumBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  // views
  public final ProgressBar progressBar;

  public final FragmentContainerView fragmentContainer;

  // variables
  public boolean showProgress;

  // dirty flag
  public long dirtyFlags = -1;

  static {
    DEFAULT_VALUE = 0;
  }

  public SelectAlbumBinding(View root) {
    // Three slots and no id map: slot 0 is the FrameLayout root, slot 1 the progress bar and slot
    // 2 the fragment container.
    this(root, mapBindings(null, root, 3, null, null));
  }

  private SelectAlbumBinding(View root, Object[] bindings) {
    super(null, root, 0);
    this.progressBar = (ProgressBar) bindings[1];
    this.fragmentContainer = (FragmentContainerView) bindings[2];
    ((FrameLayout) bindings[0]).setTag(null);
    progressBar.setTag(null);
    fragmentContainer.setTag(null);
    setRootTag(root);
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags == 0) {
            return false;
        }
    }
    return true;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    boolean showProgress = this.showProgress;
    // showProgress ? View.VISIBLE : View.GONE
    int showProgressViewVISIBLEViewGONE = 0;
    // showProgress ? View.GONE : View.VISIBLE
    int showProgressViewGONEViewVISIBLE = 0;

    if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (showProgress) {
                    dirtyFlags |= 0x28L;
                }
                else {
                    dirtyFlags |= 0x14L;
                }
            }

        // When showProgress is true, the progress bar becomes VISIBLE and the container GONE. When
        // it is false, the default before any setIsLoading, the reverse holds, so the first bind
        // shows the container.
        showProgressViewVISIBLEViewGONE = ((showProgress) ? (View.VISIBLE) : (View.GONE));
        showProgressViewGONEViewVISIBLE = ((showProgress) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.progressBar.setVisibility(showProgressViewVISIBLEViewGONE);
        this.fragmentContainer.setVisibility(showProgressViewGONEViewVISIBLE);
    }
  }

  public final boolean getIsLoading() {
    return showProgress;
  }

  public final void setIsLoading(boolean isLoading) {
    this.showProgress = isLoading;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    // notifyChange informs observers of this binding, and requestRebind schedules executeBindings
    // to apply the new visibility.
    notifyChange();
    requestRebind();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // No bound variables are accepted; the loading state changes only through setIsLoading.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
