/* Stand-in for DecoView's DecoEvent: a timed change of a DecoView, either showing its series or moving one
   series to a new value. Written from the app's callers. */
package com.hookedonplay.decoviewlib.events;

/**
 * The Class DecoEvent.
 */
public class DecoEvent {

    /**
     * The Enum EventType. EVENT_MOVE is the type of events built with a target value.
     */
    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    private final EventType eventType;
    private final boolean showView;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder builder) {
        eventType = builder.eventType;
        showView = builder.showView;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** For EVENT_SHOW: true shows, false hides. */
    public boolean getShowView() {
        return showView;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /** The series the event applies to; -1 means all series. */
    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The Class Builder.
     */
    public static class Builder {

        private final EventType eventType;
        private final boolean showView;
        private final float endPosition;
        private int index = -1;
        private long delay;
        private long duration = 1000;

        /** An event that shows (or hides) the series. */
        public Builder(EventType eventType, boolean showView) {
            this.eventType = eventType;
            this.showView = showView;
            this.endPosition = 0f;
        }

        /** An event that moves a series to endPosition. */
        public Builder(float endPosition) {
            this.eventType = EventType.EVENT_MOVE;
            this.showView = true;
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
