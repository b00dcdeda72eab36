// Stands in for androidx.transition's Transition.TransitionNotification (package-private, absent from transition 1.2.0).
package transition;

import androidx.transition.Transition;

public interface TransitionNotification {
    void notifyListener(Transition.TransitionListener listener, Transition transition);
}
