/*
 * Posted by HttpRequestTask.notifyError onto the task's Handler; when run, it calls
 * onProviderReady on the owner's listener if one is still set.
 */
package unnamed;

final class ErrorNotifier implements Runnable {
    
    private HttpRequestTask owner;
    private String message = "";

    ErrorNotifier(HttpRequestTask owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public final void run()
    {
        if (this.owner.listener != null) {
            this.owner.listener.onProviderReady();
        }
    }

}
