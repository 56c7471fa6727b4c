/*
 * Adapts a void runCall body to Callable<Integer>: call runs it and returns 1, and anything
 * runCall throws passes out of call.
 */
package com.talvavo.magiconnectsdk.core.thread;

import java.util.concurrent.Callable;

public abstract class ThreadPoolCallable implements Callable<Integer> {

    @Override
    public Integer call() throws Exception {
        runCall();
        return 1;
    }

    public abstract void runCall();
}
