/*
 * Hilt base class for PrivacySettingsFragment, and the same wiring as the main settings base. On
 * attach the host context is wrapped once and the component manager is created lazily under a
 * lock. The manager's component is cast to the generated injector, which fills the fragment's
 * fields a single time. getContext and onGetLayoutInflater return the wrapped context, so views
 * and lookups reach the component. The attach hooks must come before the fields are read, and
 * re-attaching to a different activity fails the state check.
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

abstract class Hilt_PrivacySettingsFragment extends PreferenceFragmentCompat implements GeneratedComponentManager {
	private final Object componentLock = new Object();
	private ContextWrapper componentContext;
	private boolean hasComponentContext;
	/**
	 * Volatile so the double-checked creation in componentManager publishes a fully built manager
	 * to other threads.
	 */
	private volatile FragmentComponentManager generatedManager;
	/**
	 * Set before injecting, so repeated attach calls do not inject twice.
	 */
	private boolean injected;
	public Hilt_PrivacySettingsFragment() {
		injected = false;
	}

	/**
	 * Built only once. hasComponentContext keeps whether the original context has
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
			PrivacySettingsFragment_GeneratedInjector injector = (PrivacySettingsFragment_GeneratedInjector) generatedComponent();
			PrivacySettingsFragment fragment = (PrivacySettingsFragment) UnsafeCasts.unsafeCast(this);
			injector.inject(fragment);
		}
	}

	@Override
	public Context getContext() {
		// Gives null while detached, unless the recorded flag says the fix is disabled. Then the
		// wrapper from the earlier attach is kept in use.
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
		// Views inflated through this inflater get a context wrapped with this fragment.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper context = componentContext;
		// Uses the wrapper from any earlier attach. null means a first attach, which always
		// passes.
		Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureComponentContext();
		injectMembers();
	}

	/**
	 * Called at most once per fragment, from componentManager.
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
		// Lets ViewModels for this fragment be built by the component, falling back to the default
		// factory.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
