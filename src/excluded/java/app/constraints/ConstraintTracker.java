/*
 * Keeps one value of type T and shares it with a set of listeners. The first listener added reads
 * the initial state and starts tracking. Each later listener gets the current value at once, and
 * removing the last listener stops tracking. Subclasses provide getInitialState, startTracking and
 * stopTracking, and call setState when the value moves. Changes go to a snapshot of the listeners
 * on the task executor, and one lock guards both the listener set and state.
 */
package app.constraints;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import executors.TaskExecutor;
import listeners.ConstraintListener;

public abstract class ConstraintTracker<T> {
    private static final String LOG_TAG = Logger.tagWithPrefix("ConstraintTracker");

    private final Object lock = new Object();

    protected final Context appContext;
    protected final TaskExecutor taskExecutor;
    /**
     * Insertion-ordered, so callbacks run in the order listeners were added, and a duplicate add
     * is ignored.
     */
    private final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();
    T state;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Listener may have already been added.
            if (listeners.add(listener)) {
                // Only the move from zero to one listener reads the initial state and starts
                // tracking, so startTracking runs once for each stretch in which the set is
                // non-empty.
                if (listeners.size() == 1) {
                    state = getInitialState();
                    Logger.get()
                            .a(
                                    LOG_TAG,
                                    String.format("%s: initial state = %s", getClass().getSimpleName(), state));
                    startTracking();
                }
                // The call runs on the caller's thread with the lock held. A duplicate add skips
                // it, so that listener is not notified again.
                listener.onConstraintChanged(state);
            }
        }
    }

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when a listener that was really present is removed and the set
            // becomes empty. Removing an unknown listener changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract T getInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();

    /**
     * Sets a new state, and dispatches the value to all the listeners if the state changed.
     *
     * @param newState New state value.
     */
    public void setState(final T newState) {
        synchronized (lock) {
            // The reference test lets the same object or two nulls pass as unchanged. A null old
            // state with a non-null new one counts as a change without calling equals.
            if (state != newState && (state == null || !state.equals(newState))) {
                state = newState;
                // Callbacks iterate this copy, so the listener set can change while the executor
                // is still delivering.
                final List<ConstraintListener<T>> listenersCopy = new ArrayList<>(listeners);
                taskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ConstraintListener<T> listener : listenersCopy) {
                            listener.onConstraintChanged(state);
                        }
                    }
                });
            }
        }
    }
}
