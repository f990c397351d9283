/*
 * Static facade that sends every tracing call to one TraceImpl, chosen once when the class is
 * initialized. The static block tries to load a named subclass by reflection and build it with the
 * no-op task handle. If loading or construction fails, it falls back to a plain TraceImpl with the
 * same handle. A missing class is logged at FINE and any other failure at WARNING. Each public
 * method delegates to that instance, so the choice stays fixed while the class is loaded.
 */
package app.valnetra;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static tracing entry point. The implementation is loaded reflectively when it is available;
 * otherwise a default {@link TraceImpl} is used.
 */
public final class ValneTra {

  private static TraceImpl impl;

  static {
    Level level = Level.WARNING;
    Throwable cause = null;
    Class<? extends TraceImpl> clazz = null;
    try {
      clazz = Class.forName("io.valnetra.impl.SecretValneTraImpl$ValneTraImpl")
          .asSubclass(TraceImpl.class);
    } catch (ClassNotFoundException e) {
      cause = e;
      level = Level.FINE;
    } catch (Throwable t) {
      cause = t;
    }

    TraceImpl impl = null;
    if (clazz != null) {
      try {
        impl = clazz.getConstructor(TaskHandle.class).newInstance(TraceImpl.noopTaskHandle);
      } catch (Throwable t) {
        // A constructor failure replaces any earlier cause. It is logged at WARNING, because
        // reaching this point means the class loaded and the level was never lowered.
        cause = t;
      }
    }
    if (impl != null) {
      ValneTra.impl = impl;
    } else {
      ValneTra.impl = new TraceImpl(TraceImpl.noopTaskHandle);
    }
    if (cause != null) {
      Logger logger = Logger.getLogger(ValneTra.class.getName());
      logger.log(level, "Error during ValneTra.<clinit>", cause);
    }
  }

  private ValneTra() {}

  /**
   * Starts a task without an explicit start time.
   */
  public static TaskHandle startTask(String taskName) {
    // Long.MIN_VALUE is the time value passed when no start time is given; startTimedTask passes
    // the caller's nanoTime instead.
    return impl.startTask(taskName, Long.MIN_VALUE);
  }

  public static TaskHandle startTimedTask(String taskName, long nanoTime) {
    return impl.startTask(taskName, nanoTime);
  }

  public static void recordEvent(String eventName, TaskHandle handle) {
    impl.recordEvent(eventName, handle);
  }

  public static void installSink(TraceSink sink) {
    impl.installSink(sink);
  }

  public static TraceSink currentSink() {
    return impl.currentSink();
  }

  public static void stopTask(String usedOnlyInApi) {
    impl.stopTask(usedOnlyInApi);
  }

  public static void linkTask(String usedOnlyInApi, TaskHandle handle) {
    impl.linkTask(usedOnlyInApi, handle);
  }

  public static void markTask(String usedOnlyInApi) {
    impl.markTask(usedOnlyInApi);
  }

  public static void recordTaskEnd(String leafTaskType, TaskHandle handle) {
    impl.recordTaskEnd(leafTaskType, handle);
  }

}
