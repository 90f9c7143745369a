/*
 * Sends the session's usage info to the server and parses the reply into a UsageInfoResponse,
 * which carries the settings and session id that LocationReporter.syncUsageInfo applies.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

final class UsageInfoRequest extends HttpRequest
{
   private SessionState session;

   UsageInfoRequest(final LocationReporter uploader, final String urlString, final SessionState sessionInfo)
         throws MalformedURLException
   {
      super(urlString);
      this.session = sessionInfo;
   }
   
   @Override
   public void writeBody (final OutputStream os) throws IOException
   {
      final SessionInfoMessage msg = new SessionInfoMessage();
      msg.write(os, session);
   }
   
   private static UsageInfoResponse parseUsageInfo (final InputStream is)
         throws IOException
   {
      UsageInfoResponse info = null;
      final DataInputStream dis = new DataInputStream(is);
      final SettingsMessage msg = new SettingsMessage();
      // Any parse failure is printed and yields null, which syncUsageInfo treats as an
      // unsuccessful sync rather than an exception.
      try {
         info = (UsageInfoResponse) msg.read(dis);
      } catch(final Exception e) {
    	  e.printStackTrace();
      }
      // Closing the wrapper also closes the response stream.
      dis.close();
      return info;
   }
   
   @Override
   public Object readResponse (final InputStream is) throws IOException
   {
      return parseUsageInfo(is);
   }

}
