package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime (not served by any registry): the one member the request
 * classes call. On the JVM and Android alike a Throwable prints its own trace.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
