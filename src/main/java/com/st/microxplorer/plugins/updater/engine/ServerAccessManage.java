/*
 * Opens and reads HTTP(S) connections to the update server and turns every outcome into one result
 * code between 1 and 17, where 10 means success. Each connection goes through openConnection,
 * which first reapplies the ini proxy and authentication settings, then rewrites the address with
 * getServerUrl. readHttpFile streams the body to a local file, reports progress and computes the
 * MD5. It leaves errorMessage, hashPossible and lastMD5 for the caller to read after the call
 * returns, so those getters only describe the most recent call. The volatile stopRead flag lets
 * another thread cancel a download.
 */
package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

/**
 * Access to the update server over HTTP(S): proxy and authentication from the ini file, SSL
 * context, file size and download with progress, MD5 and cancel.
 * The system property updater.server, when set, replaces the server base of every address.
 */
public class ServerAccessManage implements GuiConstants, EngineConstants, UpdaterConstants
{
	static final Logger log = Logger.getLogger(ServerAccessManage.class.getName());

	// Results of readHttpFile
	private static final int ReadInvalidUrlCte = 1;
	private static final int ReadUnknownHostCte = 2;
	private static final int ReadSaveFailCte = 3;
	private static final int ReadUnauthorizedCte = 4;
	private static final int ReadForbiddenCte = 5;
	private static final int ReadUnavailableCte = 6;
	private static final int ReadHttpRefusedCte = 7;
	private static final int ReadConnectFailCte = 8;
	private static final int ReadTimeOutCte = 9;
	static final int ReadOkCte = 10;
	private static final int ReadNotFoundCte = 11;
	private static final int ReadProxyAuthCte = 12;
	private static final int ReadUnknownServiceCte = 13;
	private static final int ReadUnknownProtocolCte = 14;
	private static final int ReadHttpErrorCte = 15;
	private static final int ReadIoErrorCte = 16;
	private static final int ReadUserCancelCte = 17;

	/** Message of each readHttpFile result */
	private static final String[] ReadMessageListCte = {
		"",
		"HTTP Problem, invalid URL.",
		"Unknown host server name.",
		"Cannot save downloaded File",
		"Problem, Http access forbidden",
		"Problem, Http access forbidden",
		"Error HTTP Service temporary unavailable.",
		"Problem, Http access forbidden",
		"Error during Access to HTTP Server.\nPlease check Proxy settings under 'Help > Updater Settings > Connection Parameters'.",
		"Problem, Http timeout",
		"",
		"Problem, file not found on Server",
		"Proxy authentication required ",
		"Unknown or unsupported service.",
		"Unknown or unsupported protocol.",
		"Error during Access to HTTP Server.",
		"Problem during Download of File",
		"User Cancel Download"
	};

	private static final Integer PROGRESS_BAR_NUMBER = 0;
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private ParameterSetting iniFileInfo;
	private volatile boolean stopRead = false;
	private String errorMessage = "";
	private boolean hashPossible = false;
	private String lastMD5 = "";

	public ServerAccessManage(ParameterSetting iniFile) {
		iniFileInfo = iniFile;
	}

	/** Apply the [Proxy] settings of the ini file: type, host, port and credentials. */
	public void applyProxySettingsAndAuthentication() {
		// Both schemes get the same proxy host and port, so HTTPS downloads use the same proxy as
		// HTTP ones.
		String[] schemes = { "http", "https" };
		int type = iniFileInfo.getProperty("Proxy", "Type", Integer.valueOf(0));
		// Type 1 asks the JVM to use the system proxy, type 2 uses the ini host and port, and type
		// 0 clears both.
		System.setProperty("java.net.useSystemProxies", String.valueOf(type == 1));
		for (String scheme : schemes) {
			if (type == 2) {
				System.setProperty(scheme + ".proxyHost", iniFileInfo.getProperty("Proxy", "HttpName"));
				System.setProperty(scheme + ".proxyPort", iniFileInfo.getProperty("Proxy", "HttpPort"));
			} else {
				System.clearProperty(scheme + ".proxyHost");
				System.clearProperty(scheme + ".proxyPort");
			}
		}
		// Credentials are installed only when some proxy is in use and the Authentification flag
		// is 1.
		if (type != 0 && iniFileInfo.getProperty("Proxy", "Authentification", Integer.valueOf(0)) == 1) {
			final String user;
			final String password;
			// RememberAuth defaults to 1, so the stored user and the crypted password are used
			// unless the ini says otherwise; otherwise the values held for this session are used.
			if (iniFileInfo.getProperty("Proxy", "RememberAuth", Integer.valueOf(1)) == 1) {
				user = iniFileInfo.getProperty("Proxy", "User");
				password = iniFileInfo.getCryptedProperty("Proxy", "Password");
			} else {
				user = iniFileInfo.getSessionProperty("Proxy", "User");
				password = iniFileInfo.getSessionProperty("Proxy", "Password");
			}
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Credentials are given only to proxy challenges; a challenge from the server
					// itself gets null, so no credentials are offered to it.
					if (getRequestorType() != RequestorType.PROXY)
						return null;
					return new PasswordAuthentication(user, password.toCharArray());
				}
			});
		} else {
			// Removes any Authenticator set by an earlier call, so turning authentication off in
			// the ini takes effect on the next connection.
			Authenticator.setDefault(null);
		}
	}

	/** Install a default TLS context for the HTTPS connections. */
	public void setSSLContext() throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null arguments make the context use the default key managers, trust managers and random
		// source.
		sslContext.init(null, null, null);
		SSLContext.setDefault(sslContext);
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	/** Return the address to use: the server base is replaced by the updater.server setting if any. */
	static String getServerUrl(String urlName) {
		String serverBase = System.getProperty(ServerSettingCte, "");
		// Addresses that do not start with ServerBaseUrlCte are returned unchanged, even when the
		// setting is present.
		if (serverBase.isEmpty() || !urlName.startsWith(ServerBaseUrlCte))
			return urlName;
		// A single slash is kept between the setting and the rest of the address, whether or not
		// the setting ends with "/".
		return serverBase + (serverBase.endsWith("/") ? "" : "/") + urlName.substring(ServerBaseUrlCte.length());
	}

	/** Return the size of the file on the server, -1 when it cannot be reached. */
	public long getHttpFileSize(String urlName) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(urlName);
			// HEAD asks only for the headers, so no file body is transferred.
			connection.setRequestMethod("HEAD");
			int code = getResultCode(connection.getResponseCode());
			if (code == ReadOkCte)
				return Math.max(connection.getContentLengthLong(), 0L);
			setError(code, urlName);
		}
		catch (Exception exception) {
			setError(getResultCode(exception), urlName + " : " + exception.getMessage());
		}
		finally {
			if (connection != null)
				connection.disconnect();
		}
		return -1L;
	}

	/**
	 * Download a file with progress on bar 0 of the signal, computing its MD5.
	 * @return 10 when the file is saved, else the error (1 invalid URL, 2 unknown host, 3 cannot
	 * save, 4/5/7 refused, 6 service unavailable, 8 no connection, 9 time out, 11 file not found,
	 * 12 proxy authentication, 13 unknown service, 14 unknown protocol, 15 HTTP error,
	 * 16 read error, 17 user cancel)
	 */
	public int readHttpFile(String urlName, String localPathFileName, long size, PropertyChangeSupport progressSignal) {
		int result = ReadOkCte;
		// Lets the failure path delete only a file that this call opened, so a file already on
		// disk is not removed when the connection itself fails.
		boolean fileOpened = false;
		File localFile = new File(localPathFileName);
		HttpURLConnection connection = null;
		String detail = "";
		// These values are reset on every call, so a failed call leaves no MD5 from an earlier
		// download.
		errorMessage = "";
		hashPossible = false;
		lastMD5 = "";
		if (progressSignal != null) {
			// This is bar 0, the per-file bar; LoadUrlFilesThread uses bar 1 for the progress over
			// the whole list.
			progressSignal.firePropertyChange(ProgressDialog_setText, PROGRESS_BAR_NUMBER, Info_FileLoadOnGoing2Cte + localFile.getName());
			progressSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(0));
		}
		try {
			connection = openConnection(urlName);
			// getResponseCode opens the connection; any code other than 200 skips the body and
			// goes straight to the failure handling.
			result = getResultCode(connection.getResponseCode());
			if (result == ReadOkCte) {
				MessageDigest messageMD5 = null;
				try {
					messageMD5 = MessageDigest.getInstance("MD5");
				}
				catch (NoSuchAlgorithmException exception) {
					// Without MD5 the download still runs; hashPossible then stays false and
					// callers skip the check.
					log.error("MD5 Calculation is not possible.");
				}
				// A server that gives no length falls back to the size from the caller; with 0 as
				// well, percent stays 0 until the final 100.
				long totalSize = (connection.getContentLengthLong() > 0) ? connection.getContentLengthLong() : size;
				long totalCount = 0;
				int previousPercent = 0;
				byte[] buffer = new byte[8192];
				int count;
				// getParentFile is null for a bare file name, which is then written in the working
				// directory.
				if (localFile.getParentFile() != null)
					localFile.getParentFile().mkdirs();
				// Set before the output file is opened so that an exception from FileOutputStream
				// keeps result 3 in the catch below; once the file is open the code goes back to
				// 10, so later read errors are mapped through getResultCode instead.
				result = ReadSaveFailCte;
				try (OutputStream output = new FileOutputStream(localFile)) {
					fileOpened = true;
					result = ReadOkCte;
					try (InputStream input = connection.getInputStream()) {
						while ((count = input.read(buffer)) != -1) {
							// The flag is checked after each read returns, so a cancel takes
							// effect at the next chunk and that chunk is not written.
							if (stopRead) {
								result = ReadUserCancelCte;
								break;
							}
							output.write(buffer, 0, count);
							if (messageMD5 != null)
								messageMD5.update(buffer, 0, count);
							totalCount += count;
							// For example, 1 000 000 of 2 000 000 bytes gives 50; the
							// multiplication is done in long, so large files do not overflow.
							int percent = (totalSize > 0) ? (int) ((totalCount * 100) / totalSize) : 0;
							// Firing only on a change limits the events to about 101 per file,
							// however many chunks there are.
							if (progressSignal != null && percent != previousPercent) {
								progressSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(percent));
								previousPercent = percent;
							}
						}
					}
				}
				// A cancelled or failed download never gets a hash, so the MD5 only ever describes
				// a complete file.
				if (result == ReadOkCte && messageMD5 != null) {
					hashPossible = true;
					for (byte value : messageMD5.digest())
						lastMD5 += String.format("%02x", value);
				}
			}
		}
		catch (Exception exception) {
			// Keeps code 3 when the local file could not be created; any other exception is
			// classified by its type.
			if (result != ReadSaveFailCte)
				result = getResultCode(exception);
			detail = exception.getMessage();
		}
		finally {
			if (connection != null)
				connection.disconnect();
		}
		if (result != ReadOkCte) {
			setError(result, urlName + " : " + detail);
			// Removes the partial file so that a cancelled or broken download does not leave a
			// truncated file behind.
			if (fileOpened && localFile.isFile())
				localFile.delete();
		}
		else if (progressSignal != null)
			progressSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(100));
		return result;
	}

	/** Stop the running download; later downloads of this object stop too. */
	public void stopReadHttpFile() {
		stopRead = true;
	}

	/** Return the message of the last failure */
	public String getErrorMessage() {
		return errorMessage;
	}

	/** Return true when the MD5 of the last downloaded file was computed */
	public boolean getHashPossible() {
		return hashPossible;
	}

	/** Return the MD5 of the last downloaded file (32 lower case hex digits) */
	public String getLastMD5() {
		return lastMD5;
	}

	private HttpURLConnection openConnection(String urlName) throws IOException {
		// Called for every connection, so a change of the ini proxy settings applies to the next
		// request without a restart.
		applyProxySettingsAndAuthentication();
		URLConnection connection = new URL(getServerUrl(urlName)).openConnection();
		if (!(connection instanceof HttpURLConnection))
			throw new ProtocolException("Not an HTTP address : " + urlName);
		// The timeouts are 15 s to connect and 30 s without data while reading; expiry gives code
		// 9.
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		return (HttpURLConnection) connection;
	}

	private void setError(int result, String detail) {
		// result always comes from one of the getResultCode methods, so it is between 1 and 17 and
		// indexes the message table.
		errorMessage = ReadMessageListCte[result];
		log.error(errorMessage + " (" + detail + ")");
	}

	private static int getResultCode(int httpCode) {
		switch (httpCode) {
		case HttpURLConnection.HTTP_OK:
			return ReadOkCte;
		case HttpURLConnection.HTTP_NOT_FOUND:
		case HttpURLConnection.HTTP_GONE:
			return ReadNotFoundCte;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			return ReadUnauthorizedCte;
		case HttpURLConnection.HTTP_FORBIDDEN:
			return ReadForbiddenCte;
		case HttpURLConnection.HTTP_PROXY_AUTH:
			return ReadProxyAuthCte;
		case HttpURLConnection.HTTP_UNAVAILABLE:
			return ReadUnavailableCte;
		case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
		case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
			return ReadTimeOutCte;
		default:
			// Other 4xx codes give 7, and every other code gives 15; for example 429 gives 7,
			// while 500 and 302 give 15.
			return (httpCode >= 400 && httpCode < 500) ? ReadHttpRefusedCte : ReadHttpErrorCte;
		}
	}

	private static int getResultCode(Exception exception) {
		if (exception instanceof MalformedURLException)
			return ReadInvalidUrlCte;
		if (exception instanceof UnknownHostException)
			return ReadUnknownHostCte;
		if (exception instanceof SocketTimeoutException)
			return ReadTimeOutCte;
		if (exception instanceof ConnectException || exception instanceof NoRouteToHostException)
			return ReadConnectFailCte;
		if (exception instanceof UnknownServiceException)
			return ReadUnknownServiceCte;
		if (exception instanceof ProtocolException)
			return ReadUnknownProtocolCte;
		// Any other exception, such as a connection reset during the read, falls back to code 16.
		return ReadIoErrorCte;
	}
}
