package ElmeRa.Server;

import ElmeRa.Admin.PutClient;
import ElmeRa.Common.DocumentID;
import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SortKey;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class PrintServlet extends GenericServlet
{
	private final static boolean m_DEBUG = false;
	
	protected static final Vector prodSortKeys;
	
	/**
	 * The single default sort key is document_number. If building it fails, the vector stays empty
	 * and the error is logged once to the console.
	 */
	static
	{
		prodSortKeys = new Vector(1);
		
		try
		{
			prodSortKeys.addElement(new SortKey("document_number"));
		}
		catch (InvalidArgumentException ex)
		{
			Object[] args =
			{
				"PrintServlet",
				new Date(),
				"ProductSortKeys",
				"Memory Allocation Error"
			};
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", args, null));
		}
	}
	
	/*
	* Get the service name of this end point.
	*/
	public String getServiceName()
	{
		// Strips the package. For example, ElmeRa.Server.PrintServlet gives PrintServlet.
		String cn = getClass().getName();
		return cn.substring((cn.lastIndexOf('.') + 1));
	}
	
	protected PrintServletProperties printServletProps = null;
	
	/**
	* Initialize this servlet.
	*/
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		
		// Create and initialize the server properties
		if (printServletProps == null)
		{
			if(globalBasePath != null && globalBasePath.length() > 0)
			{
				loadServletProperties(globalBasePath + "PrintServlet.properties");
			}
			else
			{
				loadServletProperties(PrintServletProperties.DEFAULT_FILES_LOCATION +
					"PrintServlet.properties");
			}
		}
		
		// Register the SSL socket factory classes used by the services
		PutClient.registerSSLServices();
	}
	
	/**
	* Close or destroy anything that was used for this servlet.
	*/
	public void destroy()
	{
		super.destroy();
	}
	
	/**
	* Get the parameters used for this servlet if any.
	*/
	protected void getParameters()
	{
		super.getParameters();
		
		String parm = getInitParameter("properties");
		
		// A non-empty properties parameter replaces the loaded properties with the named file.
		if (parm != null && parm.length() > 0)
		{
			loadServletProperties(parm);
		}
		
		parm = getInitParameter("debug");
		// The debug flag is applied only when properties exist. Any value other than true
		// (ignoring case) turns debugging off.
		if (parm != null && printServletProps != null)
		{
			printServletProps.setIsDebugEnabled(Boolean.valueOf(parm));
		}
	}
	
	/**
	* Get this servlet end point's Properties.
	*/
	public Properties getServletProperties()
	{
		return printServletProps;
	}
	
	/**
	* Update this servlet end point's Properties.
	*/
	protected void updateServletProperties()
	{
		// Create and initialize the server properties
		if (printServletProps != null)
		{
			try
			{
				// Any failure to update is logged with the properties file name, and the current
				// properties are kept.
				printServletProps.update();
			}
			catch (Throwable t)
			{
				Object[] args =
				{
					serviceName,
					new Date(),
					printServletProps.getPropertiesFullName()
				};
				ErrorConsoleMessages.writeMessage(
					I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			}
		}
	}
	
	/**
	* Load this servlet end point's Properties.
	*/
	protected void loadServletProperties(String file)
	{
		try
		{
			// The field is assigned only if the constructor succeeds, so on failure the previous
			// properties stay in use and the error is logged.
			printServletProps = new PrintServletProperties(this, file);
			
			// Restart the statistics writer if needed
			if (statistics != null)
			{
				statistics.getStatisticsWriter().restart();
			}
			
			// Restart the debug writer if needed
			if (debugWriter != null)
			{
				debugWriter.restart();
			}
		}
		catch (Throwable ex)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				file
			};
			ErrorConsoleMessages.writeMessage(
				I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
		}
	}
	
	/**
	* Perform each successive search on this servlet.
	*/
	public int doGet(
		WebSearchServletRequest request,
		WebSearchServletResponse response)
			throws ServletException, IOException
	{
		int result = 1;
		TemplateRenderer renderer = null;
		BufferedWriter out = null;
		ResultList objResult = null;
		ResultList tocResultList = null;
		String errmsg = "";
		String template = "";
		
		/*
		* ======= Start ElmeRa code to output the results
		* of a query using localized templates, etc.
		*/
		
		if (request.site == null)
		{
			response.sendSiteErrorMessage(request,
				HttpServletResponse.SC_BAD_REQUEST);
			return -1;
		}
		
		/*
		* Get the current general properties
		*/
		GeneralProperties genProps = (GeneralProperties)
			request.site.getProperties(SearchSite.GENERAL_PROPERTIES);
		// Each required property set is checked the same way. A missing one is logged to the site
		// and answered with 500 and -1.
		if (genProps == null)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				"General.properties"
			};
			request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return -1;
		}
		
		if (!genProps.searchSite_Enabled)
		{
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("12", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return -2;
		}
		
		/*
		* Get the current PrintProperties
		*/
		PrintProperties printProps =
			(PrintProperties)request.site.getProperties(SearchSite.PRINT_PROPERTIES);
		if (printProps == null)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				"Print.properties"
			};
			request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return -1;
		}
		
		if (!printProps.isServiceEnabled)
		{
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("12", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return -2;
		}
		
		/*
		* Get the current SecurityProperties
		*/
		SecurityProperties securityProps =
			(SecurityProperties)request.site.getProperties(SearchSite.SECURITY_PROPERTIES);
		if (securityProps == null)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				"Security.properties"
			};
			request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return -1;
		}
		
		/*
		* Get the current SynonymProperties
		*/
		SynonymProperties syns =
			(SynonymProperties)request.site.getProperties(SearchSite.SYNONYM_PROPERTIES);
		if (syns == null)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				"Synonyms.properties"
			};
			request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return -1;
		}
		
		/*
		* Get the current CollectionProperties
		*/
		CollectionProperties collProps =
			(CollectionProperties)request.site.getProperties(SearchSite.COLLECTION_PROPERTIES);
		if (collProps == null)
		{
			Object[] args =
			{
				serviceName,
				new Date(),
				"Collection.properties"
			};
			request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
			response.sendSiteErrorMessage(request,
				I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale()),
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return -1;
		}
		
		/*
		** The QueryList carries the query parameters.
		*/
		QueryList queryList = new QueryList();
		request.setQueryList(queryList);
		
		/*
		* Set up the Properties and Query defaults.
		* These may be overridden below in the queryList.decode(request)
		* method if given by the form POST, if any.
		*/
		queryList.setDefaultNumHits( printProps.getNumHitsDefault() );
		queryList.setDefaultQueryEncoding( genProps.getRequestEncodingDefault() );
		queryList.setClientBestLanguage( request.getBestMessagesLocale() );
		
		// The status is set to 200 before any work. Error pages rendered from templates are
		// therefore sent as 200 too.
		response.httpResponse.setStatus(HttpServletResponse.SC_OK);
		
		/*
		* Set the "Synonym Expansion" checkbox to the default value
		*/
		queryList.setDefaultSynonymFlag( syns.synonymsEnabled );
		
		/*
		* Set the "Number of Hits" select element to the default value
		*/
		queryList.setNumberHits( printProps.numHits_Default );
		
		/*
		* Read and decode POST or GET query elements from queryString and set the
		* query list items appropriately.
		*/
		if (request.queryParams != null)
		{
			queryList.decode( request.queryParams );
		}
		
		// True means the security check has already answered the request. The search is skipped
		// and 1 is returned.
		if(Security.validateRequest(request, response, securityProps))
		{
			// The request was answered by the security check
			response.setResponseType('P');
			return result;
		}
		
		// Add the WebSearchUser to the QueryList if there is one
		queryList.setWebSearchUser(request.getWebSearchUser());
		
		/*
		Make sure user doesn't request more than the configured maximum.
		*/
		if ( queryList.getNumberHits() > printProps.numHits_Max )
		{
			queryList.setNumberHits( printProps.numHits_Max );
		}
		
		if ( queryList.getNumberHits() > printProps.lastHitNum_Max )
		{
			queryList.setNumberHits( printProps.lastHitNum_Max );
		}
		
		// Moves the start so the last returned hit is no higher than lastHitNum_Max. With
		// lastHitNum_Max 500 and 50 hits, any start above 451 becomes 451, giving hits 451 to 500.
		if ( queryList.getStartHitNumber() > ( printProps.lastHitNum_Max - queryList.getNumberHits() + 1) )
		{
			queryList.setStartHitNumber( printProps.lastHitNum_Max - queryList.getNumberHits() + 1);
		}
		
		if(request.site.debugWriter != null)
		{
			request.site.writeErrorMessage(serviceName + ": doGet()");
			request.site.writeErrorMessage("  Search Site: " + request.site.siteName);
			if(queryList == null)
			{
				request.site.writeErrorMessage("\n  QueryList = null");
			}
			else
			{
				request.site.writeErrorMessage(queryList.toString());
			}
		}
		
		if(debugWriter != null)
		{
			debugWriter.writeMessage(serviceName + ": doGet()");
			debugWriter.writeMessage("  Search Site: " + request.site.siteName);
			if(queryList == null)
			{
				debugWriter.writeMessage("\n  QueryList = null");
			}
			else
			{
				debugWriter.writeMessage(queryList.toString());
			}
		}
		
		/*
		* This is the endpoint specific logic
		*/
		String tmpltTheme = queryList.getTemplateTheme();
		TemplateParser parser = null;
		
		try
		{
			out = response.getWriter();
			
			queryList.setHost( request.getHostURL() );
			
			// Cancel is matched ignoring case and is checked before any search runs, so cancelling
			// costs no query.
			if ( queryList.getUserResponse().equalsIgnoreCase("Cancel") )
			{
				// user has not chosen "Proceed" so send the cancel message back
				int[] okindx =
				{
					-3
				};
				String okurls[] =
				{
					""
				};
				try
				{
					response.setResponseType('F');
					parser = printProps.
						getTemplateParser(tmpltTheme, printProps.def_ResponseMessageTemplate,
						'F',
						request.queryLanguages);
					if (parser != null)
					{
						renderer = new ResponseMessageAsHTML(request,
							new ResponseMessage( I18N_ServerMessages.i18n.getString("150", request.getBestMessagesLocale()),
							okindx, okurls ), parser, out);
					}
				}
				catch (Exception e) {}
			}
			else
			{
				// Compared by reference against the shared default, so only the untouched default
				// list is replaced.
				if (queryList.getReturnFields() == QueryList.DEFAULT_RETURN_FIELDS)
				{
					queryList.setReturnFields(
						new String[]
					{
						"url",
						"filelength",
						"title",
						"document_number",
						"encoding"
					} );
				}
				else
				{
					// The size check reads url and filelength, so these fields are added to any
					// caller-chosen list. Failures from adding them are ignored.
					try
					{
						queryList.addReturnField("url");
						queryList.addReturnField("filelength");
						queryList.addReturnField("encoding");
					}
					catch (Throwable t) {}
				}
				
				// With no query items, no renderer is created and the request ends in the
				// not-found reply.
				if (queryList.getNumQueryItems() > 0)
				{
					// When printing is unavailable, the problem is logged to the console and a
					// SearchException is thrown. The shared handler then shows it to the user.
					if (!printServletProps.printAvailable)
					{
						Object[] args =
						{
							serviceName,
							new Date()
						};
						ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1370", args, null));
						throw new SearchException(
							I18N_ServerMessages.i18n.getString("0","1370", request.getBestMessagesLocale()) );
					}
					
					/*
					* Before running the query, verify the requested access to any
					* restricted collection.  If access is denied, an error
					* ResultList is used instead.
					*/
					if ( !(collProps.verifyCollections(queryList.getCollections(), true) ) )
					{
						ErrorMessage em = new ErrorMessage(
							I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
							I18N_ServerMessages.i18n.getString("87", request.getBestMessagesLocale()) );
						objResult = new ResultList(em);
					}
					else
					{
						/*
						* Run the query here, which returns the ResultList Object, and
						* assign it to the 'objResult' Object.
						*/
						objResult = printServletProps.print.doSearch(queryList, request);
					}
					
					response.setResultList( objResult );
					
					if(request.site.debugWriter != null)
					{
						if(objResult == null)
						{
							request.site.writeErrorMessage("\nResultList = null");
						}
						else
						{
							request.site.writeErrorMessage(objResult.toString());
						}
					}
					
					if(debugWriter != null)
					{
						if(objResult == null)
						{
							debugWriter.writeMessage("\nResultList = null");
						}
						else
						{
							debugWriter.writeMessage(objResult.toString());
						}
					}
					
					// A null result is turned into a SearchException so the shared error handler
					// renders it.
					if (objResult == null)
					{
						throw new SearchException( "ResultList = null" );
					}
					else if ( objResult.isError() )
					{
						/*
						* If this is an ErrorMessage, get this template,
						* substitute any values, and present it to the requestor
						*/
						parser = printProps.
							getTemplateParser(tmpltTheme, printProps.def_ErrorMessageTemplate,
							'E',
							request.queryLanguages);
						if (parser != null)
						{
							renderer = new ErrorMessageAsHTML(request,
								objResult.getError(), parser, out);
							((ErrorMessageAsHTML)renderer).addErrorMessageObject(
								new ErrorMessage(
									I18N_ServerMessages.i18n.getString("50", request.getBestMessagesLocale()),
									request.queryString ) );
						}
					}
					else if (objResult.getNumHits() < 1)
					{
						result = 0;
						/*
						* If no results were found, get this template,
						* substitute any values, and present it to the requestor
						*/
						response.setResponseType('-');
						parser = printProps
							.getTemplateParser(tmpltTheme, printProps.def_NoPrintResultsTemplate,
							'N',
							request.queryLanguages);
						if (parser != null)
						{
							renderer = new PrintResultAsHTML(request,
								tocResultList, objResult, parser, out);
						}
					}
					else
					{
						// The hit count is returned even when a confirmation page is shown instead
						// of the results.
						result = objResult.getNumHits();
						
						/*
						* If the print file size is > threshold, send a confirmation screen if this is not 'Yes'
						*/
						long printSize = calculatePrintSize(objResult);
						boolean doPrint = true;
						// A non-empty response other than Yes, OK or Continue (ignoring case)
						// leaves doPrint false and no renderer. That request ends in the not-found
						// reply at the bottom.
						if (queryList.getUserResponse().length() > 0 && printSize <= printProps.iPrintMax)
						{
							/* user has chosen "Proceed" to print, so check for yes, continue, OK */
							if (!queryList.getUserResponse().equalsIgnoreCase("Yes")
								&& !queryList.getUserResponse().equalsIgnoreCase("OK")
								&& !queryList.getUserResponse().equalsIgnoreCase("Continue"))
							{
								doPrint = false;
							}
						}
						else
						{
							// The warning check runs only on the first request, when the user
							// response is empty. The Continue link below carries a non-empty
							// response, so following it skips the warning but not the maximum.
							
							// Above iPrintMax, printing is refused outright. The page offers only
							// a cancel action, and the response is reset to empty so nothing can
							// resubmit past the limit.
							if (printSize > printProps.iPrintMax)
							{
								doPrint = false;
								try
								{
									queryList.setUserResponse("");
									
									int[] okindx =
									{
										-3
									};
									String okurls[] =
									{
										"javascript:cancelResponse()"
									};
									response.setResponseType('F');
									parser = printProps
										.getTemplateParser(tmpltTheme, printProps.def_ResponseMessageTemplate,
										'F',
										request.queryLanguages);
									if (parser != null)
									{
										Object[] args =
										{
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(printSize/1024),
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(objResult.getNumHits()),
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(printProps.iPrintMax/1024)
										};
										renderer = new ResponseMessageAsHTML(request,
											new ResponseMessage(
												I18N_ServerMessages.i18n.getString("170", request.getBestMessagesLocale()),
												I18N_ServerMessages.i18n.getString("180", args, request.getBestMessagesLocale()),
												okindx, okurls), parser, out);
									}
								}
								catch (Exception e) {}
							}
							else if (printSize > printProps.iPrintWarning)
							{
								doPrint = false;
								
								try
								{
									queryList.setUserResponse("Continue");	// user has chosen "Proceed" to print, so be sure to set the response
									
									int[] okindx =
									{
										-5,
										-4
									};
									String okurls[] =
									{
										request.getServletURL() + "?" + queryList.encode(),
										""
									};
									response.setResponseType('F');
									parser = printProps
										.getTemplateParser(tmpltTheme, printProps.def_ResponseMessageTemplate,
										'F',
										request.queryLanguages);
									if (parser != null)
									{
										Object[] args =
										{
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(printSize/1024),
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(objResult.getNumHits()),
											NumberFormat.getInstance(request.getBestMessagesLocale())
												.format(printProps.iPrintWarning/1024)
										};
										renderer = new ResponseMessageAsHTML(request,
											new ResponseMessage(
												I18N_ServerMessages.i18n.getString("190", request.getBestMessagesLocale()),
												I18N_ServerMessages.i18n.getString("200", args, request.getBestMessagesLocale()),
												okindx, okurls), parser, out);
									}
								}
								catch (Exception e) {}
							}
						}
						
						if ( doPrint )
						{
							/*
							* Sort the result set, get the requested template,
							* substitute any values, and present it to the requestor
							*/
							template = queryList.getTemplate();
							
							Sorter sorter = new Sorter();
							if (sorter != null)
							{
								try
								{
									// Sort keys given in the request take precedence. Otherwise
									// results are ordered by document_number.
									Vector v = queryList.getSortKeys();
									if (v != null && v.size() > 0)
									{
										sorter.sort(objResult,
											request.getBestMessagesLocale(), v);
									}
									else
									{
										// sort by the delivered field document_number
										sorter.sort(objResult,
											request.getBestMessagesLocale(),
											(Vector)prodSortKeys.clone());
									}
								}
								catch (IllegalArgumentException e) {}
								catch (Throwable t)
								{
									Object[] args =
									{
										serviceName,
										new Date(),
										t.toString()
									};
									request.site.writeErrorMessage(
										I18N_ServerConsoleMessages.i18n.getString("1600", args, null));
								}
							}
							
							// The table of contents is built from a second search for the product
							// titles of the printed documents. It stays null when that query has
							// no items.
							QueryList tocQueryList = getTOCProductsQuery(queryList, objResult);
							
							if (tocQueryList != null &&
								tocQueryList.getQueryItemsVector() != null &&
								tocQueryList.getQueryItemsVector().size() > 0)
							{
								/*
								* Run the query here, which returns the ResultList Object, and
								* assign it to the 'tocResultList' Object.
								*/
								tocResultList = printServletProps.print.doSearch(tocQueryList, request);
							}
							
							if (template == null || template.length() == 0)
							{
								/*
								* If no template was given, get the default template,
								* substitute any values, and present it to the requestor
								*/
								parser = printProps
									.getTemplateParser(tmpltTheme, printProps.def_PrintResultsTemplate,
									'P',
									request.queryLanguages);
								if (parser != null)
								{
									renderer = new PrintResultAsHTML(request,
										tocResultList, objResult, parser, out);
								}
							}
							else
							{
								/*
								* If this is a result template, get this template,
								* substitute any values, and present it to the requestor
								*/
								parser = printProps
									.getTemplateParser(tmpltTheme, template,
									'P',
									request.queryLanguages);
								if (parser != null)
								{
									renderer = new PrintResultAsHTML(request,
										tocResultList, objResult, parser, out);
								}
								else
								{
									parser = printProps.
										getTemplateParser(tmpltTheme, printProps.def_ErrorMessageTemplate,
										'E',
										request.queryLanguages);
									if (parser != null)
									{
										Object[] args =
										{
											"1420",
											template
										};
										renderer = new ErrorMessageAsHTML(request,
											new ErrorMessage(
												I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()),
												I18N_ServerMessages.i18n.getString("210", args, request.getBestMessagesLocale()) ), parser, out);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			parser = printProps
				.getTemplateParser(tmpltTheme, printProps.def_ErrorMessageTemplate,
				'E',
				request.queryLanguages);
			if (parser != null)
			{
				Object[] args =
				{
					request.queryString,
					e.getLocalizedMessage()
				};
				renderer = new ErrorMessageAsHTML(request,
					new ErrorMessage(
						I18N_ServerMessages.i18n.getString("140", request.getBestMessagesLocale()),
						I18N_ServerMessages.i18n.getString("160", args, request.getBestMessagesLocale()) ), parser, out);
				
				Object[] args2 =
				{
					serviceName,
					new Date(),
					request.queryString,
					e.getLocalizedMessage()
				};
				ErrorConsoleMessages.writeMessage(
					I18N_ServerConsoleMessages.i18n.getString("1520", args2, null));
			}
		}
		catch (SearchException e)
		{
			parser = printProps
				.getTemplateParser(tmpltTheme, printProps.def_ErrorMessageTemplate,
				'E',
				request.queryLanguages);
			if (parser != null)
			{
				Object[] args =
				{
					request.queryString,
					e.getLocalizedMessage()
				};
				renderer = new ErrorMessageAsHTML(request,
					new ErrorMessage(
						I18N_ServerMessages.i18n.getString("140", request.getBestMessagesLocale()),
						I18N_ServerMessages.i18n.getString("160", args, request.getBestMessagesLocale()) ), parser, out);
				
				Object[] args2 =
				{
					serviceName,
					new Date(),
					request.queryString,
					e.getLocalizedMessage()
				};
				ErrorConsoleMessages.writeMessage(
					I18N_ServerConsoleMessages.i18n.getString("1520", args2, null));
			}
		}
		catch (Throwable t)
		{
			parser = printProps
				.getTemplateParser(tmpltTheme, printProps.def_ErrorMessageTemplate,
				'E',
				request.queryLanguages);
			if (parser != null)
			{
				Object[] args =
				{
					request.queryString,
					t.getLocalizedMessage()
				};
				renderer = new ErrorMessageAsHTML(request,
					new ErrorMessage(
						I18N_ServerMessages.i18n.getString("140", request.getBestMessagesLocale()),
						I18N_ServerMessages.i18n.getString("160", args, request.getBestMessagesLocale()) ), parser, out);
						
				Object[] args2 =
				{
					serviceName,
					new Date(),
					request.queryString,
					t.getLocalizedMessage()
				};
				ErrorConsoleMessages.writeMessage(
					I18N_ServerConsoleMessages.i18n.getString("1520", args2, null));
			}
		}
		
		/*
		* If the renderer was not initialized, then this request
		* was invalid and/or not handled properly above, and it
		* did not provide a template (for some reason).
		*/
		if (renderer != null)
		{
			if (!(renderer instanceof PrintResultAsHTML))
			{
				if (renderer instanceof ErrorMessageAsHTML)
				{
					result = -1;
				}
			}
			
			// Determine the MIME type for this servlet's responses
			if (fileFormats != null)
			{
				response.setContentType(fileFormats.getMimeTypeFromName(renderer.getTemplateFilename()));
			}
			response.setTemplateName(renderer.getTemplateOriginalFilename());
			response.setTemplateType(renderer.getTemplateType());
			
			// Set the rendering output encoding and render the response
			renderer.setOutputEncoding(response.outputEncoding);
			renderer.setQueryList(queryList);
			renderer.RenderAsHTML();
		}
		else
		{
			// Every path that produced no renderer ends here with 404 and the template name, even
			// though the status was set to 200 earlier.
			result = -1;
			HttpServletResponse httpServletResponse = response.httpResponse;
			response.sendRawError(HttpServletResponse.SC_NOT_FOUND,
				I18N_ServerMessages.i18n.getString("220", template, request.getBestMessagesLocale()), null);
		}
		out.flush();
		return result;
	}
	
	/**
	* Get a QueryList object for the Table of Contents links in this
	* print viewer response object.
	*
	* @param queryList the search parameters used to retrieve
	* the original result set from a previous search
	* @param origResults the list of the original resulting ResultItem
	* objects
	* @returns A QueryList object that can be used to search
	* for all of the product titles of the origResults.
	*/
	protected QueryList getTOCProductsQuery(QueryList queryList,
		ResultList origResults)
	{
		QueryList tocQuery = null;
		if ((origResults != null) &&
			(!origResults.isError()) &&
			origResults.getNumHits() > 0 )
		{
			String[] delivFields =
			{
				"title",
				"document_number"
			};
			Enumeration resultItems = origResults.elements();
			QueryItem tocQueryItem = null;
			ResultItem ofield = null;
			DocumentID did = null;
			DocumentID oprodID = null;
			Vector seenProdIDs = null;
			
			try
			{
				// Cloning keeps the caller's query settings, while the return fields and query
				// items are replaced below. The caller's list is not changed.
				tocQuery = (QueryList)queryList.clone();
			}
			catch (CloneNotSupportedException cnse)
			{
				tocQuery = new QueryList();
			}
			
			if (tocQuery != null)
			{
				tocQuery.setReturnFields( delivFields );
				tocQuery.clearQueries();
				
				tocQueryItem = tocQuery.addQuery("", null);
				if (tocQueryItem != null)
				{
					tocQueryItem.setType(1);
					
					while(resultItems.hasMoreElements())
					{
						try
						{
							ofield = (ResultItem)(resultItems.nextElement());
							if (ofield != null)
							{
								did = (DocumentID)(ofield.getFieldValue("document_number"));
								if (did != null)
								{
									if (seenProdIDs == null)
									{
										seenProdIDs = new Vector(10);
										if (seenProdIDs == null)
										{
											break;
										}
									}

									oprodID = did.getProductID();
									// Duplicates are found with Vector.contains, which compares by
									// equals. Only the first item of each product adds its ID.
									if (oprodID != null && seenProdIDs != null && !seenProdIDs.contains(oprodID))
									{
										seenProdIDs.addElement(oprodID);
										tocQueryItem.addDocumentID(oprodID.getDocumentID());
									}
								}
							}
						}
						catch (Throwable t)
						{
							did = null;
						}
					}
					
					if (tocQueryItem.getDocumentIDs() == null)
					{
						tocQuery = null;
					}
				}
			}
		}
		return tocQuery;
	}
	
	/**
	* Get the cumulative size of the printable documents returned in the search
	*
	* @param resultList the List of the original resulting ResultItem objects
	* @returns A long representing the size of the file(s)
	*/
	protected long calculatePrintSize(ResultList resultList)
	{
		long printSize = 0;
		Enumeration resultItems = resultList.elements();
		ResultItem ofield = null;
		int fLen = 0;
		Object tempObj = null;
		String type = null;
		
		while(resultItems.hasMoreElements())
		{
			ofield = (ResultItem)(resultItems.nextElement());
			
			tempObj = ofield.getFieldValue("url");
			if (tempObj != null)
			{
				type = (String)tempObj;
				// Only files whose URL ends in .htm, .html, .txt or .ihtml count toward the print
				// size, and the suffix is compared case-sensitively. Items without a URL are not
				// skipped, so their filelength is still added.
				int dot = type.lastIndexOf('.');
				String suffix = (dot < 0) ? "" : type.substring(dot);
				if (!suffix.equals(".htm") && !suffix.equals(".html")
					&& !suffix.equals(".txt") && !suffix.equals(".ihtml"))
				{
					continue;
				}
			}
			
			tempObj = ofield.getFieldValue("filelength");
			if (tempObj != null)
			{
				// The filelength field must hold an Integer. Sizes are summed into a long so that
				// many large files cannot overflow the total.
				fLen = ((Integer)tempObj).intValue();
				printSize += fLen;
			}
		}
		
		return printSize;
	}
}
