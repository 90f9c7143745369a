/*
 * Posted by scheduleRestart; starts the next BLE scan cycle through restartScan.
 */
package unnamed;

final class ScanRestartTask implements Runnable
{
	private BleScanner scanner;
	
	ScanRestartTask(BleScanner aScanCallback)
	{
		scanner = aScanCallback;
	}
	
	@Override
	public final void run()
	{
		scanner.restartScan();
	}
}
