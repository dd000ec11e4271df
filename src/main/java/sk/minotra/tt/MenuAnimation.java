/*
 * Runs a static, frame-driven offset animation for the menu. openMenu, closeMenu or shiftMenu sets
 * the state and listener, then each update call moves iStateOffsetActual by iStateOffsetInc toward
 * its end. On finishing, update returns to idle and notifies the listener. All state is static, so
 * only one animation runs at a time and a new start call replaces the previous one.
 */
package sk.minotra.tt;

public class MenuAnimation 
{
	public static final int MSTATE_IDLE		= 0;
	public static final int MSTATE_OPENING		= 1;
	public static final int MSTATE_CLOSING		= 2;
	public static final int MSTATE_SHIFT_UP	= 3;
	public static final int MSTATE_SHIFT_DOWN	= 4;

	public static int  iState;
	public static int  iStateOffsetActual;
	public static int iStateOffsetDest;
	final static int iStateOffsetMax = 50;
	public static int iStateOffsetInc = 10;
	private static IMenuAnimationListener mMenuAnimationListener = null;
	
public static void openMenu (IMenuAnimationListener listener)
	{
		iState = MSTATE_OPENING; 
		iStateOffsetActual = 0; 
		iStateOffsetDest = iStateOffsetMax;
		mMenuAnimationListener = listener;
	}
	
public static void closeMenu (IMenuAnimationListener listener)
{
	iState = MSTATE_CLOSING; 
	iStateOffsetActual = iStateOffsetMax; 
	iStateOffsetDest = iStateOffsetMax;
	mMenuAnimationListener = listener;
}

public static void shiftMenu (IMenuAnimationListener listener, int iShiftWay)
{
	// The shift direction doubles as the state; any value other than the two shift states leaves
	// the offset as it was.
	iState = iShiftWay; 

	if (iShiftWay == MSTATE_SHIFT_UP)
		iStateOffsetActual = iStateOffsetMax; 
	else if (iShiftWay == MSTATE_SHIFT_DOWN)
		iStateOffsetActual = 0;
	
	iStateOffsetDest = iStateOffsetMax;
	mMenuAnimationListener = listener;
}

public static void update()
{
	if (iState == MSTATE_IDLE)
	    return;
	else if (iState == MSTATE_OPENING || iState == MSTATE_SHIFT_DOWN)
	{
		if (Resources.animationRun)
	    {
	    	 // With the default step of 10 and target of 50, opening finishes on the fifth update;
	    	 // the offset then resets to 0.
	    	 iStateOffsetActual += iStateOffsetInc;
	    	 
	    	 if (iStateOffsetActual >= iStateOffsetDest)
	    	 {
	    		 iStateOffsetActual = 0;
	    		 
	    		 if (iState == MSTATE_OPENING) {
	    			 iState = MSTATE_IDLE;
	    			 mMenuAnimationListener.onMenuOpened();
	    		 }
	    		 else {
	    			 iState = MSTATE_IDLE;
	    		 }
	    	 }
	    }
	    else
	    {
	    	// When animation is off, the move completes on the first update.
	    	iStateOffsetActual = 0;
	    	
	    	if (iState == MSTATE_OPENING) {
	    		iState = MSTATE_IDLE;
	    		mMenuAnimationListener.onMenuOpened();
	    	}
	    	else {
	    		iState = MSTATE_IDLE;
	    	}
	    }
	}
	else if (iState == MSTATE_CLOSING || iState == MSTATE_SHIFT_UP)
	{
		// Closing counts down from 50 and reaches 0 after five updates; the step is applied even
		// when animation is off.
		iStateOffsetActual -= iStateOffsetInc; 

	    if (Resources.animationRun)
	    {
	    	if (iStateOffsetActual <= 0) 
	    	{
	    		iStateOffsetActual = 0;
	    		
	    		if ( iState == MSTATE_CLOSING) {
	    			iState = MSTATE_IDLE;
	    			mMenuAnimationListener.onMenuClosed();
	    		}
	    		else {
	    			iState = MSTATE_IDLE;
	    			mMenuAnimationListener.onMenuShiftedUp();
	    		}
	    	}
	    }
	    else
	    {
	    	iStateOffsetActual = 0;
	    	
	    	if ( iState == MSTATE_CLOSING) {
	    		iState = MSTATE_IDLE;
	    		mMenuAnimationListener.onMenuClosed();
	    	}
	    	else {
	    		iState = MSTATE_IDLE;
	    	}
	    }
	}
}
}
