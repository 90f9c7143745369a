/*
 * Reads and writes the identifier of a 2.4 GHz Wi-Fi access point as a JSON object holding a
 * single bssid string. readField keeps only that name and returns false for any other. validate
 * requires the bssid, and build passes it to the identifier's constructor, which may throw
 * LocationException.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class Wifi2p4GHzIdSerializer
  extends JsonAdapter
{
  private String bssid = null;
  
  public static void write(JsonWriter jsonWriter, Wifi2p4GHzId id)
    throws IOException
  {
    jsonWriter.writeString("bssid", id.bssid);
  }
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
    if (this.bssid == null) {
      throw new MissingFieldException("bssid field is missing");
    }
  }
  
  @Override
  public final boolean readField(String fieldName, JsonReader reader)
    throws IOException
  {
    if ("bssid".equals(fieldName))
    {
      this.bssid = reader.getText();
      return true;
    }
    return false;
  }
  
  @Override
  public final void write(JsonWriter writer, Entity entity)
    throws IOException
  {
    write(writer, (Wifi2p4GHzId)entity);
  }
  
  @Override
  public final Entity build()
    throws LocationException
  {
    return new Wifi2p4GHzId(this.bssid);
  }
}
