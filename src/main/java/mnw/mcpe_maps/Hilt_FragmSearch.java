/*
 * Base class that gives FragmSearch its Hilt dependency injection. On attach it builds a
 * component-aware ContextWrapper around the host context and lazily creates a
 * FragmentComponentManager. Its component is cast to FragmSearch_GeneratedInjector and injects the
 * fragment once. getContext() and the layout inflater expose wrapped contexts, so lookups made
 * through them reach this fragment's component. The default ViewModel factory is routed through
 * Hilt's fragment factory.
 */
package mnw.mcpe_maps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FragmSearch extends Fragment implements GeneratedComponentManager {

    // Contains hilt's component.
    private ContextWrapper componentContext;
    // When set, getContext() keeps returning the component context after the fragment is detached.
    private boolean contextInframe;
    // Flag to be sure that hilt was injected of not.
    private boolean injected = false;

    /**
     * Lazily run from onAttach or getContext(). The first call settles componentContext and
     * contextInframe for good, as nothing clears them.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInframe = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null before attach, because the base context is null and contextInframe is still
        // false. After detach, it keeps returning the cached wrapper only if contextInframe was
        // set.
        if (super.getContext() == null && !contextInframe) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    private volatile FragmentComponentManager componentManager;
    @NonNull private final Object componentLock = new Object();

    @NonNull public final FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile field makes the unlocked read safe once the manager
        // exists, and the locked recheck prevents two managers from being built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** @return ComponentManager that can provide the generated Hilt component. */
    @NonNull protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // The flag goes up before injection, so repeat or nested calls skip it. An injection that
        // throws is not attempted again.
        if (!injected) {
            injected = true;
            // Calling generatedComponent() builds the manager on first use. The resulting
            // component has to implement FragmSearch_GeneratedInjector for this cast.
            FragmSearch_GeneratedInjector injector = (FragmSearch_GeneratedInjector)generatedComponent();
            FragmSearch unSaFragm = (FragmSearch) UnsafeCasts.unsafeCast(this);
            injector.inject(unSaFragm);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@SuppressWarnings("NullableProblems") Context context) {
        // androidx Fragment's onAttach(Context) also calls onAttach(Activity) when hosted by an
        // activity. That path normally does the wrapping and injection first, so the calls below
        // then do nothing.
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @CallSuper
    @NonNull @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater's context is wrapped so that inflated views can reach this fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Any wrapper from an earlier attach must belong to this same activity. Otherwise the
        // state check throws, because the wrapper and injected flag are kept from the first
        // attach.
        ContextWrapper contextWrapper = componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    /**
     * Final; a subclass can only change the manager by overriding createComponentManager().
     */
    @NonNull @Override public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @NonNull @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory helper receives the base Fragment's default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
