package kr.co.dalraria.global.camera;

import java.util.Iterator;
import java.util.WeakHashMap;

// A weakly held set of threads, so that threads are not kept alive by it.
public class WeakThreadSet implements Iterable<Thread> {
    /**
     * Values are unused (null). Entries vanish once a thread is otherwise unreachable.
     */
    private final WeakHashMap<Thread, Object> threads =
            new WeakHashMap<Thread, Object>();

    public void add(Thread t) {
        threads.put(t, null);
    }

    public void remove(Thread t) {
        threads.remove(t);
    }

    /**
     * Iterates live keys. The iterator is fail-fast if the set changes during iteration.
     */
    public Iterator<Thread> iterator() {
        return threads.keySet().iterator();
    }
}
