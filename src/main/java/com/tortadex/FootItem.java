package com.tortadex;

import java.util.ArrayList;

import footprint.effect.FootprintRenderer.FootStep;

/**
 * One footprint trail: its steps alternate between the two feet, and each step fades out over
 * half the trail's cycle.
 */
public final class FootItem {
    public final int cycleDuration;
    public final int fadeDuration;
    public int color;
    public long startTime;
    public final ArrayList<FootStep> steps = new ArrayList<>();

    public FootItem(int stepCount, int cycleDuration) {
        this.cycleDuration = cycleDuration;
        this.fadeDuration = cycleDuration / 2;
        for (int i = 0; i < stepCount; i++) {
            FootStep step = new FootStep();
            step.flipped = i % 2 == 0;
            steps.add(step);
        }
    }
}
