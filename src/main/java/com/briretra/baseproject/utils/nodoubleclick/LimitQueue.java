package com.briretra.baseproject.utils.nodoubleclick;

import java.util.LinkedList;

/**
 * FIFO queue holding at most limit elements: offering to a full queue first drops the oldest.
 */
public class LimitQueue<E> {

    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void offer(E e) {
        if (limit <= 0) {
            return;
        }
        while (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    /** The live backing list, oldest first. */
    public LinkedList<E> getArrayList() {
        return queue;
    }
}
