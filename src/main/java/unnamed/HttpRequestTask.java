/*
 * Base for one POST request whose URL, body and response parsing come from subclasses, which
 * HttpRequestRunnable calls in that order. The notify methods post a notifier Runnable to a
 * Handler created with the task, so callbacks run on the thread that constructed it, which needs a
 * Looper.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ModelException;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpRequestTask<T> {


	protected GeofenceTracker listener;    
    private Handler handler = new Handler();

    protected Context context = null;

    
    public HttpRequestTask(Context context) {
       this.context = context; 
    }
    
    protected abstract URL getUrl() throws MalformedURLException;
    
    protected abstract String getBody();
    
    protected abstract void handleResponse(HttpURLConnection resp) throws IOException, LocationException, ModelException;
    
    public final void setListener(GeofenceTracker listener)
    {
        this.listener = listener;
    }

    protected final void notifySuccess()
    {
        // Nothing is posted when no listener is set at this moment; each notifier checks again
        // when it runs, in case the listener changed.
        if (listener != null)
        {
            handler.post(new ProviderUpdateNotifier(this));
        }
    }

    protected final void notifyError(String message)
    {
        if (listener != null)
        {
            handler.post(new ErrorNotifier(this, message));
        }
    }
    
    protected final void notifyUnauthorized() {
        if(listener != null) {
            handler.post(new ProviderLostNotifier(this));
        }
    }

    
}
