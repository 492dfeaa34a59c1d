/*
 * Produces a value lazily from a stored no-argument source, with the kind choosing how that value
 * is treated. Kinds 0 and 1 return the ViewModelStore of the owner the source yields, and kind 2
 * checks the file name before returning the file. Every other kind returns the source's list,
 * falling back to o_2.r when the source throws SSLPeerUnverifiedException.
 */
package app.settings.callbacks;

import F5.Function0;

import G5.Intrinsics;
import G5.Lambda;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.File;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import v5.o_2;

public final class ValueProvider extends Lambda implements Function0 {

  public final int kind;
  public final Function0 source;

  public ValueProvider(Function0 source, int kind){
    super(0);
    this.kind = kind;
    this.source = source;
  }

  @Override
  public Object invoke() {
    switch (kind){
      case 0:{
        // The source must yield a ViewModelStoreOwner; anything else throws ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) source.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
      }
      case 1:{
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) source.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
      }
      case 2:{
        File file = (File) source.invoke();
        // A null file fails here with NullPointerException before its name is read.
        Intrinsics.checkNotNullParameter(file, "<this>");
        String fileName = file.getName();
        Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
        String fileExtension = O5.e_2.T(fileName, "");
        // Any value other than preferences_pb throws an IllegalStateException whose message names
        // the file.
        if (fileExtension.equals("preferences_pb")) {
          return file;
        }
        String message = "File extension for file: " + file + " does not match required extension" + " for Preferences file: " + "preferences_pb";
        throw new IllegalStateException(message.toString());
      }

      default: {

        List list = null;
        try {
          // the producer may throw this checked exception without declaring it
          if (false) {
            throw (SSLPeerUnverifiedException) null;
          }
          // Other exceptions from the source propagate unchanged; only SSLPeerUnverifiedException
          // is replaced by the fallback list.
          list = (List) source.invoke();
        }catch (javax.net.ssl.SSLPeerUnverifiedException e){
          list = o_2.r;
        }
        return list;
      }
    }
  }
}
