package sk.minotra.game;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.video.Graphics;

/**
 *  Game object template.
 */
public class MainObject
{

    /**
     * Shared move duration in milliseconds.
     */
    public static int MOVE_TIME = 200;


    public MainObject(){
    
    };
    
    public MainObject(int iPosition)
    {
       
    }

    /**
     * Sets default properties to the child objects
     */
    public static void setDefault()
    {
        DebugOutput.traceIn(100, "MainObject", "setDefault()");

        DebugOutput.traceOut(100, "MainObject", "setDefault()");
    }

    /**
     * Paints the object.
     * @param pG Instance of graphics object
     */
    public static void paint(Graphics pG)
    {

    }

    /**
     * Updates the objects for the time lTime.
     * @param lTime
     */
    public static void update(long lTime)
    {
    }

    /**
     * Checks if some key is pressed and if so then do some action.
     * @param lTime Time
     */
    public static void isKeyPressed(long lTime)
    {

    }

    /**
     * Action which happens after releasing pressed key.
     * @param oKey Key
     */
    public static void keyReleased(Key oKey)
    {
        DebugOutput.traceIn(100, "MainObject", "keyReleased iAction:" + oKey.iAction + " iGameAction:" + oKey.iGameAction);


        DebugOutput.traceOut(100, "MainObject", "keyReleased");
    }

    /**
     * Action which happens after pressing key.
     * @param oKey Key
     */
    public static void keyPressed(Key oKey)
    {
        DebugOutput.traceIn(100, "MainObject", "keyPressed iAction:" + oKey.iAction + " iGameAction:" + oKey.iGameAction);


        DebugOutput.traceOut(100, "MainObject", "keyPressed");
    }

    /**
     * Always reports the press as unhandled.
     */
    public static boolean pointerPressed(int iX, int iY)
    {
        return false;
    }

    public static void pointerDragged(int x, int y)
    {
    }
    
    public static void pointerReleased(int x, int y)
    {
    }
}
