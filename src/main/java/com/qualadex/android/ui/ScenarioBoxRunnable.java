/*
 * Runnable that calls ScenarioBoxView.onContentMeasured for the captured scenario box each time it
 * runs.
 */
package com.qualadex.android.ui;

public final class ScenarioBoxRunnable implements Runnable {
    public final ScenarioBoxView scenarioBoxView;

    public ScenarioBoxRunnable(ScenarioBoxView scenarioBoxView) {
        this.scenarioBoxView = scenarioBoxView;
    }

    @Override
    public final void run() {
        ScenarioBoxView.onContentMeasured(this.scenarioBoxView);
    }
}
