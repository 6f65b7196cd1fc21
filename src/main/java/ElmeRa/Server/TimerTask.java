package ElmeRa.Server;

/**
 * To use this class, first subclass it and override the abstract
 * update method with your own. Use cancel() to stop it; you can also
 * override the run method to allow additional initialization and
 * cleanup so long as you call the inherited run(), which won't return
 * until cancel has been called.
 */
public abstract class TimerTask extends Thread
{
  private final static boolean m_DEBUG = false;

  public final static long DEFAULT_INTERVAL = 60*1000;	// one minute

  private long delay = DEFAULT_INTERVAL;
  private boolean cancelled = false;

  public TimerTask(long delay) throws IllegalArgumentException
  {
    this("QF:TimerTask", delay);
  }

  public TimerTask(String name, long delay) throws IllegalArgumentException
  {
    super(name);
    // A daemon thread, so it does not keep the JVM alive.
    setDaemon(true);

    if (delay < 0) throw new IllegalArgumentException();
    this.delay = delay;
    // Starts before a subclass constructor finishes. The initial sleep runs first, so update()
    // sees subclass fields only once that sleep has ended.
    start();
  }

  public void cancel()
  {
    cancelled = true;
    // The interrupt ends a pending sleep so the loop sees cancelled promptly.
    interrupt();
  }

  public void setDelay( long newDelay)
  {
    if (newDelay < 0)
      return;

    delay = newDelay;
    // Ends the current sleep. update() then runs and the new delay applies from the next sleep.
    interrupt();
  }

  public long getDelay()
  {
    return delay;
  }

  /**
   * Make sure when overriding this that you call the super() or super
   * will never be given control.
   */
  public void run()
  {
    try
    {		// initial delay
      sleep(delay);
    }
    catch (Throwable t)
    {
    }

    while (!cancelled)
    {
      update();
      try
      {
	// An interrupt just ends the sleep early.
	sleep(delay);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  /**
   * Override this with your own implementation
   */
  abstract public void update();
}
