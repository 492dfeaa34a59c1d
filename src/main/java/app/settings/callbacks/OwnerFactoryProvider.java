/*
 * Supplies a value on demand for the given fragment: kinds 0 and 1 return the fragment itself, and
 * every other kind returns its default ViewModel provider factory.
 */
package app.settings.callbacks;

import F5.Function0;

import G5.Lambda;

import j0.Fragment;

public final class OwnerFactoryProvider extends Lambda implements Function0 {

  public final int kind;
  public final Fragment owner;

  public OwnerFactoryProvider(Fragment owner, int kind) {
    super(0);
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: {
        return owner;
      }
      case 1: {
        return owner;
      }

      default:
        return owner.getDefaultViewModelProviderFactory();
    }
  }
}
