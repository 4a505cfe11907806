/*
 * A File subclass that hashes a file with MD5, unpacks archives, extracts single zip entries,
 * copies the file and splits a dotted file name into vendor, pack name and version. `.zip` and
 * `.pack` archives go through a lazily built ZipFileManager that is shared with deflateEntry, and
 * `.tar.bz2` archives go through Untar. Progress is reported by firing events on the
 * PropertyChangeSupport the caller passes in, which is held in progressBarSignal. Each of
 * computeMD5, unzip and copy replaces that field, so propertyChange forwards zip progress to
 * whichever caller set it last.
 */
package com.st.microxplorer.plugins.updater.util;

import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.gui.GuiConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.log4j.Logger;

/** Extended File Class with ZIP/TAR extraction functionalities added **/
public class FileExtend extends File implements GuiConstants, EngineConstants, PropertyChangeListener
{
	private static final long	serialVersionUID	= 1L;

	private static final int	COMPRESSION_RATE	= 5;
	/**
	 * Sent as the old value of every progress-dialog event this class fires.
	 */
	private static final Integer PROGRESS_BAR_NUMBER = 0;

	/** Log4J logger management **/
	static final Logger log = Logger.getLogger(FileExtend.class.getName());

	/**
	 * Cached hex digest; it stays empty when the file is missing or hashing fails.
	 */
	private String fileMD5 = "";
	private boolean md5Computed = false;

	/**
	 * Null means no progress events are fired; computeMD5, unzip and copy each overwrite it at
	 * entry.
	 */
	PropertyChangeSupport progressBarSignal = null;
	/**
	 * Built on first use by unzip or deflateEntry from the absolute path, then reused by both.
	 */
	private ZipFileManager zipFileManager = null;
	/** Relays the unzip progress events back to this object */
	private PropertyChangeSupport notifySignal =
			new PropertyChangeSupport(this);

	public FileExtend( String fileName) {
		super(fileName);
		// ZipFileManager fires its progress on notifySignal, so this registration routes those
		// events into propertyChange, which forwards them to progressBarSignal.
		notifySignal.addPropertyChangeListener(this);
	}

	/**
	 * Hashes only on the first call and without progress events; later calls return the cached
	 * string.
	 */
	public String getMD5() {
		if (md5Computed == false)
			computeMD5(null);
		return fileMD5;
	}
	/** Compute the MD5 hash of the file */
	private boolean computeMD5(PropertyChangeSupport progressBarToNotify)
	{
		byte[] byteBuffer = new byte [1024 * 512];
		boolean retStatus = false;
		int count = 0;
		int percent = 0;
		int previousPercent = 0;
		float totalCount = 0;

		progressBarSignal = progressBarToNotify;
		fileMD5 = "";
		// Set before reading, so a failed or missing-file computation is not retried by getMD5 and
		// returns an empty string.
		md5Computed = true;

		if (progressBarSignal != null)
			progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(percent));

		if (this.exists()) {
			try (BufferedInputStream bufferRead = new BufferedInputStream(new FileInputStream(this)))
			{
				MessageDigest messageMD5 = MessageDigest.getInstance("MD5");
				// For a 1,048,576-byte file, the first 524,288-byte read gives 50 percent. An
				// empty file returns -1 on the first read, so the division never runs.
				float totalSize = Float.valueOf(this.length());
				do {
					count = bufferRead.read(byteBuffer);
					if (count != -1) {
						messageMD5.update(byteBuffer, 0, count);
						if (progressBarSignal != null) {
							totalCount += count;
							percent = (int) ( (totalCount * 100) / totalSize );
							// Fires only when the integer percent changes, which limits events to
							// about one per percent.
							if (percent != previousPercent) {
								progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(percent));
								previousPercent = percent;
							}
						}
					}
				} while (count != -1);
				retStatus = true;
				byte[] byteHashCode = messageMD5.digest();
				for ( count = 0; count < byteHashCode.length; count++) {
					// toHexString sign-extends negative bytes, so -1 gives "ffffffff" and the last
					// two characters "ff" are kept, while 10 gives "a" and is padded to "0a".
					String hexaCode = Integer.toHexString(byteHashCode[count]);
					if (hexaCode.length() == 1)
						fileMD5 += "0" + hexaCode;
					else
						fileMD5 += hexaCode.substring(hexaCode.length() - 2);
				}
			}
			catch(NoSuchAlgorithmException clException) { log.error("MD5 Calculation is not possible."); }
			catch(Exception clException) { log.error("Error during verification of File " + this.getAbsolutePath() + ".");	}
		}

		// Reached even when the file is missing or hashing failed, so a listener always ends at
		// 100.
		if (progressBarSignal != null)
			progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(100));

		return retStatus;
	}

	/** Unzip the contained files in the given path name. */
	public boolean unzip(String outputPathName, PropertyChangeSupport progressBarToNotify)
	{
		String errorSentence = "";
		// The initial progress value; it is also sent again as the final value when an error is
		// reported.
		Integer percent = 1;
		boolean retStatus = false;
		this.progressBarSignal = progressBarToNotify;

		long dateStart = new Date().getTime();

		retStatus = this.exists();
		if(retStatus)
		{
			String sentence = "Unzip File : " + this.getName();
			log.info(sentence);

			if (progressBarSignal != null) {
				progressBarSignal.firePropertyChange(ProgressDialog_setText, PROGRESS_BAR_NUMBER, sentence);
				progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
			}

			File destFolder = new File(outputPathName);
			// The result of mkdirs is not checked; a folder that cannot be created surfaces later
			// as an extraction error.
			if(!destFolder.exists()) destFolder.mkdirs();

			if (this.getName().endsWith(".zip") || this.getName().endsWith(".pack"))
			{
				log.info("Standard Zip Deflate");
				if (zipFileManager == null)
					zipFileManager = new ZipFileManager(this.getAbsolutePath());
				try {
					// Passing notifySignal rather than progressBarSignal lets ZipFileManager's
					// read-progress events be translated in propertyChange. A non-zero return code
					// is treated as failure.
					if (zipFileManager.deflateZip(outputPathName, notifySignal) != 0) {
						retStatus = false;
						errorSentence = "Error during file unzip";
					}
				}
				catch (Exception exception) {
					// retStatus is left unchanged here; the non-empty errorSentence makes the
					// check below set it to false.
					errorSentence = (exception.getMessage() != null) ? exception.getMessage() : exception.toString();
				}
				if (progressBarSignal != null && errorSentence.isEmpty()) {
					progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(100));
				}
			}
			else if (this.getName().endsWith(".tar.bz2")) {
				if (progressBarSignal != null) {
					// Untar is given no listener, so the bar is switched to indeterminate until
					// completion.
					progressBarSignal.firePropertyChange(ProgressDialog_setIndeterminate, PROGRESS_BAR_NUMBER, true);
				}
				log.info("Tar/BZip2 Deflate");
				Untar clUntar = new Untar(this.getAbsolutePath(),new File(outputPathName));
				try {
					clUntar.untar();
				} catch (Exception exception) {
					errorSentence = (exception.getMessage() != null) ? exception.getMessage() : exception.toString();
				}
		        if (progressBarSignal != null)
		    		progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(100));
			}
			else
			{
				errorSentence = "File " + this.getAbsolutePath() + " is not a supported compressed file";
			}
		}
		else
			errorSentence = "ZipFile " + this.getAbsolutePath() + " does not exist";

		// Any error text, from a missing file, an unsupported extension, a failure code or an
		// exception, forces false and is reported as error text with the progress reset to 1.
		if (!errorSentence.isEmpty())
		{
			retStatus = false;
			if (progressBarSignal != null) {
				progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, PROGRESS_BAR_NUMBER, errorSentence);
				progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
			}
			log.error(errorSentence);
		}
		long dateStop = new Date().getTime();
		log.debug("Unzip file exec time : "+(dateStop-dateStart)+" ms.");
		return retStatus;
	}

	/**
	 * Extracts one named entry from the zip into the destination folder, which defaults to this
	 * file's parent when the name is null or empty. Returns the extracted file, or null when the
	 * folder is invalid, the entry is missing, or extraction fails.
	 */
	public File deflateEntry(String fileNameToExtract, String destinationDirName) {

		File deflatedFile = null;
		File destinationDir;

		if (destinationDirName == null || destinationDirName.isEmpty())
			destinationDir = this.getParentFile();
		else
			destinationDir = new File(destinationDirName);
		if ( destinationDir == null || ( destinationDir.exists() == false) || ( destinationDir.isDirectory() == false )) {
			return null;
		}
		if (zipFileManager == null) {
			zipFileManager = new ZipFileManager(this.getAbsolutePath());
		}
		try {
			// From the cases handled: 0 means extracted, 1 means the entry was not found and 2
			// means an extraction error. No progress support is passed.
			switch (zipFileManager.deflateEntry(destinationDir.getPath(), fileNameToExtract, null)) {
			case 0 :
				// Check if the extracted file exists
				File checkExtratedFile = new File(fileNameToExtract);
				// Only the last name component is checked, so an entry "docs/a.txt" is looked for
				// as destinationDir/a.txt.
				checkExtratedFile = new File (destinationDir, checkExtratedFile.getName());
				if ((checkExtratedFile != null) && checkExtratedFile.exists() && (checkExtratedFile.isFile())) {
					deflatedFile = checkExtratedFile;
				}
				else {
					log.error("File entry not found");
				}
				break;

			case 1 :
				log.error("File entry not found");
				break;

			case 2 :
				log.error("Error while unzip file entry");
				break;
			}
		}
		catch (Exception exception) {
			log.error("Error while unzip file entry :"+exception.getMessage());
		}
		return deflatedFile;
	}

	/** Process the events sent by ZipFileManager */
	@Override
	public void propertyChange(PropertyChangeEvent event) {

		switch (event.getPropertyName()) {

		case "Unzip_ReadProgress" :
			// ZipFileManager carries the percent in the event's old value; values that are not
			// Integer are ignored.
			if (event.getOldValue() instanceof Integer) {
				int number = ((Integer) event.getOldValue()).intValue();
				if (progressBarSignal != null)
					progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, Integer.valueOf(number));
			}
			break;

		default :
			break;
		}
	}

	/** Copy a file in the given zone */
	public boolean copy(String copyFilePathName, PropertyChangeSupport progressBarToNotify) {
		// Copies this file to the given path, replacing any existing file there, and returns true
		// only when the whole content was written.
		FileInputStream sourceStream = null;
		FileOutputStream targetStream = null;
		int size;
		boolean retStatus;
		Integer percent = 0;
		float totalCount = 0;

		progressBarSignal = progressBarToNotify;

		retStatus = this.exists();
		if (retStatus) {
			float totalSize = this.length();
			if (progressBarSignal != null) {
				progressBarSignal.firePropertyChange(ProgressDialog_setText, PROGRESS_BAR_NUMBER, "Copy "+this.getName());
				progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
			}

			try {
				File targetFile = new File(copyFilePathName);
				if (targetFile.exists()) {
					// An existing target is deleted first; if deletion fails, no copy is
					// attempted.
					retStatus = targetFile.delete();
				}
				else {
					// A bare file name has its folder in the working directory.
					File targetFolder = targetFile.getAbsoluteFile().getParentFile();
					if (targetFolder.exists() == false)
						retStatus = targetFolder.mkdirs();
				}
				if (retStatus) {
					// A target that still exists makes createNewFile return false, which stops the
					// copy.
					retStatus = targetFile.createNewFile();
				}
				if (retStatus) {
					// Reset so that only completing the read loop without an exception yields
					// true.
					retStatus = false;
					sourceStream = new FileInputStream(this);
					targetStream = new FileOutputStream(targetFile);
					byte[] buffer = new byte[1024 * 512];

					while ((size = sourceStream.read(buffer)) != -1) {
						targetStream.write(buffer, 0, size);
						if (progressBarSignal != null) {
							totalCount += size;
							percent = (int) ((totalCount * 100) / totalSize);
							// Unlike computeMD5, this fires on every chunk, even when the percent
							// has not changed.
							progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
						}
					}
					retStatus = true;
					targetStream.flush();
				}
			}
			catch (FileNotFoundException excep) {
				retStatus = false;
			}
			catch (IOException excep) {
				retStatus = false;
			}
			finally {
				// Runs on success and on failure, so the bar always reaches 100 once the source
				// existed.
				if ( progressBarSignal != null ) {
					percent = 100;
					progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
				}
				// A stream that was never opened is null here; the resulting exception is
				// swallowed.
				try { sourceStream.close();	} catch (Exception excep) {}
				try { targetStream.close();	} catch (Exception excep) {}
			}
		}
		else {
			retStatus = false;
			if (progressBarSignal != null) {
				percent = 0;
				progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, PROGRESS_BAR_NUMBER, "File "+this.getAbsolutePath()+" do no exist");
				progressBarSignal.firePropertyChange(ProgressDialog_setProgress, PROGRESS_BAR_NUMBER, percent);
			}
		}
		return retStatus;
	}
	/** Return the extension of the file */
	public String getFileExtension() {
		// "a.tar.bz2" gives "bz2". ".hidden" gives "" because the dot must be past index 0, and
		// "name." gives "" because at least one character must follow the dot.
		String s = this.getAbsoluteFile().getName();
		String t = "";
		int i = s.lastIndexOf('.');
		if (i > 0 &&  i <= s.length() -2 ) {
			t = s.substring(i+1);
		}
		return t;
	}
	/** Return the file specified by path without extension neither path */
	public String getFileNameWithoutExtension() {
		String filename = "";
		filename = this.getAbsoluteFile().getName();
        // "file.zip" gives "file", but a name with no dot, such as "README", gives "" rather than
        // the name itself.
        if (filename.indexOf(".") > 0) {
        	filename = filename.substring(0, filename.lastIndexOf("."));
        } else
        	filename="";
    	return filename;
	}

	/** Return the name of the Pack file */
	public String getPackName() {
		String packName = "";
		String filename = getFileNameWithoutExtension();
    	// For "Vendor.Pack.1.2.0.pack" the base name splits into [Vendor, Pack, 1, 2, 0].
    	// getPackName takes the second part, getVendor the first, and getVersion joins the rest
    	// into "1.2.0". Fewer than three parts gives "".
    	String[] value = filename.split("\\.");
    	if (value.length > 2)
    		packName = value[1];
    	return packName;
	}
	/** Return the name of the Vendor */
	public String getVendor() {
		String vendor = "";
		String filename = getFileNameWithoutExtension();
    	String[] value = filename.split("\\.");
    	if (value.length > 2)
    		vendor = value[0];
    	return vendor;
	}
	/** return the version embedded in the file specified by path */
	public String getVersion() {
		String version = "";
		String s = "";
		String filename = getFileNameWithoutExtension();
    	String[] value = filename.split("\\.");
		if (value.length > 2) {
			// Rejoins every part from the third onward with dots, adding none after the last part.
			for (int i=2; i < value.length; i++) {
				s = value[i]; 
				//if s is the last part of the filename, then do not add '.'
				if (i+1 == value.length)
					version += s;
				else
					version += s + ".";
			}
		}
		return version;
	}
}
