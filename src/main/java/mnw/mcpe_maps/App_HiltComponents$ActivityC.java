package mnw.mcpe_maps;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponent;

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
