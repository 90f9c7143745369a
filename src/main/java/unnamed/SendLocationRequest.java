/*
 * Posts a location batch to the server as JSON and returns the server's acknowledgement, an 8-byte
 * time value that the caller compares with the batch's sentDeviceTime.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

final class SendLocationRequest extends HttpRequest
{
   private LocationUploadRequest request;
   
   SendLocationRequest (final LocationReporter uploader, final String urlString, final LocationUploadRequest request)
         throws MalformedURLException
   {
      super(urlString);
      this.request = request;
   }

   @Override
   public void writeBody (final OutputStream os) throws IOException
   {
      final LocationUploadRequestSerializer serializer = new LocationUploadRequestSerializer();
      serializer.write(os, request);
   }
   
   @Override
   public Object readResponse (final InputStream is) throws IOException
   {
      final DataInputStream dis = new DataInputStream(is);
      // acknowledged sentDeviceTime
      final Long ackTime = dis.readLong();
      dis.close();
      return ackTime;
   }
}
