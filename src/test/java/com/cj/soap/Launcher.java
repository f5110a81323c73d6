package com.cj.soap;

import java.io.File;

import org.apache.catalina.startup.Tomcat;

/**
 * Starts embedded Tomcat with a folder of JSP pages as the root web application. The tests start
 * it on any free port; main starts the example on port 8080.
 */
public class Launcher
{
	/**
	 * Starts Tomcat on port (0 for any free one) with pages as the root web application. Tomcat's
	 * work files are kept under target/tomcat.
	 *
	 * @return the running Tomcat
	 */
	public static Tomcat start(int port, File pages) throws Exception
	{
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		// Port 0 lets the system choose a free port; the connector's getLocalPort gives the port
		// it chose.
		tomcat.setPort(port);
		// Creates the connector. Without it, Tomcat listens on no port.
		tomcat.getConnector();
		// Under exec:java the web application finds the JSP servlet only through this class loader.
		tomcat.getServer().setParentClassLoader(Launcher.class.getClassLoader());
		tomcat.addWebapp("", pages.getAbsolutePath());
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception
	{
		// Blocks until the server is shut down.
		start(8080, new File("example")).getServer().await();
	}
}
