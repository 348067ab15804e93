package de;

/**
 * Posted on the EventBus once a second while a video is being recorded: the time recorded so far,
 * as "mm:ss".
 */
public class RecordEvent {
    private final String time;

    public RecordEvent(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
