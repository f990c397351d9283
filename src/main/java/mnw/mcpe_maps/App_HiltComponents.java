/*
 * Declares the abstract component types of the Hilt hierarchy: SingletonC at the root, then
 * ActivityRetainedC, ActivityC and FragmentC, with ViewModelC alongside. Each type is only a list
 * of interfaces. Implementing an X_GeneratedInjector interface gives the component an inject
 * method for X. Entry-point interfaces expose the builders, view-model factories and flags that
 * Hilt's managers fetch by casting the component. For example, Hilt_MainSettingsFragment casts
 * generatedComponent() to MainSettingsFragment_GeneratedInjector, which works because FragmentC
 * lists that interface, so a fragment that is not listed there would fail that cast.
 */
package mnw.mcpe_maps;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponent;

import app.settings.MainSettingsFragment_GeneratedInjector;
import app.settings.PrivacySettingsFragment_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public final class App_HiltComponents {
  /**
   * Private and empty, so the class serves only as a namespace for the nested component types.
   */
  private App_HiltComponents() {
  }

  /**
   * Root component; DaggerApp_HiltComponents_SingletonC implements it, including inject(App).
   */
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent,
      App_GeneratedInjector {
  }

  /**
   * Sits between the singleton and activity components and hands out activity builders.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Each listed injector needs a matching override in ActivityCImpl.
   */
  public abstract static class ActivityC implements ActivityComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      ActivityMain_GeneratedInjector,
      ActivitySplashAge_GeneratedInjector,
      ActivitySplash_GeneratedInjector {
  }

  /**
   * Each listed injector needs an inject override in FragmentCImpl; view-model factories come from
   * the activity.
   */
  public abstract static class FragmentC implements FragmentComponent,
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

  /**
   * Implemented by ViewModelCImpl, whose view-model map is empty.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }
}
