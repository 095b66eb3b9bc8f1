/*
 * Abstract screen contract: subclasses handle enter, leave, keys, commands, per-frame ticks and
 * painting, and constructing any subclass resets the shared frameDelay to 64.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    public GameApp view;
    public static int frameDelay;
    public static final int HCENTER = 64;
    
    public Scene() {frameDelay = 64;}
    
    public abstract void leave();
    
    public abstract void handleKey(int i);
    
    public abstract void handleCommand(int i);
    
    public abstract void enter();
    
    public abstract void paint(Graphics g);
    
    public abstract void tick();
    
}
