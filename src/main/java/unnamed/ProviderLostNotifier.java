/*
 * Posted by HttpRequestTask.notifyUnauthorized after a 401 response; when run, it calls
 * onProviderLost on the owner's listener if still set.
 */
package unnamed;

final class ProviderLostNotifier implements Runnable {
    
    private HttpRequestTask owner;
    
    ProviderLostNotifier(HttpRequestTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        if (this.owner.listener != null) {
            this.owner.listener.onProviderLost();
        }
    }

}
