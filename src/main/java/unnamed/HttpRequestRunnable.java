/*
 * Performs one form-encoded POST for its HttpRequestTask on whatever thread runs it. It checks
 * connectivity, takes the URL and body from the task, and sends them with the stored auth token.
 * It then maps the response code, or a caught exception, to one of the task's notify methods.
 * Those methods post callbacks through the task's Handler, so the listener hears back on that
 * Handler's thread.
 */
package unnamed;

import com.dorvofen.location.ModelException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvofen.location.LocationException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpRequestRunnable implements Runnable {
    
    private HttpRequestTask owner;
    
    public HttpRequestRunnable(HttpRequestTask owner)
    {
        this.owner = owner;
    }

    
    @Override
    public final void run() {
        try {
            
            ConnectivityManager conMan = (ConnectivityManager)this.owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();  
            // getActiveNetworkInfo returns null when no network is active; either case reports an
            // error and returns before any connection is opened.
            if (netInfo == null || !netInfo.isConnected()) {
                owner.notifyError("Network is not available. Please enable network to continue!");
                return;
            }
            
            URL url = owner.getUrl();
            String postBody = owner.getBody();

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty(
                "Content-Type", "application/x-www-form-urlencoded");
            
            // The token comes from AuthStore's preferences; when none is stored, the header is
            // sent with an empty value.
            AuthStore authStore = AuthStore.from(this.owner.context);
            con.setRequestProperty("X-Auth-Token", authStore.preferences.getString("authToken", ""));
            
            // Content-Length counts the bytes from getBytes(), so for an ASCII body such as
            // a=1&b=2 it is 7.
            con.setRequestProperty(
                "Content-Length", Integer.toString(postBody.getBytes().length));
            con.setRequestProperty("Content-Language", "en-US");  
            
            con.setUseCaches (false);
            con.setDoInput(true);
            con.setDoOutput(true);
            
            DataOutputStream wr = new DataOutputStream( con.getOutputStream() );
            wr.writeBytes(postBody);
            wr.flush();
            wr.close();
            
            switch (con.getResponseCode()) {
                case HttpURLConnection.HTTP_OK: {
                    // handleResponse reads the body on this worker thread; if it throws,
                    // notifySuccess is skipped and a catch below reports an error instead.
                    owner.handleResponse(con);
                    owner.notifySuccess();
                    break;
                }
                case HttpURLConnection.HTTP_UNAUTHORIZED: {
                    owner.notifyUnauthorized();
                    break;
                }
                case HttpURLConnection.HTTP_FORBIDDEN: {
                    owner.notifyError("Sorry, you do not have permission to do that");
                    break;
                }
                case HttpURLConnection.HTTP_BAD_REQUEST: {
                    owner.notifyError("Default error message (1)");
                    break;
                }    
                default: {
                    owner.notifyError("Default error message (2)");
                }
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.notifyError("Default error message (3)");
        } 
          
          catch (ConnectException e) {
            e.printStackTrace();
            owner.notifyError("Couldn't connect to server. Please try again later.");
        }
          
          catch (IOException e) {
            e.printStackTrace();
            owner.notifyError("Connection error, please check your internet connection.");
        } catch (LocationException e) {
            e.printStackTrace();
            owner.notifyError(e.getMessage());
        } catch (ModelException e) {
            e.printStackTrace();
            owner.notifyError(e.getMessage());
        }

    }   
    
}
