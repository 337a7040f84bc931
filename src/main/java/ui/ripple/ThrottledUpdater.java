/*
 * Rate-limits calls to the overridable onUpdate hook to at most one per 15 ms of wall-clock time,
 * unless the caller asks for an immediate run. Requests inside the window are dropped, not
 * deferred, so callers needing a final frame must ask for it immediately.
 */
package ui.ripple;

public class ThrottledUpdater {
    
    private static final int MIN_INTERVAL_MS = 15;
    
    private long lastInvokeTime = 0;
    
    public synchronized void requestUpdate(boolean immediately) {
        
        // Immediate runs leave lastInvokeTime alone, so they neither use up nor restart the
        // window.
        if(immediately) {
            onUpdate();
            return;
        }
        
        // With a run at t=100, requests at 105 and 114 are dropped and one at 115 runs.
        if(System.currentTimeMillis() - lastInvokeTime < MIN_INTERVAL_MS)
            return;
        
        
        lastInvokeTime = System.currentTimeMillis();
        onUpdate();
    }
    
    protected void onUpdate() {
        
    }
}
