package mnw.mcpe_maps;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import flags.ComponentContextCheck;

import generated.GeneratedComponent;

/**
 * Root component; DaggerApp_HiltComponents_SingletonC implements it, including inject(App).
 */
public abstract class App_HiltComponents$SingletonC implements ComponentContextCheck.ContextCheckEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent,
    App_GeneratedInjector {
}
