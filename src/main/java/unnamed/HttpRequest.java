/*
 * Base for an HTTP exchange that always sends a body. Subclasses write the request body and parse
 * the response. execute opens the connection, sends the body, and parses the reply only when the
 * status is 200, returning null for any other status.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpRequest<T> {
  
  private URL url;
  private String contentType;
  
  /**
   * Kept private so that callers must supply a string, which is parsed into a URL and throws
   * MalformedURLException if invalid.
   */
  private HttpRequest(URL url, String contentType) {
    this.url = url;
    this.contentType = contentType;
  }
  
  public HttpRequest(String url, String contentType) throws MalformedURLException {
    this(new URL(url), contentType);
  }
  
  public HttpRequest(String url) throws MalformedURLException {
    this(url, "application/octet-stream");
  }
  
  public abstract void writeBody(OutputStream os) throws IOException;
  
  public abstract T readResponse(InputStream is) throws IOException;
  
  public final T execute() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // Enabling output makes HttpURLConnection send a body, which switches the default method to
    // POST.
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setUseCaches(false);
    connection.setDefaultUseCaches(false);
    connection.setRequestProperty("Content-Type", contentType);
    // The read timeout is 10 × 1000 ms, or 10 seconds; no connect timeout is set.
    connection.setReadTimeout(10 * 1000);
    
    OutputStream out = connection.getOutputStream();
    try {
      // The body is written before getResponseCode, because asking for the status commits the
      // request.
      writeBody(out);
      out.flush();
    } finally {
      out.close();
    }
    
    T result = null;
    InputStream in;
    switch (connection.getResponseCode()) {
      case HttpURLConnection.HTTP_OK:
        in = connection.getInputStream();
        try {
          result = readResponse(in);
        } finally {
          in.close();
        }
        break;
      default:
        in = connection.getErrorStream();
        break;
    }
    
    // the error stream is null when the server sent no body
    if (in != null) {
      in.close();
    }
    return result;
    
  }
}
