/*
 * Click handler that passes the captured scenario box and the clicked view to
 * ScenarioBoxView.onToggleClicked on every click.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class ScenarioBoxClickListener implements View.OnClickListener {
    public final ScenarioBoxView scenarioBoxView;

    public ScenarioBoxClickListener(ScenarioBoxView scenarioBoxView) {
        this.scenarioBoxView = scenarioBoxView;
    }

    @Override
    public final void onClick(View view) {
        ScenarioBoxView.onToggleClicked(this.scenarioBoxView, view);
    }
}
