/*
 * Callback through which a chosen RunAim is handed to its listener.
 */
package com.talsaro.sport.main.view2;

import com.talsaro.sport.run.domain.RunAim;

public interface RunAimCallback {
    void onRunAimSelected(RunAim runAim);
}
