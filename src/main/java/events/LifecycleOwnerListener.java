/*
 * A single callback carrying the LifecycleOwner now in the foreground.
 */
package events;

import androidx.lifecycle.LifecycleOwner;

/** Told the lifecycle owner that is in the foreground. */
public interface LifecycleOwnerListener {
    void onLifecycleOwner(LifecycleOwner lifecycleOwner);
}
