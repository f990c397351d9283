/*
 * Base for FragmDetails that injects its fields on attach and gives it a context tied to its
 * fragment component. Either onAttach overload builds the context wrapper once and then injects
 * once. getContext and the layout inflater both hand out wrapped contexts, so code using them
 * reaches that component. The Activity overload also rejects attaching a fragment with an existing
 * wrapper to a different activity, and the default ViewModel factory is routed through Hilt.
 */
package mnw.mcpe_maps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FragmDetails extends Fragment implements GeneratedComponentManager {
  /**
   * Built on first attach from the context at that moment and kept afterwards; nothing here resets
   * it.
   */
  private ContextWrapper contextWrapper;

  /**
   * When true, getContext keeps returning the wrapper even while the fragment is detached.
   */
  private boolean hasBaseContext;

  private volatile FragmentComponentManager componentManager;

  /**
   * The object we are locking on while creating the component manager.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When the fragment is detached and the flag is false, this returns null, as a plain Fragment
    // would. Otherwise the wrapper is created if needed and returned.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The flag lets only the first of the two onAttach overloads to run reach the component.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FragmDetails_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<FragmDetails>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Context context) {
    // super.onAttach runs first, so super.getContext is set when the wrapper is built. Injection
    // follows, so fields exist before onCreate.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @TargetApi(23)
  @CallSuper
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Check if this is being called with a different context or not.
    ContextWrapper wrapperContext = contextWrapper;
    // Passes when no wrapper exists yet or when its activity is the one now attaching; a different
    // activity fails with the message below.
    Preconditions.checkState(wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) ==
        activity, "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  /**
   * Creates a new component manager each time it's called. In most cases, one should just call
   * getComponentManager().
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
}
