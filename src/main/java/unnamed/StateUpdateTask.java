package unnamed;

import java.util.TimerTask;

/**
 * Timer task that recomputes the app-state bucket from the controller's last foreground and
 * background times and applies it.
 */
public final class StateUpdateTask extends TimerTask {
    private ScanController2 controller;

    public StateUpdateTask(ScanController2 scanController) {
        super();
        this.controller = scanController;
    }

    @Override
    public final void run() {
        ScanController2 controller = this.controller;
        ScanController2 scanController = controller;
        ScanController2 scanController2 = controller;
        // setState returns early when the bucket is unchanged, so running this often is cheap.
        controller.setState(AppStateBucket.selectBucket(scanController2.lastForegroundTime, scanController2.lastBackgroundTime));
    }
}
