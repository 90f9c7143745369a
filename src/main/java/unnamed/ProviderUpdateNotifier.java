/*
 * Posted by HttpRequestTask.notifySuccess after a 200 response is handled; when run, it passes the
 * owning task to the listener's onProviderUpdate if still set.
 */
package unnamed;

final class ProviderUpdateNotifier implements Runnable {
    
    private HttpRequestTask owner;
    
    ProviderUpdateNotifier(HttpRequestTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        if (this.owner.listener != null) {        	
            this.owner.listener.onProviderUpdate(this.owner);
        }
    }    
    
}
