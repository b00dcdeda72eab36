// Stands in for kotlinx.coroutines.internal.ThreadState (package-private in kotlinx-coroutines-core): the context being
// entered and, for each thread-context element applied, the element and the thread's value it replaced.
package coroutines;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class ThreadState {
    public final CoroutineContext context;
    public final List<ThreadContextElement<?>> elements = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();

    public ThreadState(CoroutineContext context) {
        this.context = context;
    }

    public void append(ThreadContextElement<?> element, Object value) {
        elements.add(element);
        values.add(value);
    }
}
