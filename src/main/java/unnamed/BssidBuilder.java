package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * Reads and writes the single "bssid" string of a Wifi2p4GHzId; parsing fills the field, validate
 * checks it, then buildMessage makes the entity.
 */
public final class BssidBuilder
  extends JsonAdapter
{
  private String bssid = null;
  
  public static void write(JsonWriter jsonWriter, Wifi2p4GHzId paramWifi2p4GHzId)
    throws IOException
  {
    jsonWriter.writeString("bssid", paramWifi2p4GHzId.bssid);
  }
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
    // A document without "bssid" is rejected here, so buildMessage never sees a null bssid after
    // validation.
    if (this.bssid == null) {
      throw new MissingFieldException("bssid field is missing");
    }
  }
  
  @Override
  public final boolean readField(String paramString, JsonReader paramJsonReader)
    throws IOException
  {
    if ("bssid".equals(paramString))
    {
      this.bssid = paramJsonReader.getText();
      return true;
    }
    // Returning false leaves unknown keys to the JsonAdapter caller.
    return false;
  }
  
  @Override
  public final void write(JsonWriter paramJsonWriter, Entity paramEntity)
    throws IOException
  {
    // The cast throws ClassCastException if handed any entity other than Wifi2p4GHzId.
    write(paramJsonWriter, (Wifi2p4GHzId)paramEntity);
  }
  
  @Override
  public final Entity build()
    throws LocationException
  {
    return new Wifi2p4GHzId(this.bssid);
  }
}
