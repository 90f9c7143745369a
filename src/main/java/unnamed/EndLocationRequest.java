/*
 * Ends the server-side location session for the reporter's current device session. The body is a
 * single form field that carries the session id, and every response that gets this far counts as
 * success.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

final class EndLocationRequest extends HttpRequest
{
   private LocationReporter uploader;
   
   EndLocationRequest (final LocationReporter uploader, final String urlString, final String content)
       throws MalformedURLException
   {
      super(urlString, content);
      this.uploader = uploader;
   }

   @Override
   public void writeBody (final OutputStream os) throws IOException
   {
      final DataOutputStream dos = new DataOutputStream(os);
      dos.writeBytes("deviceSessionId=" + uploader.deviceSessionId);
      dos.flush();
      dos.close();
   }
   
   @Override
   public Object readResponse (final InputStream is)
   {
      // The response body is never read, so any response that reaches this method yields true.
      return (Boolean)true;
   }

}
