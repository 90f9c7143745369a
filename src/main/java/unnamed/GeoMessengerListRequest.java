/*
 * Fetches the geo messages of one map from the configured server and turns the JSON reply into
 * GeoMessage objects. getUrl and getBody supply the request target and a body of the form "mapId="
 * followed by the id. handleResponse reads the whole reply into a string and stores the parsed
 * list in the public locations field.
 */
package unnamed;

import flexjson.locators.TypeLocator;
import flexjson.JSONDeserializer;
import com.dorvofen.location.Coordinate3D;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import com.dorvofen.location.CircleGeometry;
import com.dorvofen.location.GeoMessage;
import com.dorvofen.location.GeometryType;
import com.dorvofen.location.RectangleGeometry;
public final class GeoMessengerListRequest extends HttpRequestTask<List<GeoMessage>> {
	public List<GeoMessage> locations;
	private String mapId;

	public GeoMessengerListRequest(Context context, String mapId)
	{
		super(context);
		this.mapId = mapId;
	}

	@Override
	protected final URL getUrl() throws MalformedURLException
	{
		NavigationSettings settings = NavigationSettings.getInstance();
		// The settings are read at call time, so a changed server address applies to the next
		// request built.
		return new URL(settings.serverAddress + "/geomessenger/list");
	}

	@Override
	protected final String getBody()
	{
		return "mapId=" + this.mapId;
	}

	@Override
	protected final void handleResponse(HttpURLConnection connection) throws IOException
	{

		InputStream inputStream = connection.getInputStream();
		// Decodes the response body as UTF-8, whatever charset the server declares.
		Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

		StringBuffer buffer = new StringBuffer();
		// Reads in 1024-char chunks. l holds how many chars the last read filled, and -1 marks end
		// of stream, so only the filled part of each chunk is appended.
		char[] line = new char[1024];
		int l;

		while ((l = reader.read(line)) != -1) {
			buffer.append(line, 0, l);
		}

		String json = buffer.toString();

		// Each entry under "values" becomes a GeoMessage, and Coordinate3D instances are built by the
		// factory.
		JSONDeserializer requestTask
			= new JSONDeserializer<>()
				.use("values", GeoMessage.class)
				.use(Coordinate3D.class, new LocationDeserializer());

		// The concrete geometry class is chosen by the "geometryType" field
		TypeLocator geometryParser = new TypeLocator<>("geometryType");
		geometryParser.add(GeometryType.CIRCLE.name(), CircleGeometry.class);
		geometryParser.add(GeometryType.RECTANGLE.name(), RectangleGeometry.class);

		// Attaches the geometry locator at "values.geometry", the geometry field inside each list
		// entry; the unchecked cast assumes the top-level JSON value deserializes to a list.
		this.locations = (List<GeoMessage>) requestTask.use("values.geometry", geometryParser).deserialize(json);
	}
}
