/*
 * Keeps an ordered list of menu items and a selected index, moves the selection with key presses
 * and picks items with pointer taps, while the drawing and the action are left to two callbacks
 * set from outside. keyPressed and pointerPressed change the selection and call the activator, and
 * paintMenu asks the renderer to draw every item, with the selected one drawn last. A counter
 * restarts at 0 on every key-driven selection change and climbs by one per paint or update call up
 * to CHANGING_SELECTED_ITEM_TICKS. isAnimating reports whether that counter is still below the
 * limit.
 */
package sk.minotra.tt;

import java.util.Vector;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class MenuSystem {
	/**
	 * Counter limit for the selection change: isAnimating stays true for 15 increments after a key
	 * moves the selection.
	 */
	public static final int CHANGING_SELECTED_ITEM_TICKS = 15;
	
	/** menu control styles */
	public static final int CSTYLE_HORIZONTAL = (1<<2);	// vlavo/vpravo
	public static final int CSTYLE_VERTICAL = (1<<4);		// hore/dole
	
	
	/**
	 * Created lazily by getInstance; after releaseInstance clears it, the next getInstance builds
	 * a fresh one.
	 */
	private static MenuSystem pInstance = null;

	public final int MAX_MENU_ITEMS = 10;
	
	/* menu items command */
	Vector vecMenuItems;
	/** offset pre animaciu zmeny vybranej polozky v menu */
	public int iMenuChangingSelectedItemOffset;
	/** pocet poloziek v menu */
	int iMenuItemsCount;
	/** selectnuta polozka v menu */
	int iSelectedMenuItem;
	int iPrevSelectedMenuItem;
	private int iMenuControlStyle = CSTYLE_VERTICAL;
	/**
	 * Step added or subtracted per vertical or horizontal key; a value above 1 skips items, so
	 * step 3 on 9 items moves index 1 to 4.
	 */
	public int iControlStyleItemIncVertical = 1;
	public int iControlStyleItemIncHorizontal = 1;	
	/** onMenuItemActivated - ked sa sfekcne polozka v menu a stlaci fire */
	private IMenuItemActivator pMenuItemActivator = null;	
	/** renderMenuItem - volane na renderovenie polozky v menu */
	private IMenuItemRenderer pMenuItemRenderer = null;	

	
	public MenuSystem() {
		// reset creates the empty vector, so the item list exists before any item is added.
		reset();
	}
	
	public static MenuSystem getInstance() {
		if(pInstance == null) {
			pInstance = new MenuSystem();
		}
		return pInstance;
	}
	
	public void releaseInstance() {
		if(pInstance != null) {
			pInstance = null;
			// Only the static reference is cleared; callers still holding this object keep using
			// it.
			System.gc();
		}
	}
	
	/** onMenuItemActivated - ked sa sfekcne polozka v menu a stlaci fire */
	public void setMenuItemActivator(IMenuItemActivator pMenuItemActivator) {
		this.pMenuItemActivator = pMenuItemActivator;
	}	
	
	/** renderMenuItem - volane na renderovenie polozky v menu */
	public void setMenuItemRenderer(IMenuItemRenderer pMenuItemRenderer) {
		this.pMenuItemRenderer = pMenuItemRenderer;
	}	
	
	public CMenuItem getItem(int iIndex) {
		// Index follows insertion order and matches the iIndex that addMenuItem stamps on each
		// item.
		return (CMenuItem)vecMenuItems.elementAt(iIndex);
	}
	
	public int getSelectedItem() {
		return iSelectedMenuItem;
	}
	
	public void setSelectedItem(int iSelectedItem) {
		// Sets the index directly, with no range check and no restart of the animation counter,
		// unlike keyPressed.
		iSelectedMenuItem = iSelectedItem;
	}
	
	/**
	 * nastavi styl ovladania menu
	 * @param iMenuControlStyle
	 */
	public void setMenuControlStyle(int iMenuControlStyle) {
		this.iMenuControlStyle = iMenuControlStyle;
	}
	
	public boolean isAnimating() {
		// reset does not set the counter, so a new menu starts at 0 and counts as animating until
		// 15 increments have passed.
		return iMenuChangingSelectedItemOffset < CHANGING_SELECTED_ITEM_TICKS;
	}
	
	public void reset() {
		// Returns to vertical-only control and unit steps; the animation counter and both
		// callbacks are kept.
		setMenuControlStyle(CSTYLE_VERTICAL);
		vecMenuItems = new Vector();
		iMenuItemsCount = 0;
		iPrevSelectedMenuItem = 0;
		iSelectedMenuItem = 0;
		iControlStyleItemIncVertical = 1;
		iControlStyleItemIncHorizontal = 1;
	}
	
	/** prida polozku v menu */
	public void addMenuItem(CMenuItem pMenuItem) {
		// Each item records its own position, so after reset and re-adding, indices start again
		// from 0.
		pMenuItem.iIndex = iMenuItemsCount;
		vecMenuItems.addElement(pMenuItem);
		iMenuItemsCount++;
	}
	
	/** posunie animaciu zmeny vybranej polozky, nic nevykresluje */
	public void updateSelectionChange(Graphics g) {		
		
		// Shares the counter with paintMenu, so a frame that calls both advances the animation by
		// two ticks.
		if( iMenuChangingSelectedItemOffset < CHANGING_SELECTED_ITEM_TICKS) {
			iMenuChangingSelectedItemOffset++;
		} 
		
	}
	
	/** vykreslenie menu */
	public void paintMenu(Graphics g) {
		
		// Needs at least one item, a selected index inside the list and a renderer, because the
		// selected item is always read and drawn.
		int iSize = vecMenuItems.size();
		
		// Drawing also advances the animation counter, capped at the limit.
		if( iMenuChangingSelectedItemOffset < CHANGING_SELECTED_ITEM_TICKS) {
			iMenuChangingSelectedItemOffset++;
		}
		
		for (int i = 0; i< iSize; ++i) {
			if(i != iSelectedMenuItem) {
				CMenuItem pMenuItem = (CMenuItem)vecMenuItems.elementAt(i);
				pMenuItemRenderer.renderMenuItem(
						g, pMenuItem,
						false);
			}
		}
		
		// vybrana polozka sa kresli posledna, aby bola navrchu
		CMenuItem pMenuItem = (CMenuItem)vecMenuItems.elementAt(iSelectedMenuItem);
		pMenuItemRenderer.renderMenuItem(
				g, pMenuItem, true);
		
	}
	
	/** stlacenie klavesy */
	public void keyPressed(Key pKey) {
		// Moving back subtracts the step and wraps once: with 4 items, index 0 and step 1 give -1,
		// then -1 + 4 = 3.
		if ((iMenuControlStyle & CSTYLE_VERTICAL) != 0) {
			if (pKey.iValue == 50 || 
					pKey.iGameAction == 1 ||
					pKey.iValue == 101 || 
					pKey.iValue == 116 				
					) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem -= iControlStyleItemIncVertical;
				if (iSelectedMenuItem < 0) {
					iSelectedMenuItem += iMenuItemsCount;
				}
			}
			
			// Forward moves wrap the other way: with 4 items, index 3 plus 1 gives 4, then 4 - 4 =
			// 0.
			if (pKey.iValue == 56 || 
					pKey.iGameAction == 6 ||
					pKey.iValue == 120 || 
					pKey.iValue == 98
					) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem += iControlStyleItemIncVertical;				
				if (iSelectedMenuItem >= iMenuItemsCount) {
					iSelectedMenuItem -= iMenuItemsCount;
				}
			}
		}
		
		// Uses iControlStyleItemIncHorizontal in place of the vertical step, with the same single
		// wrap in each direction.
		if ((iMenuControlStyle & CSTYLE_HORIZONTAL) != 0) {
			
			if (pKey.iGameAction == 2 ||
					pKey.iValue == 52 ||
					pKey.iValue == 115 ||
					pKey.iValue == 83
					) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				
				iSelectedMenuItem -= iControlStyleItemIncHorizontal;
				if (iSelectedMenuItem < 0) {
					iSelectedMenuItem += iMenuItemsCount;
				}
			}
			
			if (pKey.iGameAction == 5 ||
					pKey.iValue == 54 ||
					pKey.iValue == 102 ||
					pKey.iValue == 70
					) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem += iControlStyleItemIncHorizontal;				
				if (iSelectedMenuItem >= iMenuItemsCount) {
					iSelectedMenuItem -= iMenuItemsCount;
				}
			}
		
		}
		
		// Activation keys are checked in every control style and after any move, so the activator
		// receives the index as this same call left it.
		if (pKey.iValue == Keys.KEY_FNRIGHT ||
			pKey.iGameAction == 8 ||
			pKey.iValue == 53 ||
			pKey.iValue == 100 ||
			pKey.iValue == 68 ||
			pKey.iValue == 103) 
		{
			// Without an activator the method returns here and skips the trace print below.
			if(pMenuItemActivator == null) return;
			activateSelectedMenuItem();
		}
		System.out.println("MenuSystem.keyPressed: " + iSelectedMenuItem );
	}
	
	public void pointerPressed(int iX, int iY) {
		
		// The first item whose area contains the point wins: the selection jumps there and is
		// activated at once, without restarting the animation counter.
		for (int i = 0; i<iMenuItemsCount; i++) {
			CMenuItem pMenuItem = (CMenuItem)vecMenuItems.elementAt(i);
			
			if(pMenuItem.containsPoint(iX, iY)) {
				iSelectedMenuItem = i;
				pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
				return;
			}
		}
		
		// A tap outside every item can still activate the current selection when it falls where
		// Resources.pressedRightButton reports a hit.
		if(Resources.pressedRightButton(iX, iY)) {
			pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
		}
	}
	
	/** aktivuje polozku pod selektorom */
	public void activateSelectedMenuItem() {
		// Needs an activator to have been set with setMenuItemActivator.
		pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
	}
	

}
