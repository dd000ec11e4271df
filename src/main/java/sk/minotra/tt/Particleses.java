/*
 * Keeps a fixed pool of up to 240 particles in parallel static arrays, one slot index per
 * particle. createParticle claims a free slot, update moves each live particle and frees it when
 * its life runs out, and paint or paintWithShift draws the live slots as sprite frames or coloured
 * squares. Positions carry 8 fractional bits: they are shifted left when stored and right when
 * drawn. A slot is free when its partX equals ArrayInt.NULL_VALUE.
 */
package sk.minotra.tt;

import simple.scene.Sprite;
import simple.video.Graphics;

import sk.minotra.util.ArrayInt;
import sk.minotra.util.ArrayObject;

public class Particleses {
	
	/**
	 * Pool size; createParticle returns -1 when all 240 slots are in use.
	 */
	static final int MAX_PARTICLES = 240;
	
	private static int[] partX = new int[MAX_PARTICLES];
	private static int[] partY = new int[MAX_PARTICLES];
	/**
	 * Velocity and acceleration use the same 8-bit fractional units as positions: a velocity of
	 * 256 moves one pixel per tick, 128 half a pixel.
	 */
	private static int[] partVelX = new int[MAX_PARTICLES];
	private static int[] partVelY = new int[MAX_PARTICLES];
	private static int[] partAccX = new int[MAX_PARTICLES];
	private static int[] partAccY = new int[MAX_PARTICLES];
	/**
	 * Holds a colour for plain particles and a frame index for sprite particles.
	 */
	private static int[] partCol = new int[MAX_PARTICLES];
	private static int[] partSize = new int[MAX_PARTICLES];
	/**
	 * Ticks left to live; update frees the slot on the first tick that finds it at 0.
	 */
	public static int[] partLife = new int[MAX_PARTICLES];
	
	private static Sprite[] partSprite = new Sprite[MAX_PARTICLES];
	
	
	public static void reset() {
		// Only the free-slot marker, sprites and life are cleared; createParticle overwrites every
		// other field of a slot it claims.
		ArrayInt.resetArray(partX);
		ArrayObject.resetObjectsArray(partSprite);
		ArrayInt.resetArray(partLife);
		
		System.gc();
	}
	
	// Tvorba castice (cislo castice, alebo -1)
	public static int createParticle(int X, int Y, int VelX, int VelY,
    	            				int AccX, int AccY, int Size, int Col, int Life){
    	// The search runs from the highest index down, so the first particle lands in slot 239.
    	int i;
		
		// volny slot ma partX == ArrayInt.NULL_VALUE
		for (i=partX.length-1;i>=0;i--)
			if (partX[i] == ArrayInt.NULL_VALUE) {
				partSprite[i] = null;
				partX[i]=X<<8;
				partY[i]=Y<<8;
				partVelX[i]=VelX;
				partVelY[i]=VelY;
				partAccX[i]=AccX;
				partAccY[i]=AccY;
				partSize[i]=Size;
				partCol[i]=Col;
				partLife[i]=Life;
				
   		    	return i;
			}
        
    	return -1;	

    }
	
	
	// Tvorba castice (cislo castice, alebo -1)
		public static int createParticle(int X, int Y, int VelX, int VelY,
	    	            				int AccX, int AccY, Sprite Source, int Frame, int Life){
	    	int i;

			for (i=partX.length-1;i>=0;i--)
				if (partX[i] == ArrayInt.NULL_VALUE) {
					partSprite[i] = Source;
					partX[i]=X<<8;
					partY[i]=Y<<8;
					partVelX[i]=VelX;
					partVelY[i]=VelY;
					partAccX[i]=AccX;
					partAccY[i]=AccY;
					// Source must not be null, because its width sets the size used to centre it
					// when drawn.
					partSize[i] = Source.getWidth();
					partCol[i] = Frame;
					partLife[i] = Life;				
	   		    	return i;
				}
	        
	    	return -1;	

    }
		
		
 	
    public static void update(){
     	int i;
    			
    	for (i=partX.length-1;i>=0;i--)
    		if (partX[i] !=ArrayInt.NULL_VALUE)
    			if (partLife[i]>0) {
    				// With life 3 a particle moves on three ticks; on the fourth call its life is
    				// 0 and the slot is freed without moving.
    				partLife[i]--;
    				
    				// The position takes the old velocity before acceleration is added, so a
    				// velocity change first shows on the next tick.
    				partX[i]+=partVelX[i];
    				partY[i]+=partVelY[i];
    				
    				partVelX[i]+=partAccX[i];
    				partVelY[i]+=partAccY[i];    				
    			}else partX[i]=ArrayInt.NULL_VALUE;
	
			
	}
	
    public static void paintWithShift(int iXShift, int iYShift, Graphics g) {
    	int i;
    	int size;
    	int px, py;
    	for (i=partX.length-1;i>=0;i--) {
    		if (partX[i] !=ArrayInt.NULL_VALUE) {
    			
       				// Dropping the 8 fractional bits gives whole pixels; the particle is drawn
       				// centred on this point.
       				px = partX[i] >> 8;
       				py = partY[i] >> 8;
       			
	   				if (partSprite[i] != null) {
	   					
		   					// Half the sprite width, subtracted on both axes to centre the frame.
		   					size = partSize[i] >> 1;
		   					partSprite[i].setPosition(px - size + iXShift, py - size + iYShift);
		   					partSprite[i].setFrame(partCol[i]);
		   					partSprite[i].paint(g);
		   				
	   				} else {
	   					size = partSize[i] >> 1;
	   					
	   					g.setColor(partCol[i]);
		   			
	   					// A square of partSize pixels centred on the point plus the shift: size 5
	   					// at x 100 with shift 10 starts at 100 - 2 + 10 = 108.
	   					g.fillRect(px - size + iXShift, py - size + iYShift, partSize[i], partSize[i]);
	   							
	   				}
	   			
	   			
	   		}
	    }
    	
    	
    }
    
    /**
     * Draws the same way as paintWithShift, with no offset.
     */
    public static void paint(Graphics g) {
    	int i;
    	int size;
    	int px, py;
    	for (i=partX.length-1;i>=0;i--) {
    		if (partX[i] !=ArrayInt.NULL_VALUE) {
    			
       				px = partX[i] >> 8;
       				py = partY[i] >> 8;
       			
	   				if (partSprite[i] != null) {
	   					
		   					size = partSize[i] >> 1;
		   					partSprite[i].setPosition(px - size, py - size);
		   					partSprite[i].setFrame(partCol[i]);
		   					partSprite[i].paint(g);
		   				
	   				} else {
	   					size = partSize[i] >> 1;
	   					
	   					g.setColor(partCol[i]);
		   			
	   					g.fillRect(px - size, py - size, partSize[i], partSize[i]);
	   							
	   				}
	   			
	   			
	   		}
	    }
    	
    	
    }

    public static int activeParticles(){
    	// Counts over partX, the array that marks free slots.
    	return ArrayInt.getNonNullValuesCount(partX);
    }
}
