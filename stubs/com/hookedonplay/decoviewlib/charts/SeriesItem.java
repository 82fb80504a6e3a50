/* Stand-in for DecoView's SeriesItem: the settings of one arc of a DecoView (colours, range, width,
   shadow, initial visibility). Written from the app's callers. */
package com.hookedonplay.decoviewlib.charts;

/**
 * The Class SeriesItem.
 */
public class SeriesItem {

    private final int color;
    private final int secondaryColor;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;
    private final boolean initialVisibility;
    private final float shadowSize;
    private final int shadowColor;
    private final float lineWidth;

    private SeriesItem(Builder builder) {
        color = builder.color;
        secondaryColor = builder.secondaryColor;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
        initialVisibility = builder.initialVisibility;
        shadowSize = builder.shadowSize;
        shadowColor = builder.shadowColor;
        lineWidth = builder.lineWidth;
    }

    public int getColor() {
        return color;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The Class Builder.
     */
    public static class Builder {

        private final int color;
        private final int secondaryColor;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;
        private float shadowSize = 0f;
        private int shadowColor;
        private float lineWidth = 30f;

        public Builder(int color) {
            this(color, color);
        }

        /** The arc runs from color at its start to colorSecondary at its end. */
        public Builder(int color, int colorSecondary) {
            this.color = color;
            this.secondaryColor = colorSecondary;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            this.initialVisibility = visible;
            return this;
        }

        public Builder setShadowSize(float shadowSize) {
            this.shadowSize = shadowSize;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
