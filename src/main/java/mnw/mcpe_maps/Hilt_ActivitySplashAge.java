/*
 * Base for ActivitySplashAge that injects its fields as soon as the activity has a context. The
 * constructor adds a context-available listener that calls inject, and the injected flag lets only
 * the first call reach the component's inject. getComponentManager builds the activity component
 * manager lazily under componentLock and reuses it for every later generatedComponent call.
 */
package mnw.mcpe_maps;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivitySplashAge extends AppCompatActivity implements GeneratedComponentManager {
  private volatile ActivityComponentManager componentManager;

  /**
   * The object we are locking on while creating the component manager.
   */
  private final Object componentLock = new Object();

  /**
   * Keeps a second context-available callback from injecting the activity again.
   */
  private boolean injected = false;

  Hilt_ActivitySplashAge() {
    setupInjectCallback();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock, so only the first thread through creates the manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActivitySplashAge_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<ActivitySplashAge>unsafeCast(this));
    }
  }

  private void setupInjectCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Creates a new component manager each time it's called. In most cases, one should just call
   * getComponentManager().
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
