/*
 * On each timer run, picks an AppStateBucket from the controller's last foreground and background
 * times and applies it through setState.
 */
package unnamed;

import java.util.TimerTask;

public final class StateUpdateTask extends TimerTask {
    private ScanController controller;

    public StateUpdateTask(ScanController scanController) {
        super();
        this.controller = scanController;
    }

    @Override
    public final void run() {
        controller.setState(AppStateBucket.selectBucket(controller.lastForegroundTime, controller.lastBackgroundTime));
    }
}
