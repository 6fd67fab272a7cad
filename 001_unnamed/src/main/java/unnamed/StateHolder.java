/*
 * Holds a control's integer status, text label and enabled flag as public fields, also reachable
 * through getters and setters. No setter validates its input or notifies anyone.
 */
package unnamed;

/**
 * 控件状态持有器.
 */
public class StateHolder {
    /**
     * 控件状态.
     */
    public int status;
    public String label;
    public boolean enabled;
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setMuted(boolean isMuted) {
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
}
