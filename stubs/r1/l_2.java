// Stands in for androidx.transition's Transition.TransitionNotification (package-private, absent from transition 1.2.0).
package r1;

import androidx.transition.Transition;

public interface l_2 {
    void b(Transition.TransitionListener listener, Transition transition);
}
