/*
 * Gives each installation a stable random UUID string. On the first call it writes the UUID to a
 * file named INSTALLATION in the app's files directory, then reads the file and caches the text in
 * a static field. The method is synchronized, so concurrent first calls create one file, and any
 * I/O error is rethrown as a RuntimeException.
 */
package kr.co.dalraria.global.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId 
{
	private static final String FILE_NAME = "INSTALLATION";
	private static String installationId = null;
	
	public static synchronized String getInstallationId(Context context)
	{
		if (installationId == null)
		{
			File installation = new File(context.getFilesDir(), FILE_NAME);
			try
			{
				if (!installation.exists())
					writeNewId(installation);
				
				installationId = readIdFile(installation);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		
		return installationId;
	}
	
	private static String readIdFile(File installation) throws IOException
	{
		RandomAccessFile file = new RandomAccessFile(installation, "r");
		// The whole file is read as the id, so any bytes written to it later become part of the
		// returned value.
		byte[] bytes = new byte[(int)file.length()];
		file.readFully(bytes);
		file.close();
		
		return new String(bytes);
	}
	
	private static void writeNewId(File installation) throws IOException
	{
		FileOutputStream out = new FileOutputStream(installation);
		// A UUID string is plain ASCII, so writing it with the default charset and reading it back
		// yields the same text.
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		
		out.close();
	}
}
