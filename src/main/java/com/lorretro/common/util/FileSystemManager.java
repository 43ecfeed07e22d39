/*
 * Static helpers for local files and path strings: existence checks, directory and empty-file
 * creation, path normalising and splitting, recursive file listing, saving a DataHandler's
 * content, and deletion. newFile relies on fileExisted and makeDir to create a missing parent
 * directory before the file itself. getRelativePath runs both of its arguments through processPath
 * before comparing them. No state is shared, and most methods report failure by returning false or
 * an empty value.
 */
package com.lorretro.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.activation.DataHandler;

import sun.io.ByteToCharConverter;

/**
 * 文件系统操作工具 
 */
public class FileSystemManager {
	
	public static boolean fileExisted(String strFullPath){
		if(strFullPath == null) return false;
		
		File file = new File(strFullPath);
		return file.exists();
	}
	
	public static boolean makeDir(String strFullPath){
		if(strFullPath == null) return false;
		
		File file = new File(strFullPath);
		// mkdirs also creates missing parents, and it returns false when the directory already
		// exists or cannot be made.
		return file.mkdirs();
	}
	
	public static boolean newFile(String strFullPath){
		
		if(strFullPath == null) return false;
		
		// 取得文件分隔
		String strDelim = "";
		
		// The delimiter is taken from the path text, and backslash wins when both kinds appear. A
		// path with neither delimiter is rejected.
		if(strFullPath.indexOf("\\") != -1)
		{
			strDelim = "\\";
		}
		else if(strFullPath.indexOf("/") != -1)
		{
			strDelim = "/";
		}
		else
		{
			return false; //无法取得文件分隔符
		}
		
		// A path ending in the delimiter names a directory, so no parent is split off. For
		// "/d/f.txt", the parent "/d" is created first if it is missing.
		if(!strFullPath.endsWith(strDelim))
		{
			String strFilePath = strFullPath.substring(0, strFullPath.lastIndexOf(strDelim));
			
			if(!fileExisted(strFilePath))
			{
				if(!makeDir(strFilePath))
				{
					return false;
				}
			}
		}

		// An existing file counts as success, so repeated calls keep returning true, whereas
		// createNewFile alone would return false.
		if(fileExisted(strFullPath)) return true;
		
		try
		{
			return new File(strFullPath).createNewFile();
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Example on a system whose separator is "/": "./a\b" loses "./" to become "a\b", then "a/b",
	 * and finally "a/b/". "x/f.txt" comes back unchanged.
	 */
	public static String processPath(String strPath){
		String strDelim = getSysPathDelim();
		if (strPath == null) 
{
			return null;
		}

		/* 去掉起始路径*/
		if (strPath.startsWith(new StringBuffer(".").append(strDelim).toString())) {
			strPath = strPath.substring(strPath.indexOf(new StringBuffer(".")
					.append(strDelim).toString()) + 2);
		}

		/* 分隔符统一 */
		while (strPath.indexOf("\\") != -1) {
			strPath = strPath.replace('\\', '/');
		}

		/* 加入统一结束 */
		if (!strPath.endsWith("\\") && !strPath.endsWith("/")) {
			// A trailing "/" is added only when the last dot comes before the last slash, which
			// treats a dotted last segment as a file name. "a/b" becomes "a/b/", while "a/b.c"
			// stays as it is.
			if (strPath.lastIndexOf(".") < strPath.lastIndexOf("/")) {
				strPath = new StringBuffer(String.valueOf(strPath)).append("/")
						.toString();
			}
		}

		return strPath;
		
	}
	
	/**
	 * Only the first occurrence is replaced. For example, "/a/x/a" with "a" replaced by "b" gives
	 * "/b/x/a". Calling equals means a null path or null old item throws NullPointerException.
	 */
	public static String replaceItemInPath(String strPath, String strOldItem, String strNewItem){
		if(strPath.equals("") || strOldItem.equals("")) return strPath;
		
		int index = strPath.indexOf(strOldItem);
		
		if(index == -1) return strPath;

		String strLeft = strPath.substring(0, index);
		String strRight = strPath.substring(index + strOldItem.length());
		
		return new StringBuffer(String.valueOf(strLeft)).append(strNewItem).append(strRight).toString();
	}
	
	/**
	 * 取得系统文件分隔符 
	 * @return String 分隔符字符串
	 */
	public static String getSysPathDelim(){
		return System.getProperty("file.separator");
	}
	
	/**
	 * Files are gathered into the Vector by scanFiles and then copied into an exactly sized array.
	 */
	public static File[] listDirectory(String strAbsolutedPath){
		Vector vt = new Vector();
		scanFiles(strAbsolutedPath, vt);
		
		int count = vt.size();
		
		File[] fs = new File[count];
		vt.toArray(fs);
	    
	    return fs;
	}
	
	/**
	 *  遍例目录下所有的文件
	 * @param strAbsolutedPath
	 * @param vt
	 */
	private static void scanFiles(String strAbsolutedPath, Vector vt){
		// Only files are collected, recursing into subdirectories; a missing path, a file or an
		// unreadable directory adds nothing, giving an empty array.
		File f = new File(strAbsolutedPath);
		
		if (!f.exists())
		{
			return;
		}
		
		File[] fs = f.listFiles();
		if (fs == null) return;
		for (int i=0; i<fs.length; i++)
		{
			if (fs[i].isDirectory())
			{
				scanFiles(fs[i].getAbsolutePath(), vt);
			}
			else
			{
				vt.add(fs[i]);
			}
		}
	}

	/**
	 * 取得一个目录下的直接子目录
	 * 
	 * @param strAbsolutedPath
	 *            绝对路径
	 * @return
	 */
	public static String[] listSubDir(String strAbsolutedPath) {

		Vector vct = new Vector();

		// A null path returns null, but a missing or unreadable directory yields an empty array.
		// Only the names of direct subdirectories are returned, with no recursion.
		if (strAbsolutedPath == null)
			return null;

		File f = new File(strAbsolutedPath);

		File[] files = f.listFiles();
		if (files == null) files = new File[0];

		for (int i = 0; i < files.length; i++) {

			if (files[i].isDirectory()) {

				vct.add(files[i].getName());
			}

		}

		String[] strs = new String[vct.size()];

		vct.toArray(strs);

		return strs;

	}
	
	/**
	 * Example: base "/home/u" becomes "/home/u/", and "/home/u/docs/a.txt" is found at index 0,
	 * giving "docs/a.txt". Because indexOf is used, the base may match anywhere in the path, not
	 * only as a prefix. If it is absent, the result is "".
	 */
	public static String getRelativePath(String strBaseDir,
            String strAbsolutedPath) {
        strAbsolutedPath = FileSystemManager.processPath(strAbsolutedPath);
        strBaseDir = FileSystemManager.processPath(strBaseDir);
        
        int index = strAbsolutedPath.indexOf(strBaseDir);
        if(index < 0)
            return "";
        
        return strAbsolutedPath.substring(index + strBaseDir.length());
    }
	
	public static String getFileName(String strAbsolutedPath, boolean bWithExtension){
		int index1;
		
		// index1 is the first dot of the name, so "/tmp/a.b.txt" without extension gives "a" and
		// "/x.d/a" gives "a"; paths with no dot or no separator give "".
		if((index1 = strAbsolutedPath.indexOf(".")) == -1) return "";
		
		int index2;
		
		// The last backslash is searched for first, and "/" is used only when no backslash exists.
		if(((index2 = strAbsolutedPath.lastIndexOf("\\")) == -1)
		   && ((index2 = strAbsolutedPath.lastIndexOf("/")) == -1))
		{
			return "";
		}
		
		if(bWithExtension)
		{
			// With the extension requested, everything after the last separator is returned.
			return strAbsolutedPath.substring(index2 + 1);
		}
		else
		{
			if((index1 = strAbsolutedPath.indexOf(".", index2 + 1)) == -1) index1 = strAbsolutedPath.length();
			return strAbsolutedPath.substring(index2 + 1, index1);
		}
	}
	
	public static String getFilePath(String strAbsolutedPath){
		int index;
		
		// For example, "/tmp/a.txt" gives "/tmp/", keeping the trailing separator. A path with no
		// separator gives "".
		if(((index = strAbsolutedPath.lastIndexOf("\\")) == -1) && ((index = strAbsolutedPath.lastIndexOf("/")) == -1))
		{
			return "";
		}

		return strAbsolutedPath.substring(0, index + 1);		
	}
	
	public static boolean save(DataHandler dh, String path)
	{
		if(dh == null) return false;
		// The target file is created or overwritten, and try-with-resources closes the stream on
		// both success and failure.
		try (FileOutputStream out = new FileOutputStream(path))
		{
			dh.writeTo(out);
		}
		catch(FileNotFoundException fe)
		{
			fe.printStackTrace();
			return false;
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static boolean remove(String strFullPath){
		// A path that does not exist counts as already removed and returns true. File.delete
		// returns false for a directory that is not empty.
		if(!fileExisted(strFullPath)) return true;
		
		return new File(strFullPath).delete();
	}
	
	public static boolean isReadOnly(String strFullPath){
		// canWrite is also false for a path that does not exist, so a missing file reports as
		// read-only.
		return !(new File(strFullPath).canWrite());
	}
	
	/**
	 * Decodes a fixed two-byte array with a GB2312 converter and prints each resulting char as
	 * hexadecimal.
	 */
	public static void main(String[] args) throws Exception{
		ByteToCharConverter convertor = ByteToCharConverter.getConverter("GB2312");
		byte[] b = new byte[2];
		b[0] = (byte) 196;
		b[1] = (byte) 227;
		
		char[] cs = convertor.convertAll(b);
		for(int i = 0; i < cs.length; i++)
		{
			System.out.println(Integer.toHexString(cs[i]));
		}
	}
}
