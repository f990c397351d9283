/*
 * Builds and wires the app's dependency graph as nested components. A singleton component is made
 * from an ApplicationContextModule, and retained, activity, fragment and view-model components are
 * made beneath it. Each child keeps references to its parents and reads their provider fields
 * directly, so one singleton object serves every screen, while AdManager is cached per activity
 * component. Every binding is a SwitchingProvider whose id picks one switch case, wrapped in
 * DoubleCheck so the first get() builds the object and later calls return it. Injection methods
 * take values from these providers and hand them to per-class MembersInjector setters.
 */
package mnw.mcpe_maps;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dao.MapDao;
import dao.SynonymDao;

import javax.inject.Provider;

import java.util.Map;
import java.util.Set;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import mnw.mcpe_maps.room.MapsDatabase;


import dagger.hilt.android.ActivityRetainedLifecycle;

import app.ads.AdManager;
import app.ads.DownloadManager;
import app.ads.MapRepository;

import modules.DatabaseModule;
import modules.ManagerModule;
import modules.ServiceModule;

import app.settings.MainSettingsFragment;
import app.settings.MainSettingsFragment_MembersInjector;
import app.settings.PrivacySettingsFragment;
import app.settings.PrivacySettingsFragment_MembersInjector;

import app.rater.AppPrefs;

import helpers.ViewHelper;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class DaggerApp_HiltComponents_SingletonC extends App_HiltComponents.SingletonC {
  /**
   * Source of the application Context and Application for every binding that needs one (prefs,
   * analytics, download manager, view helper, database) and for the view-model factory.
   */
  private final ApplicationContextModule appModule;

  /**
   * Self reference passed to every child component and SwitchingProvider so they can reach the
   * singleton provider fields.
   */
  private final DaggerApp_HiltComponents_SingletonC singletonCImpl = this;

  /**
   * Shared AppPrefs; case 10 also feeds it to MapRepository, so the repository and the screens
   * read the same preferences object.
   */
  private Provider<AppPrefs> prefsProvider;

  private Provider<FirebaseAnalytics> analyticsProvider;

  private Provider<FirebaseCrashlytics> crashlyticsProvider;

  /**
   * Injected only into ActivityMain.
   */
  private Provider<FirebaseRemoteConfig> remoteConfigProvider;

  /**
   * ActivityMain and FragmDetails receive it as their download manager.
   */
  private Provider<DownloadManager> downloadManagerProvider;

  /**
   * One ViewHelper serves both as ActivitySplashAge's fontLoader and as ActivitySplash's
   * fontManager.
   */
  private Provider<ViewHelper> viewHelperProvider;

  private Provider<FirebaseDynamicLinks> dynamicLinksProvider;

  /**
   * Single MapsDatabase; cases 7 and 9 read it to build MapDao and SynonymDao, so both DAOs come
   * from one database instance.
   */
  private Provider<MapsDatabase> databaseProvider;

  private Provider<MapDao> mapDaoProvider;

  private Provider<SynonymDao> synonymDaoProvider;

  /**
   * Built from the prefs, MapDao and SynonymDao providers; injected into FragmList, FragmDetails
   * and FragmSearch.
   */
  private Provider<MapRepository> mapRepositoryProvider;

  /**
   * Instances come only from Builder.build(), which has already checked appModule. initialize must
   * set every provider field before any of them is read.
   */
  private DaggerApp_HiltComponents_SingletonC(ApplicationContextModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);

  }

  /**
   * applicationContextModule must be called before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule appModuleParam) {
    // Every singleton binding goes through DoubleCheck.provider, and all child components read these
    // same fields.
    this.prefsProvider = DoubleCheck.provider(new SwitchingProvider<AppPrefs>(singletonCImpl, 0));
    this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonCImpl, 1));
    this.crashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(singletonCImpl, 2));
    this.remoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfig>(singletonCImpl, 3));
    this.downloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<DownloadManager>(singletonCImpl, 4));
    this.viewHelperProvider = DoubleCheck.provider(new SwitchingProvider<ViewHelper>(singletonCImpl, 5));
    this.dynamicLinksProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseDynamicLinks>(singletonCImpl, 6));
    // Ids need not follow field order: the database is id 8 and MapDao is id 7. A
    // SwitchingProvider reads the fields it depends on only when get() runs, so what matters is
    // that every field is assigned before the constructor returns.
    this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<MapsDatabase>(singletonCImpl, 8));
    this.mapDaoProvider = DoubleCheck.provider(new SwitchingProvider<MapDao>(singletonCImpl, 7));
    this.synonymDaoProvider = DoubleCheck.provider(new SwitchingProvider<SynonymDao>(singletonCImpl, 9));
    this.mapRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MapRepository>(singletonCImpl, 10));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return ImmutableSet.of();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonCImpl);
  }

  /**
   * After their first call the DoubleCheck providers return cached objects, so App receives the
   * same AppPrefs, analytics and Crashlytics instances that activities and fragments later get.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectPrefs(instance, prefsProvider.get());
    App_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    App_MembersInjector.injectCrashlytics(instance, crashlyticsProvider.get());
    return instance;
  }

  /**
   * appModule is the only input; build() checks it with Preconditions.checkBuilderRequirement.
   */
  public static final class Builder {
    private ApplicationContextModule appModule;

    private Builder() {
    }

    /**
     * Null is rejected here with an exception instead of waiting for build().
     */
    public Builder applicationContextModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws if applicationContextModule was never called. Each call otherwise constructs a new
     * graph whose singletons are separate from those of any earlier graph.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new DaggerApp_HiltComponents_SingletonC(appModule);
    }
  }

  /**
   * Holds only the singleton reference, because build() needs no other input.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private ActivityRetainedCBuilder(DaggerApp_HiltComponents_SingletonC singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Scope between the singleton and activity components; ActivityRetainedLifecycle is its only
   * binding of its own.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> retainedProvider;

    private ActivityRetainedCImpl(DaggerApp_HiltComponents_SingletonC singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached per retained component, so every activity component made from this one sees the
      // same lifecycle object.
      this.retainedProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Selects which case of the switch in get() builds the object.
       */
      private final int id;

      SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists at this scope; any other id throws at once.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * activity(...) must be called before build(). That activity becomes the input for
   * activity-scoped bindings such as AdManager.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws if activity(...) was not called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * One per activity. It owns the activity reference and the AdManager provider, and has injection
   * methods for ActivityMain, ActivitySplashAge and ActivitySplash.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Read by case 0 of this component's SwitchingProvider to build AdManager.
     */
    private final Activity activity;

    /**
     * DoubleCheck caches one AdManager per ActivityCImpl, and fragment components made under this
     * one read this same field. The activity and any FragmDetails created under it therefore share
     * one AdManager.
     */
    private Provider<AdManager> adManagerProvider;

    private ActivityCImpl(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;

      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      this.adManagerProvider = DoubleCheck.provider(new SwitchingProvider<AdManager>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public void injectMembers(ActivityMain activityMain) {
      injectActivityMain(activityMain);
    }

    @Override
    public void inject(ActivitySplashAge activitySplashAge) {
      injectActivitySplashAge(activitySplashAge);
    }

    @Override
    public void inject(ActivitySplash activitySplash) {
      injectActivitySplash(activitySplash);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Builds the default view-model factory from the Application, an empty set of view-model keys
     * and a new ViewModelCBuilder tied to the same retained component.
     */
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.appModule), ImmutableSet.of(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Five singletons plus the activity-scoped AdManager, whose first get() creates it from this
     * component's activity.
     */
    private ActivityMain injectActivityMain(ActivityMain instance) {
      ActivityMain_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      ActivityMain_MembersInjector.injectCrashlytics(instance, singletonCImpl.crashlyticsProvider.get());
      ActivityMain_MembersInjector.injectRemoteConfig(instance, singletonCImpl.remoteConfigProvider.get());
      ActivityMain_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      ActivityMain_MembersInjector.injectDownloadManager(instance, singletonCImpl.downloadManagerProvider.get());
      ActivityMain_MembersInjector.injectAdManager(instance, adManagerProvider.get());
      return instance;
    }

    /**
     * All five values are singletons shared with other screens; none is specific to this activity.
     */
    private ActivitySplashAge injectActivitySplashAge(ActivitySplashAge instance) {
      ActivitySplashAge_MembersInjector.injectFontLoader(instance, singletonCImpl.viewHelperProvider.get());
      ActivitySplashAge_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      ActivitySplashAge_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      ActivitySplashAge_MembersInjector.injectCrashlytics(instance, singletonCImpl.crashlyticsProvider.get());
      ActivitySplashAge_MembersInjector.injectDynamicLinks(instance, singletonCImpl.dynamicLinksProvider.get());
      return instance;
    }

    /**
     * MapDao, SynonymDao and the database all come from databaseProvider. The injectMapDao call's
     * get() reaches case 7, which creates the MapsDatabase, and the next two calls reuse it.
     */
    private ActivitySplash injectActivitySplash(ActivitySplash instance) {
      ActivitySplash_MembersInjector.injectFontManager(instance, singletonCImpl.viewHelperProvider.get());
      ActivitySplash_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      ActivitySplash_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      ActivitySplash_MembersInjector.injectCrashlytics(instance, singletonCImpl.crashlyticsProvider.get());
      ActivitySplash_MembersInjector.injectMapDao(instance, singletonCImpl.mapDaoProvider.get());
      ActivitySplash_MembersInjector.injectSynonymDao(instance, singletonCImpl.synonymDaoProvider.get());
      ActivitySplash_MembersInjector.injectDatabase(instance, singletonCImpl.databaseProvider.get());
      return instance;
    }

    /**
     * Activity-level switch; it carries activityCImpl because its only case reads that component's
     * activity.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.ads.AdManager
          // Uses the activity this component was built for, not the application context.
          return (T) ManagerModule.INSTANCE.provideManager(activityCImpl.activity);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * fragment(...) must be set before build(). The resulting fragment component reuses this
   * activity component's parent references.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was not called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for view-model components; a SavedStateHandle is its one required input.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here with an exception.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Throws if savedStateHandle(...) was not called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Fragment component that holds its ancestors and injects seven fragment types, taking
   * singletons from singletonCImpl and AdManager from activityCImpl.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so fragments get the same view-model factory inputs
      // as their activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(FragmList fragmList) {
      injectFragmList(fragmList);
    }

    @Override
    public void inject(FragmListTabs fragmListTabs) {
      injectFragmListTabs(fragmListTabs);
    }

    @Override
    public void inject(MainSettingsFragment mainSettingsFragment) {
      injectMainSettingsFragment(mainSettingsFragment);
    }

    @Override
    public void inject(FragmHelp fragmHelp) {
      injectFragmHelp(fragmHelp);
    }

    @Override
    public void inject(PrivacySettingsFragment privacySettingsFragment) {
      injectPrivacySettingsFragment(privacySettingsFragment);
    }

    @Override
    public void inject(FragmDetails fragmDetails) {
      injectFragmDetails(fragmDetails);
    }

    @Override
    public void inject(FragmSearch fragmSearch) {
      injectFragmSearch(fragmSearch);
    }

    /**
     * Receives MapRepository (mapRepositoryProvider), not the MapDao given to ActivitySplash.
     */
    private FragmList injectFragmList(FragmList instance) {
      FragmList_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      FragmList_MembersInjector.injectMapRepository(instance, singletonCImpl.mapRepositoryProvider.get());
      return instance;
    }

    private FragmListTabs injectFragmListTabs(FragmListTabs instance) {
      // Gets prefs and analytics only.
      FragmListTabs_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      FragmListTabs_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      return instance;
    }

    private MainSettingsFragment injectMainSettingsFragment(MainSettingsFragment instance) {
      // Receives the same AppPrefs, analytics and Crashlytics instances whose collection switches
      // App.onCreate applies.
      MainSettingsFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      MainSettingsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      MainSettingsFragment_MembersInjector.injectCrashlytics(instance, singletonCImpl.crashlyticsProvider.get());
      return instance;
    }

    private FragmHelp injectFragmHelp(FragmHelp instance) {
      // Analytics is the only dependency.
      FragmHelp_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      return instance;
    }

    private PrivacySettingsFragment injectPrivacySettingsFragment(
        PrivacySettingsFragment instance) {
      PrivacySettingsFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      PrivacySettingsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      return instance;
    }

    /**
     * The only fragment that takes the activity-scoped AdManager.
     */
    private FragmDetails injectFragmDetails(FragmDetails instance) {
      FragmDetails_MembersInjector.injectAnalytics(instance, singletonCImpl.analyticsProvider.get());
      FragmDetails_MembersInjector.injectCrashlytics(instance, singletonCImpl.crashlyticsProvider.get());
      FragmDetails_MembersInjector.injectDownloadManager(instance, singletonCImpl.downloadManagerProvider.get());
      FragmDetails_MembersInjector.injectAdManager(instance, activityCImpl.adManagerProvider.get());
      // The same MapRepository instance also goes to FragmList and FragmSearch.
      FragmDetails_MembersInjector.injectMapRepository(instance, singletonCImpl.mapRepositoryProvider.get());
      FragmDetails_MembersInjector.injectPrefs(instance, singletonCImpl.prefsProvider.get());
      return instance;
    }

    private FragmSearch injectFragmSearch(FragmSearch instance) {
      // MapRepository is the only dependency. Whichever fragment calls get() first triggers case
      // 10, which may also create AppPrefs, both DAOs and the database.
      FragmSearch_MembersInjector.injectMapRepository(instance, singletonCImpl.mapRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * View-model component; it binds no view models.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(DaggerApp_HiltComponents_SingletonC singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.of();
    }
  }

  /**
   * Singleton-level switch. Each id maps to one binding's construction code and is reached only
   * through the DoubleCheck wrappers set up in initialize, so each case runs at most once per
   * graph.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerApp_HiltComponents_SingletonC singletonCImpl;

    private final int id;

    SwitchingProvider(DaggerApp_HiltComponents_SingletonC singletonCImpl, int id) {
      this.singletonCImpl = singletonCImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // app.rater.AppPrefs
        // Case 0 makes AppPrefs from the application Context held by appModule.
        return (T) ServiceModule.INSTANCE.providePrefsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule));

        case 1: // com.google.firebase.analytics.FirebaseAnalytics
        return (T) FirebaseAnalytics.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule));

        case 2: // com.google.firebase.crashlytics.FirebaseCrashlytics
        // Cases 2, 3 and 6 take Firebase default instances and need no Context.
        return (T) FirebaseCrashlytics.getInstance();

        case 3: // com.google.firebase.remoteconfig.FirebaseRemoteConfig
        return (T) FirebaseRemoteConfig.getInstance();

        case 4: // app.ads.DownloadManager
        // Case 4 passes in Crashlytics, so building DownloadManager also creates the Crashlytics
        // singleton if nothing has requested it yet.
        return (T) ServiceModule.INSTANCE.provideDownloadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule), singletonCImpl.crashlyticsProvider.get());

        case 5: // helpers.ViewHelper
        return (T) ServiceModule.INSTANCE.provideViewHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule));

        case 6: // com.google.firebase.dynamiclinks.FirebaseDynamicLinks
        return (T) FirebaseDynamicLinks.getInstance();

        case 7: // dao.MapDao
        // Cases 7 and 9 both read databaseProvider, so whichever DAO is requested first causes the
        // MapsDatabase to be created.
        return (T) DatabaseModule.INSTANCE.provideMapDao(singletonCImpl.databaseProvider.get());

        case 8: // mnw.mcpe_maps.room.MapsDatabase
        return (T) DatabaseModule.INSTANCE.provideMapsDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule));

        case 9: // dao.SynonymDao
        return (T) DatabaseModule.INSTANCE.provideSynonymDao(singletonCImpl.databaseProvider.get());

        case 10: // app.ads.MapRepository
        // Case 10 pulls from three other providers. Requesting MapRepository first can therefore
        // create AppPrefs, MapDao, the database and SynonymDao in one call chain.
        return (T) ServiceModule.INSTANCE.provideRepository(singletonCImpl.prefsProvider.get(), singletonCImpl.mapDaoProvider.get(), singletonCImpl.synonymDaoProvider.get());

        // An unknown id fails with an AssertionError that carries the id.
        default: throw new AssertionError(id);
      }
    }
  }
}
