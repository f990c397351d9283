/*
 * Hilt base class for MainSettingsFragment. On attach it wraps the host context and builds the
 * FragmentComponentManager on first use. It casts that manager's component to the generated
 * injector and fills the fragment's fields once. getContext and the layout inflater hand out the
 * wrapped context, so code below this class sees the component. The attach hooks must run before
 * the injected fields are read, and the Activity overload refuses a second attach to a different
 * activity.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_MainSettingsFragment extends PreferenceFragmentCompat implements GeneratedComponentManager {
	private final Object componentLock = new Object();
	private ContextWrapper componentContext;
	private boolean hasComponentContext;
	/**
	 * Volatile because componentManager uses double-checked locking, so a thread that sees it
	 * non-null also sees a fully built manager.
	 */
	private volatile FragmentComponentManager generatedManager;
	/**
	 * Lets both onAttach overloads call injectMembers while the injection runs only once.
	 */
	private boolean injected;
	public Hilt_MainSettingsFragment() {
		injected = false;
	}

	/**
	 * Wrapped once. hasComponentContext records whether the original context has
	 * FragmentGetContextFix disabled.
	 */
	private void ensureComponentContext() {
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			hasComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public final FragmentComponentManager componentManager() {
		if (generatedManager == null) {
			synchronized (componentLock) {
				if (generatedManager == null) {
					generatedManager = createComponentManager();
				}
			}
		}
		return generatedManager;
	}

	protected void injectMembers() {
		if (!injected) {
			injected = true;
			MainSettingsFragment_GeneratedInjector injector = (MainSettingsFragment_GeneratedInjector) generatedComponent();
			MainSettingsFragment fragment = (MainSettingsFragment) UnsafeCasts.unsafeCast(this);
			injector.inject(fragment);
		}
	}

	@Override
	public Context getContext() {
		// When detached, returns null unless the fix flag was recorded as disabled. In that case
		// the wrapper kept from the earlier attach is returned.
		if (super.getContext() == null && !hasComponentContext) {
			return null;
		}
		ensureComponentContext();
		return componentContext;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureComponentContext();
		injectMembers();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Wraps the inflater's context so that inflated views reach this fragment's component.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper context = componentContext;
		// The old wrapper is read before ensureComponentContext runs. On the first attach it is
		// null and the check passes.
		Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureComponentContext();
		injectMembers();
	}

	/**
	 * An overridable hook; componentManager calls it at most once per fragment.
	 */
	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Wraps the default factory so ViewModels created for this fragment can come from the
		// component.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
