/*
 * Downloads the HTML directory listings of a web gallery and scrapes them with regular expressions
 * for folder links, image file names, thumbnail folders and HD photo folders. Downloads go through
 * DownloadPageTask, which is given this object. putPage caches page text by directory, and the
 * menu and query methods read only from that cache, so each page must be stored before it is
 * queried. getListOfImages fills the shared images list, which the index-based image methods then
 * read.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebGallery {

	private String baseURL = "";
	private String thumbnailPage = "";	
	private List<String> rootMenu;
	private List<String> menu;
	private List<String> images;
	/**
	 * Caches listing HTML keyed by directory; the root listing uses the key "".
	 */
	private Map<String, String> pages = new HashMap<String, String>();
	
	public WebGallery(Activity activity, String baseURL) {
		this.baseURL = baseURL;
		// Requests the root listing as soon as the object is built.
		loadWebMenu("", activity);
	}

	public void loadWebMenu(String directory, Activity activity) {
		new DownloadPageTask(this, activity).execute(baseURL, directory);
	}

	/**
	 * Joins url and directory with "/", copies the whole response into a byte buffer in 1024-byte
	 * reads, and decodes it as UTF-8. On an IOException it prints the stack trace and returns "",
	 * and the connection is disconnected in either case.
	 */
	public String getPage(String url, String directory) {
		String webPage = "";
		HttpURLConnection connection = null;
		try {
			URL webURL = new URL(url + "/" + directory);
			connection = (HttpURLConnection) webURL
					.openConnection();
			
			InputStream in = new BufferedInputStream(connection.getInputStream());

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len = in.read(buffer, 0, buffer.length);
	        while (len != -1)
	        {
	            bytes.write(buffer, 0, len);
	            len = in.read(buffer, 0, buffer.length);
	        }
	        webPage = bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return webPage;
	}
	
	public List<String> getMenu() {
		return menu;
	}
	
	public List<String> getRootMenu() {
		return rootMenu;
	}
	
	public void setRootMenu() {
		// Needs the root page to be cached already, because it reads from the map rather than the
		// network.
		rootMenu = getListOfDirs(getPage(""));
	}
	
	public void setMenu(String directory) {
		menu = getListOfDirs(getPage(directory));
	}
	
	public void putPage(String directory, String page) {
		pages.put(directory, page);
	}
	
	public String getPage(String directory) {
		return pages.get(directory);
	}
	
	public void loadPage(String directory, Activity activity) {
		new DownloadPageTask(this, activity).execute(baseURL, directory);
	}
	
	/**
	 * Each match ends after the '>' of a folder link, and the name runs to one character before
	 * the next '<'. For example, href="x">trip/</a> yields "trip", because the trailing '/' is
	 * dropped.
	 */
	private List<String> getListOfDirs(String webPage) {
		String regex = "class=\"slozka-text\"><a href=\".*?>";
		List<String> list = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(webPage);
		
		while (m.find()) {
			int start = m.end();
			int end = webPage.indexOf('<', start) - 1;
			list.add(webPage.substring(start, end));
		}
		return list;
	}
	
	public List<String> getListOfImages(String webPage) {
		// Each match is a link in a row after an [IMG] icon, and the name runs to the next '<'.
		// Each call replaces the shared images list.
		String regex = "alt=\"\\[IMG\\]\"></td><td><a href=\".*?>";
		images = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(webPage);
		
		while (m.find()) {
			int start = m.end();
			int end = webPage.indexOf('<', start);
			images.add(webPage.substring(start, end));
		}
		return images;
	}
	
	public boolean containsImages(String directory, String folder) {
		ArrayList<String> tmp = new ArrayList<String>(); 
		// Uses only the first link whose href starts with the folder name taken literally. The
		// four characters before the closing quote are checked, so href="trip/!fotogalerie.php">
		// gives ".php".
		String regex = "class=\"slozka-text\"><a href=\"" + Pattern.quote(folder) +".*?>";
		String webPage = getPage(directory);
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(webPage);
		if (m.find()) {
			int start = m.end()-2;
			tmp.add(webPage.substring(start-4, start));
		}
		return !tmp.isEmpty() && tmp.get(0).equals(".php");
	}
	
	public Drawable getImage(Activity activity, String directory, int index, int position) {
		String path = directory;
	
		// A link starting with "1920" in the cached listing switches the download to that
		// subfolder.
		if (hasHDPhoto(directory)) {
			path = directory + "/1920";
		}
		// The task is given the list position. This method itself always returns null.
		new DownloadImageTask(this, activity, position).execute(this.baseURL + "/" + path + "/" + getImageName(index));

		return null;
	
	}

	/**
	 * images stays null until getListOfImages has run.
	 */
	public int getImagesCount() {
		return images.size();
	}
	
	public String getImageName(int i) {
		return images.get(i);
	}
	
	public String getBaseURL() {
		return this.baseURL;
	}
	
	public String getImageURL(String directory, int index) {
		return getBaseURL() + "/" + directory + "/" + images.get(index);
	}
	
	public String getGalleryURL(String directory, String folder) {
		String directoryPath = "";
		String result = folder;
		if (!"".equals(directory)) {
			directoryPath = "/" + directory;
		}
		// For directory "" and folder "trip", this gives baseURL/trip, or
		// baseURL/trip/!fotogalerie.php when that link ends in .php.
		if (containsImages(directory, folder)) {
			result = folder + "/!fotogalerie.php";
		}
		return getBaseURL() + directoryPath + "/" + result;
	}
	
	public boolean hasThumbnails(String directory) {
		// Returns false when the directory's page is not cached yet.
		String webPage = getPage(directory);
		
		if (webPage != null) {
			String regex = "<a href=\"nahledy/\">nahledy/</a>";
			
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(webPage);
			
			return m.find();
		} else {
			return false;
		}
	}
	
	public void setThumbnailPage(String page) {
		this.thumbnailPage = page;
	}
	
	/**
	 * Uses the same [IMG] link pattern as getListOfImages, but reads the page stored by
	 * setThumbnailPage.
	 */
	public List<String> getListOfThumbnails() {
		String regex = "alt=\"\\[IMG\\]\"></td><td><a href=\".*?>";
		List<String> list = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(this.thumbnailPage);
		
		while (m.find()) {
			int start = m.end();
			int end = this.thumbnailPage.indexOf('<', start);
			list.add(this.thumbnailPage.substring(start, end));
		}
		return list;
	}
	
	public boolean hasHDPhoto(String directory) {
		String webPage = getPage(directory);
		
		if (webPage != null) {
			String regex = "<a href=\"1920";
			
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(webPage);
			
			return m.find();
		} else {
			return false;
		}
	}
}
