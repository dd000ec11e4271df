/*
 * Tracks a speed that rises or falls by increment. It turns each step's speed into whole movement
 * units by adding it to a buffer, dividing by a ratio and keeping the remainder. The increment and
 * decrement paths share that buffer.
 */
package sk.minotra.game;

public class Speed
{

    public static final int MAX_SPEED = 50;
    private int bufferRatio;
    private int actualSpeed = 0;
    private int increment = 1;
    private int[] movement = new int[MAX_SPEED];
    private int iterMovement = 0;
    private int objectSpeedBuffer;
    private int incRat;
    private int decRat;
    private int updateSpeedInc;
    private int maxSpeed;

    /**
     * Leaves maxSpeed at 0, so incrementActualSpeed never raises speed until setMaxSpeed is
     * called. decRat is 0, so decrementActualSpeed would divide by zero.
     */
    public Speed(int incRatio, int initSpeed)
    {
        incRat = incRatio;
        decRat = 0;
        setActualSpeed(initSpeed);
    }

    public Speed(int maxSpeed, int incRatio, int decRatio, int initSpeed)
    {
        this.maxSpeed = maxSpeed;
        incRat = incRatio;
        decRat = decRatio;
        setActualSpeed(initSpeed);
    }


    public void setMaxSpeed(int unitsPerTime)
    {
        maxSpeed = unitsPerTime;
    }

    public void resetActualSpeed()
    {
        actualSpeed = 0;
    }

    public int getActualSpeed()
    {
        return actualSpeed;
    }

    public void setActualSpeed(int actSpeed)
    {
        actualSpeed = actSpeed;
    }

    public void setIncrement(int i)
    {
        increment = i;
    }

    public boolean maxSpeed()
    {
        return (actualSpeed >= maxSpeed);
    }

    public boolean nullSpeed()
    {
        return (actualSpeed == 0);
    }

    public int incrementActualSpeed()
    {
        bufferRatio = incRat;

        //increment actual speed according to actual state

        if (actualSpeed < maxSpeed)
        {
            // The check comes before the add, so speed can pass maxSpeed: with max 10 and
            // increment 3, it goes 9 then 12.
            actualSpeed += increment;
        }

        objectSpeedBuffer += actualSpeed;
        // Returns whole units to move; the remainder carries over, e.g. speed 5 with ratio 3 gives
        // 1 (5/3, keeping 2), then 2 (7/3), keeping 1.
        updateSpeedInc = objectSpeedBuffer / bufferRatio;
        objectSpeedBuffer = objectSpeedBuffer % bufferRatio;

        return updateSpeedInc;
    }

    public int decrementActualSpeed()
    {
        bufferRatio = decRat;

        if (actualSpeed > 0)
        {
            // Speed can drop below zero in the same way: 2 minus 3 gives -1.
            actualSpeed -= increment;
        }

        // Uses the remainder left by earlier increment calls too, so switching direction keeps
        // fractional progress.
        objectSpeedBuffer += actualSpeed;
        updateSpeedInc = objectSpeedBuffer / bufferRatio;
        objectSpeedBuffer = objectSpeedBuffer % bufferRatio;

        return updateSpeedInc;

    }

    public int[] getSpeedInc()
    {
        return movement;
    }

    public int getIterMove()
    {
        return iterMovement;
    }

    public int getMaxSpeed()
    {
        return maxSpeed;
    }
}
