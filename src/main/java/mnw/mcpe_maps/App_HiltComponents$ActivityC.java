package mnw.mcpe_maps;

import components.ActivityComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import generated.GeneratedComponent;

/**
 * Each listed injector needs a matching override in ActivityCImpl.
 */
public abstract class App_HiltComponents$ActivityC implements ActivityComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent,
    ActivityMain_GeneratedInjector,
    ActivitySplashAge_GeneratedInjector,
    ActivitySplash_GeneratedInjector {
}
