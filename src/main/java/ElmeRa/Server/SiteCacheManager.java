package ElmeRa.Server;

/**
 * This class extends TimerTask and updates the SearchSite cache at
 * an interval specified upon construction.
 *
 *
 */

public class SiteCacheManager extends TimerTask
{
	private SiteList siteList = null;


/**
 * Constructor that requires a SiteList and a timerPeriod parameters
 *
 * @param pSiteList		The SiteList containing the SearchSite information
 * @param pTimerPeriod	The time interval at which the SearchSite cache should be updated.
 */

	public SiteCacheManager(SiteList pSiteList, long pTimerPeriod)
	{
		super("QF:Timer:VSSManager", pTimerPeriod);

		siteList = pSiteList;
	}


/**
 * This function is called at the end of the timers interval.
 * This function will update the SearchSite cache
 */

	public void update()
	{
		// With a null site list each tick does nothing.
		if (siteList != null)
			siteList.updateSiteCache();
	}
}
