package ElmeRa.Admin;

import ElmeRa.Server.GeneralServletProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.Properties;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class ClusterServlet extends GenericServlet
{
	private static final boolean		m_DEBUG			= false;

	/** Shared cluster services instance used by all request handlers. */
	protected static ClusterServices	clusterServices	= null;


	/*
	 * @see javax.servlet.Servlet#init(javax.servlet.ServletConfig)
	 */
	public void init( ServletConfig servletConfig ) throws ServletException
	{

		// The base servlet is set up first, so the init parameters read in getParameters are
		// available.
		super.init( servletConfig );

		getParameters();
		
		// Replaces any instance that getClusterServices may already have created lazily.
		clusterServices = new ClusterServices( this );

		// The properties file named in the init parameters is loaded into the new instance.
		String servletParameter = getInitParameter( "properties" );
		if (servletParameter != null && servletParameter.length() > 0)
			loadServletProperties( servletParameter );
		
	}

	public void destroy()
	{
		super.destroy();
	}
	
	/** Returns the class name minus the package prefixes.*/
	public String getServiceName()
	{
		String packageName = this.getClass().getName();
		// For example, ElmeRa.Admin.ClusterServlet gives ClusterServlet. With no package,
		// lastIndexOf returns -1 and the whole name is returned.
		return ( packageName.substring( packageName.lastIndexOf( '.' ) + 1 ) );
	}


	public static ClusterServices getClusterServices()
	{
		// Created lazily when no init has run yet. The AdminServlet's base path is preferred, and
		// the default files location is used when that servlet or its path is unavailable.
		if (clusterServices == null)
		{
			AdminServlet adminServlet = (AdminServlet) GenericServlet.getServlet( "AdminServlet", (String)null );
			if (adminServlet != null && adminServlet.getBasePath() != null && adminServlet.getBasePath().length() > 0)
				clusterServices = new ClusterServices( adminServlet.getBasePath(), (String)null );
			if (clusterServices == null)
				// Must use default path and filename to be safe.
				clusterServices = new ClusterServices( GeneralServletProperties.DEFAULT_FILES_LOCATION, (String)null );
		}
		return clusterServices;
	}


	protected static GenericServlet getServlet( String servletName, String defaultTo )
	{
		return ( GenericServlet.getServlet( servletName, defaultTo ) );
	}


	protected void getParameters()
	{
		super.getParameters();
		String servletParameter = null;
		if (( servletParameter=getInitParameter( "properties" )) != null && servletParameter.length() > 0 )
			loadServletProperties( servletParameter );
	}

	/** Required method override. */
	public Properties getServletProperties()
	{
		// Gives null until clusterServices exists.
		if (clusterServices != null)
			return clusterServices.getProperties();
		else
			return null;
	}


	/** This should be called after any changes to Property
	 * settings in the ClusterServlet properties set are made.
	 */
	protected void updateServletProperties()
	{
		if (clusterServices != null)
			clusterServices.updateClusterServicesProperties();
	}
	
	protected void loadServletProperties( String fullpathFilename )
	{	
		if (clusterServices != null)
			clusterServices.loadClusterServicesProperties( this, fullpathFilename );
	}


	protected int doHead( WebSearchServletRequest req, WebSearchServletResponse res ) throws ServletException, IOException
	{
		// Without cluster services, nothing is written and 0 is still returned.
		if (clusterServices != null)
			clusterServices.doHeaderOnlyResponse( req, res );
		return 0;
	}


	protected int doPut( WebSearchServletRequest req, WebSearchServletResponse res ) throws ServletException, IOException
	{
		if (clusterServices != null)
			clusterServices.receiveClusterRequest( req, res );
		return 0;
	}


	protected int doGet( WebSearchServletRequest req, WebSearchServletResponse res ) throws ServletException, IOException
	{
		// Only HEAD and PUT are served here. GET and POST answer 405 Method Not Allowed.
		return ( HttpServletResponse.SC_METHOD_NOT_ALLOWED );
	}


	protected int doPost( WebSearchServletRequest req, WebSearchServletResponse res ) throws ServletException, IOException
	{
		return ( HttpServletResponse.SC_METHOD_NOT_ALLOWED );
	}

}
