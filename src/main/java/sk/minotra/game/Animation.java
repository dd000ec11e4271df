package sk.minotra.game;

/**
 * Frame sequencer driven by repeated animation() calls; each frame from animSet is held for a
 * fixed number of calls before moving to the next.
 */
public class Animation
{

    private boolean rotateAnimation;
    private boolean running = false;
    private int[] animSet;
    private int animNumb = 0;
    private int speed = 0;
    private int endSpeed = 2;
    private int spriteFrame = 0;
    private long timePeriod;
    private long startTime;

    public Animation()
    {
    }

    public Animation(int animSet[], int animSpeed)
    {
        this.animSet = animSet;
        // The speed value is doubled, so a speed of 3 holds each frame for 7 calls (counter counts
        // 0..6 before advancing).
        endSpeed = animSpeed << 1;
    }

    public void setAnimation(int animSet[], int animSpeed, boolean active)
    {
        this.animSet = animSet;
        running = active;
        endSpeed = animSpeed << 1;
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * Does not set running itself; when timePeriod > 0 the first animation() call after the
     * period elapses turns it on.
     */
    public void startAnimation(int startFrame, boolean rotate, long timePeriod)
    {
        spriteFrame = startFrame;
        animNumb = 0;
        rotateAnimation = rotate;
        this.timePeriod = timePeriod;
        if (timePeriod > 0)
        {
            startTime = System.currentTimeMillis();
        }
    }


    public void stopAnimation()
    {
        running = false;
        rotateAnimation = false;
        timePeriod = 0;
    }

    public int getFrame()
    {
        return spriteFrame;
    }

    //returns true when the last frame of the animation row was reached
    public boolean animation()
    {

        boolean done = false;

        //check for period of time - when we init animation with time period
        if (timePeriod > 0)
        {
            // With a positive period this switches the animation back on each time the period
            // passes, so a non-rotating row replays periodically.
            if (checkTime())
            {
                running = true;
            }
        }

        if (running)
        {
            
            if (speed < endSpeed)
            {
                speed++;
            }
            else
            {
                //reset the frame delay counter
                speed = 0;
                // The frame is assigned before the index advances, so the first shown frame is
                // animSet[0], not startFrame.
                spriteFrame = animSet[animNumb];
                
                //set next sprite frame in animation row and check if it's not last frame
                if (animNumb < animSet.length - 1)
                {
                    animNumb++;
                }
                else
                {
                    if (!rotateAnimation)
                    {
                        //stop animation
                        running = false;
                    }
                    //init next chain of frames in animation row
                    animNumb = 0;
                    // Reported once per completed row, also for rotating animations that keep
                    // running.
                    done = true;
                }
            }
        }
        return done;
    }

    /**
     * Check's time in system
     * true -> period of time passed
     * false -> period of time not passed
     */
    public boolean checkTime()
    {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - startTime;

        // Strictly greater, so exactly timePeriod ms is not enough; on success the window restarts
        // from now.
        if (time > timePeriod)
        {
            startTime = currentTime;
            return true;
        }
        else
        {
            return false;
        }
    }
}
