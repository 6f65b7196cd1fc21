/*
 * Periodically asks the site list to refresh its template cache, using a daemon timer thread.
 */
package ElmeRa.Server;

public class TemplateCacheManager extends TimerTask
{
  private SiteList siteList = null;

  public TemplateCacheManager(SiteList siteList, long interval)
  {
    super("QF:Timer:TemplateManager", interval);
    this.siteList = siteList;
  }

  public void update()
  {
    // The thread starts inside super, possibly before siteList is set.
    if (this.siteList != null)
    {
      this.siteList.updateTemplateCache();
    }
  }


}
