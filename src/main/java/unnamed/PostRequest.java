/*
 * Sends the records from the reporter's beaconQueue as one batch. writeBody stamps them with the
 * reporter's session id and the current time in milliseconds, then encodes them with
 * BeaconBatchMessage. readResponse ignores the reply stream and always returns true.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

final class PostRequest extends HttpRequest {
	private LocationReporter reporter;

	PostRequest(LocationReporter reporter, String url, String contentType) throws MalformedURLException
	{
		super(url, contentType);
		this.reporter = reporter;
	}

	@Override
	public final void writeBody(OutputStream stream) throws IOException
	{
		BeaconBatch batch = new BeaconBatch(
			this.reporter.deviceSessionId,
			System.currentTimeMillis(),
			this.reporter.beaconQueue.getRecords()
		);

		new BeaconBatchMessage().write(stream, batch);
	}

	@Override
	public final Object readResponse(InputStream stream)
	{
		return true;
	}
}
