/*
 * Carries one progress event: the total body length and the bytes read so far.
 */
package com.galtavia.card.assistant.down;

public class ProgressInfo {

    public ProgressInfo(long total, long done) {
        this.total = total;
        this.done = done;
    }

    long total;
    long done;

    public long getDone() {
        return done;
    }

    public long getTotal() {
        return total;
    }
}
