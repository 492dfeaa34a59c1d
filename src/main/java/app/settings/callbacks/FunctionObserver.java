/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: each value the observer receives
 * is passed straight to the wrapped function, and the function's result is dropped. Every kind
 * takes the same path in onChanged, getFunctionDelegate, equals and hashCode, so the stored kind
 * changes nothing. Identity comes from the wrapped function alone. Two adapters around the same
 * function are equal and hash alike whatever their kind, so any lookup that compares observers
 * with equals treats them as one observer.
 */
package app.settings.callbacks;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import kotlin.Function;

public final class FunctionObserver implements Observer, FunctionAdapter {

  /**
   * Stored only to choose a switch branch. All branches run the same code, and equals ignores this
   * field.
   */
  public final int kind;
  /**
   * The wrapped callback, which decides equality and hashing. A null value here makes hashCode
   * throw NullPointerException.
   */
  public final Function1 function;

  public FunctionObserver(int kind, Function1 function){

    this.kind = kind;
    this.function = function;
  }

  @Override
  public void onChanged(Object obj) {
    switch (kind){
      case 0:{
        function.invoke(obj);
        return;
      }
      case 1:{
        function.invoke(obj);
        return;
      }
      case 2:{
        function.invoke(obj);
        return;
      }
      case 3:{
        function.invoke(obj);
        return;
      }
      case 4:{
        function.invoke(obj);
        return;
      }
      case 5:{
        function.invoke(obj);
        return;
      }
      default:{
        function.invoke(obj);
        return;
      }
    }
  }

  @Override
  public Function getFunctionDelegate() {

    switch (kind){
      case 0:{
        return function;
      }
      case 1:{
        return function;
      }
      case 2:{
        return function;
      }
      case 3:{
        return function;
      }
      case 4:{
        return function;
      }
      case 5:{
        return function;
      }
      default:{
        return function;
      }
    }
  }

  @Override
  final public boolean equals(Object obj) {

    switch (kind){
      case 0:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      case 1:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      case 2:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      case 3:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      case 4:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      case 5:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
      default:{
        boolean result = false;
        if((obj instanceof Observer) && (obj instanceof FunctionAdapter)){
          Function delegate = ((FunctionAdapter)obj).getFunctionDelegate();
          result = Intrinsics.areEqual(function, delegate);
        }
        return result;
      }
    }
  }

  @Override
  final public int hashCode() {

    switch (kind){
      case 0:{
        return function.hashCode();
      }
      case 1:{
        return function.hashCode();
      }
      case 2:{
        return function.hashCode();
      }
      case 3:{
        return function.hashCode();
      }
      case 4:{
        return function.hashCode();
      }
      case 5:{
        return function.hashCode();
      }
      default:{
        return function.hashCode();
      }
    }
  }
}
