package sk.minotra.game;

import simple.video.Graphics;

import sk.minotra.tt.Resources;

/**
 * Fixed pool of particles kept in parallel arrays indexed by slot, either sprites or filled
 * squares.
 */
public class Particles
{

    public static final int MAX_PARTICLES = 500;
    //particle types
    public static final int PARTICLE_TYPE_NORMAL_LIFE = 10;
    public static final int PARTICLE_TYPE_ALIEN_PIECES_LIFE = 350;
    private static boolean[] particleActive = new boolean[MAX_PARTICLES];
    private static int[] partX = new int[MAX_PARTICLES];
    private static int[] partY = new int[MAX_PARTICLES];
    private static int[] partY2 = new int[MAX_PARTICLES];
    private static int[] partVelX = new int[MAX_PARTICLES];
    private static int[] partVelY = new int[MAX_PARTICLES];
    private static int[] partAccX = new int[MAX_PARTICLES];
    private static int[] partAccY = new int[MAX_PARTICLES];
    private static int[] partCol = new int[MAX_PARTICLES];
    private static int[] partSize = new int[MAX_PARTICLES];
    private static int[] partLife = new int[MAX_PARTICLES];
    private static int[] partFrame = new int[MAX_PARTICLES];
    private static int[] partType = new int[MAX_PARTICLES];
    public static int[] color = new int[6];
    private static boolean[] bSprite = new boolean[MAX_PARTICLES];
    private static int particleMainCounter = 0;

    /**
     * Clean all particles, set initial particle counter to 0 and set the particle colors
     */
    static final void initParticles()
    {
        particleActive = new boolean[MAX_PARTICLES];
        particleMainCounter = 0;
        // Six RGB colours with no alpha byte; particleActive is reset but other per-slot arrays
        // keep old values until overwritten.
        color = new int[]
        {
            0xd22202, 0xffdf00, 0x4ad202, 0x02b1d2, 0xd202b1, 0x4844f9
        };
    }

    /**
     * Creates new instance of particle with parameters initialized in function
     * parameters.
     * @param X parameter of position of particle in x axis 
     * @param Y parameter of position of particle in y axis
     * @param Y2 parameter of second y coordinate
     * @param VelX parameter of velocity of particle in X axis
     * @param VelY parameter of velocity of particle in Y axis
     * @param AccX parameter of acceleration of particle in X axis
     * @param AccY parameter of acceleration of particle in Y axis
     * @param Size parameter of size of particle
     * @param Col parameter of particle sprite index
     * @param life parameter of life of particle
     * @param type parameter of particle type
     * @param frame parameter of frame of particle to draw
     */
    static final void createParticle(int X, int Y, int Y2, int VelX, int VelY,
            int AccX, int AccY, int Size, int Col, int life, int type, int frame)
    {
        // The pool is a ring: if the current slot is still alive the new particle is dropped, yet
        // the counter still moves on.
        if (particleActive[particleMainCounter] == false)
        {
            particleActive[particleMainCounter] = true;
            partX[particleMainCounter] = X;
            partY[particleMainCounter] = Y;
            partY2[particleMainCounter] = Y2;
            partVelX[particleMainCounter] = VelX;
            partVelY[particleMainCounter] = VelY;
            partAccX[particleMainCounter] = AccX;
            partAccY[particleMainCounter] = AccY;
            partSize[particleMainCounter] = Size;
            partCol[particleMainCounter] = Col;
            partFrame[particleMainCounter] = frame;
            partLife[particleMainCounter] = life;
            partType[particleMainCounter] = type;
            // Marks a sprite particle; Col is then an index into the particle sprites, not a
            // colour.
            bSprite[particleMainCounter] = true;
        }

        //select another part
        particleMainCounter++;
        if (particleMainCounter >= MAX_PARTICLES)
        {
            particleMainCounter = 0;
        }
    }

    /**
     * Creates new instance of particle with parameters initialized in function
     * parameters.
     * @param X parameter of position of particle in x axis 
     * @param Y parameter of position of particle in y axis
     * @param VelX parameter of velocity of particle in X axis
     * @param VelY parameter of velocity of particle in Y axis
     * @param AccX parameter of acceleration of particle in X axis
     * @param AccY parameter of acceleration of particle in Y axis
     * @param Size parameter of size of particle
     * @param life parameter of life of particle
     * @param color parameter of color of particle
     */
    static final void createSquareParticle(int X, int Y, int VelX, int VelY, int AccX,
            int AccY, int Size, int life, int color)
    {
        if (particleActive[particleMainCounter] == false)
        {
            particleActive[particleMainCounter] = true;
            partX[particleMainCounter] = X;
            partY[particleMainCounter] = Y;
            partVelX[particleMainCounter] = VelX;
            partVelY[particleMainCounter] = VelY;
            partAccX[particleMainCounter] = AccX;
            partAccY[particleMainCounter] = AccY;
            partSize[particleMainCounter] = Size;
            partLife[particleMainCounter] = life;
            partCol[particleMainCounter] = color;
            // Square particle: color is an RGB value, and Y2, type and frame keep whatever the
            // slot held before.
            bSprite[particleMainCounter] = false;
        }

        //select another part
        particleMainCounter++;
        if (particleMainCounter >= MAX_PARTICLES)
        {
            particleMainCounter = 0;
        }
    }

    /**
     * Removes all particle that are made from particle sprites
     */
    public static final void removeSprites()
    {
        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if (particleActive[i])
            {
                if (bSprite[i])
                {
                    // Only sprite particles are cleared; square particles keep living.
                    partLife[i] = 0;
                    particleActive[i] = false;
                }
            }
        }
    }

    /** 
     * According all particle parameters updates position of particle
     */
    static final void updateParticles()
    {
        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if (particleActive[i])
            {
                // A particle with life n is drawn for n+1 updates, since it is only deactivated
                // after life reaches 0.
                if (partLife[i] <= 0)
                {
                    particleActive[i] = false;
                }
                else
                {
                    partLife[i] -= 1;

                    if (bSprite[i])
                    {
                        // Sprite particles move by scaled velocity with integer division, so
                        // speeds under 3 (x) or 2 (y) do not move them; acceleration applies only
                        // here.
                        partX[i] += partVelX[i] / 3;
                        partY[i] += partVelY[i] / 2;

                        partVelX[i] += partAccX[i];
                        partVelY[i] += partAccY[i];



                    }
                    else
                    {
                        // Square particles move at constant velocity; their acceleration is
                        // ignored.
                        partX[i] += partVelX[i];
                        partY[i] += partVelY[i];
                    }

                }
            }
        }
    }

    /**
     * Removes all particles
     */
    static final void resetParticles()
    {

        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            particleActive[i] = false;
        }
    }

    /**
     * Draws all particles to the graphics.
     * @param g parameter intance of graphics object
     */
    static final void paintParticles(Graphics g)
    {
        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if (particleActive[i])
            {
                if (bSprite[i])
                {
                    Resources.paintSprite(g, Resources.sprParticles[partCol[i]], partFrame[i], partX[i], partY[i]);
                }
                else
                {
                    g.setColor(partCol[i]);
                    g.fillRect(partX[i], partY[i], partSize[i], partSize[i]);
                }
            }
        }
    }
}
