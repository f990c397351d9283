package mnw.mcpe_maps;

import components.FragmentComponent;

import generated.GeneratedComponent;

import app.settings.MainSettingsFragmentInjector;
import app.settings.PrivacySettingsFragmentInjector;

import viewmodel.ViewModelFactories;

/**
 * Each listed injector needs an inject override in FragmentCImpl; view-model factories come from
 * the activity.
 */
public abstract class App_HiltComponents$FragmentC implements FragmentComponent,
    ViewModelFactories.FragmentEntryPoint,
    GeneratedComponent,
    FragmDetails_GeneratedInjector,
    FragmHelp_GeneratedInjector,
    FragmListTabs_GeneratedInjector,
    FragmList_GeneratedInjector,
    FragmSearch_GeneratedInjector,
    MainSettingsFragmentInjector,
    PrivacySettingsFragmentInjector {
}
