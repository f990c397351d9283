package mnw.mcpe_maps;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedComponent;

import app.settings.MainSettingsFragment_GeneratedInjector;
import app.settings.PrivacySettingsFragment_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Each listed injector needs an inject override in FragmentCImpl; view-model factories come from
 * the activity.
 */
public abstract class App_HiltComponents$FragmentC implements FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent,
    FragmDetails_GeneratedInjector,
    FragmHelp_GeneratedInjector,
    FragmListTabs_GeneratedInjector,
    FragmList_GeneratedInjector,
    FragmSearch_GeneratedInjector,
    MainSettingsFragment_GeneratedInjector,
    PrivacySettingsFragment_GeneratedInjector {
}
