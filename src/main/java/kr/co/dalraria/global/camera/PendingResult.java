/*
 * Contract for a result produced elsewhere: poll it with isReady, block with await, or fetch it
 * with get.
 */
package kr.co.dalraria.global.camera;

import java.util.concurrent.ExecutionException;

public interface PendingResult<T> {
    boolean isReady();
    void await() throws InterruptedException;
    T get() throws InterruptedException, ExecutionException;
}
