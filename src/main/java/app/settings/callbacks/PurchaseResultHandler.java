/*
 * Handles billing results and a few small callbacks, choosing the branch from the kind and casting
 * target to what that branch expects. Kinds 0, 1, 2 and 6 read the status ordinal of a
 * BillingLoadEvent: ordinal 0 reports the event message as an error, ordinal 1 is handled as
 * completion and updates the screen, and any other ordinal changes nothing. Kind 0 serves the
 * phone settings activity, 1 the TV guided step activity, 2 the TV album selection activity and 6
 * the base billing activity. Kind 3 runs a stored no-argument function, and every other kind,
 * including 4 and 5, renders a collection element as text.
 */
package app.settings.callbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.billing.BillingController;
import app.billing.BillingLoadEvent;
import app.billing.ui.BillingBaseActivity;
import app.ui.binding.BaseControlsBinding;
import app.ui.binding.ControlsBindingImpl;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.mobile.settings.MySettingsActivity;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumActivity;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;
import com.prirator.slideshow_lib.mobile.settings.TopFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepForEnableFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;

import kotlin.Unit;

public final class PurchaseResultHandler extends Lambda implements Function1 {

  /**
   * Selects the branch in invoke and so fixes the type that target is cast to; a mismatch fails
   * with ClassCastException.
   */
  public final int kind;
  /**
   * The activity, function or collection that the chosen branch works on, depending on kind.
   */
  public final Object target;

  public PurchaseResultHandler(int kind, Object target){
    super(1);
    this.kind = kind;
    this.target = target;
  }

  @Override
  final public Object invoke(Object obj) {
    switch (kind){
      case 0:{

        BillingLoadEvent billingLoadEvent = (BillingLoadEvent)obj;
        int ordinal = billingLoadEvent.status.ordinal();
        MySettingsActivity target = (MySettingsActivity)this.target;
        if(ordinal != 0){
          if(ordinal != 1){
          } else {

            // Loading ends on every ordinal-1 event. Fragments are told only when a purchase was
            // pending, or when the maximum-count screen is the one currently showing.
            target.setLoading(false);
            if(target.purchasing){
              // The flag is cleared before notifying, so a repeated completion event does not
              // reach TopFragment or the widget screens twice. Only the maximum-count screen is
              // told on every completion.
              target.purchasing = false;
              // Only the fragment in the settings content container is told; if it is none of the
              // four listed types, nothing happens.
              Fragment fragment = target.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
              if(fragment instanceof TopFragment){
                TopFragment topFragment = (TopFragment)fragment;
                topFragment.purchaseFinished();
              } else {
                if(fragment instanceof WidgetInfoPanelFragment){
                  WidgetInfoPanelFragment infoPanelFragment = (WidgetInfoPanelFragment)fragment;
                  infoPanelFragment.purchaseFinished();
                } else {
                  if(fragment instanceof WidgetWeatherForecastFragment){
                    WidgetWeatherForecastFragment forecastFragment = (WidgetWeatherForecastFragment)fragment;
                    forecastFragment.purchaseFinished();
                  } else {
                    if(fragment instanceof PurchaseMaximumCountFragment){
                      PurchaseMaximumCountFragment maximumCountFragment = (PurchaseMaximumCountFragment)fragment;
                      maximumCountFragment.purchaseFinished();
                    }
                  }
                }
              }
            } else {
              Fragment fragment = target.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
              if(fragment instanceof PurchaseMaximumCountFragment){
                PurchaseMaximumCountFragment maximumCountFragment = (PurchaseMaximumCountFragment)fragment;
                maximumCountFragment.purchaseFinished();
              }
            }
          }
        } else {

          target.setLoading(false);
          String message = billingLoadEvent.message;
          // A null message throws NullPointerException here, after loading has already been turned
          // off.
          Intrinsics.checkNotNull(message);
          target.showMessageDialog(null, message, "ERROR");
        }
        return Unit.INSTANCE;
      }
      case 1:{

        BillingLoadEvent billingLoadEvent = (BillingLoadEvent)obj;
        int ordinal = billingLoadEvent.status.ordinal();
        MyGuidedStepActivity target = (MyGuidedStepActivity)this.target;
        if(ordinal != 0){
          if(ordinal != 1){
          } else {

            // Unlike kind 0, this branch never changes the loading state and notifies nobody when
            // no purchase was pending.
            if(target.purchasing){
              target.purchasing = false;
              Fragment fragment = target.getSupportFragmentManager().findFragmentById(R.id.guided_step_container);
              if(fragment instanceof SetOverlayWidgetInfoPanelStepForEnableFragment){
                SetOverlayWidgetInfoPanelStepForEnableFragment infoPanelStep = (SetOverlayWidgetInfoPanelStepForEnableFragment)fragment;
                infoPanelStep.purchaseFinished();
              } else {
                if(fragment instanceof SetOverlayWidgetWeatherForecastStepFragment){
                  SetOverlayWidgetWeatherForecastStepFragment forecastStep = (SetOverlayWidgetWeatherForecastStepFragment)fragment;
                  forecastStep.purchaseFinished();
                } else {
                  if(fragment instanceof SetIntervalStepFragment){
                    SetIntervalStepFragment intervalStep = (SetIntervalStepFragment)fragment;
                    intervalStep.purchaseFinished();
                  }
                }
              }
            }
          }
        } else {

          String message = billingLoadEvent.message;
          Intrinsics.checkNotNull(message);
          target.showMessage(null, message, "ERROR");
        }
        return Unit.INSTANCE;
      }
      case 2:{

        BillingLoadEvent billingLoadEvent = (BillingLoadEvent)obj;
        int ordinal = billingLoadEvent.status.ordinal();
        SelectAlbumActivity target = (SelectAlbumActivity)this.target;
        if(ordinal != 0){
          if(ordinal != 1){
          } else {
            // A completed load only allows further purchases here; no fragment is notified.
            target.setCanPurchaseMore(true);
          }
        } else {

          String message = billingLoadEvent.message;
          Intrinsics.checkNotNull(message);
          target.showMessageDialog(message);
        }
        return Unit.INSTANCE;
      }
      case 3:{

        // The argument is checked for null and then ignored. The stored function's result becomes
        // this call's result.
        Intrinsics.checkNotNullParameter(obj,"it");
        return ((Function0)target).invoke();
      }
      case 6:{

        BillingLoadEvent billingLoadEvent = (BillingLoadEvent)obj;
        int ordinal = billingLoadEvent.status.ordinal();
        if(ordinal != 0){
          if(ordinal != 1){
          } else {

            // On completion the storage text is rebuilt from the controller's photo count, using
            // the default locale's number format; for example, 12345 becomes 12,345 in an English
            // locale.
            BillingBaseActivity target = (BillingBaseActivity)this.target;
            target.setLoading(false);
            BaseControlsBinding baseControlsBinding = target.binding;
            if(baseControlsBinding != null){
              NumberFormat numberFormat = NumberFormat.getInstance();
              BillingController billingController = target.billingController;
              if(billingController != null){
                String storageText = target.getString(R.string.ui_billing_available_storage_size,numberFormat.format(billingController.photoCount));
                ControlsBindingImpl controlsBinding = (ControlsBindingImpl)baseControlsBinding;
                controlsBinding.title = storageText;
                // The dirty bit is set under the binding's lock so that a concurrent rebind sees
                // it; the call after it then applies the new text.
                synchronized(controlsBinding){

                  controlsBinding.dirtyBits |= 2L;
                }
                controlsBinding.invalidateAll();
              } else {
                Intrinsics.throwUninitializedPropertyAccessException("billingController");
                throw null;
              }
              return Unit.INSTANCE;
            } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
          }
        } else {

          ((BillingBaseActivity)this.target).setLoading(false);
          // Loading was already switched off above, so a null message that throws below still
          // leaves loading cleared.
          BillingBaseActivity target = (BillingBaseActivity)this.target;
          String message = billingLoadEvent.message;
          Intrinsics.checkNotNull(message);
          target.showMessageDialog(message);
        }
        return Unit.INSTANCE;
      }
      default:{

        // Renders one element of a collection. The collection itself becomes (this Collection),
        // which avoids endless recursion when it contains itself; any other element goes through
        // String.valueOf, which gives "null" for null. A target that is not an AbstractCollection
        // fails the cast.
        return obj == (kotlin.collections.AbstractCollection)target?"(this Collection)":String.valueOf(obj);
      }
    }
  }
}
