/*
 * Static helpers for the local file system: recursive delete, emptying or sizing a directory,
 * single-file delete, directory creation with optional chmod, rename-based move, and a raw byte
 * dump to a file. The recursive methods call back into deleteDir or the unfiltered
 * getDirectorySize for each subdirectory. A tree is therefore walked depth first, with children
 * handled before their parent. None of the methods throw checked exceptions: outcomes come back as
 * return values, printed stack traces or not at all.
 */
package com.evrovan.translator.speech.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperator {

    /**
     * 删除目录，包括当前目录与子目录
     * 
     * @param dir
     * @return 删除成功返回true，否则返回false
     */
    public static final boolean deleteDir(File dir) {
        // success is set only when dir exists as a directory. The boolean results of the
        // individual delete calls are not consulted, so true does not prove the tree is gone.
        boolean success = false;
        

        if (dir != null && dir.isDirectory()) {
            //先删除子目录
            for (File sub : dir.listFiles()) {
                if (sub.isDirectory()) {
                    deleteDir(sub);
                } else {
                    sub.delete();
                }
            }

            //删除当前目录
            dir.delete();
            success = true;
        }

        

        return success;
    }

    /**
     * 清空目录下符合filter的文件
     * 
     * @param dir
     * @param filter
     * @return 删除成功返回true，否则返回false
     */
    public static final boolean clearDir(File dir, FileFilter filter) {
        boolean success = false;
        

        if (dir != null && dir.isDirectory()) {
            // A null filter lists every entry, which is how createDirectory empties a directory
            // completely. Matching subdirectories are removed whole through deleteDir, whatever
            // their contents, and dir itself is kept.
            File[] files = dir.listFiles(filter);

            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteDir(f);
                    } else {
                        f.delete();
                    }
                }
                // true means only that the listing succeeded, even if it was empty or some deletes
                // failed.
                success = true;
            }
        }

        

        return success;
    }

    /**
     * 删除文件
     * @param file
     * @return 删除失败返回false，删除成功返回true，如果传入空文件则返回true
     */
    public static final boolean deleteFile(File file) {
        // Gives true for null or a path that is neither file nor directory, false for a directory,
        // which is never deleted here, and otherwise the result of delete.
        boolean flag = true;
        
        
        if(file != null && file.isDirectory()){
        	flag = false;
        } else if (file != null && file.isFile()){
        	flag = file.delete();
        }

        
        
        return flag;
    }
    /**
     * 删除文件名对应的文件
     * @param filePath	文件名
     * @return 删除失败返回false，删除成功或传入空文件则返回true
     */
    public static final boolean deleteFile(String filePath){
    	// Same outcomes as the File overload; a null path also gives true.
    	boolean flag = true;
        
        
        if(filePath != null){
        	File file = new File(filePath);
    	
	        if(file != null && file.isDirectory()){
	        	flag = false;
	        } else if (file != null && file.isFile()){
	        	flag = file.delete();
	        } else {
	        	flag = true;
	        }
        }
        
        return flag;
    }
    

    /**
     * 计算指定目录的大小
     * 
     * @param dir
     * @return 如果传入空或非目录，则返回0
     */
    public static final long getDirectorySize(File dir) {
        long totalLength = 0;
        

        if (dir != null && dir.isDirectory()) {
            // Adds only file lengths, recursing into subdirectories, so a directory holding a
            // 100-byte file and a subdirectory with a 50-byte file yields 150.
            for (File f : dir.listFiles()) {
                if(f.isDirectory()) {
                	totalLength += getDirectorySize(f);
                } else{
                	totalLength += f.length();
                }
            }
        }

        

        return totalLength;
    }

    /**
     * 计算符合filter的目录的大小
     * 
     * @param dir
     * @param filter
     * @return 如果传入空或非目录，则返回0
     */
    public static final long getDirectorySize(File dir, FileFilter filter) {
        long totalLength = 0;
        

        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles(filter);

            // The filter selects only the direct children; a matching subdirectory is measured in
            // full through the unfiltered overload.
            for (File f : files) {
                if(f.isDirectory()) {
                	totalLength += getDirectorySize(f);
                } else{
                	totalLength += f.length();
                }
            }
        }

        

        return totalLength;
    }
    
    /**
     * 创建目录，先创建父级目录
     * @param path 路径
     * @param needChmod 是否需要chmod 777路径
     */
    public static final void createDirectory(String path, boolean needChmod){
    	// Defaults clear to true, so an existing directory at path is emptied.
    	createDirectory(path, needChmod,true);
    }
    
    /**
     * 创建目录，先创建父级目录
     * @param path 路径
     * @param needChmod 是否需要chmod 777路径
     * @param clear true: 如果目录已存在，则清空目录中的文件
     */
    public static final void createDirectory(String path, boolean needChmod, boolean clear){
    	if(path != null){
	    	try {
	    		boolean flag = false;
	    		File file = new File(path);
	    		// Anything at path that is not a directory, such as a plain file, is deleted first
	    		// so that mkdirs can create the directory in its place.
	    		if(!file.isDirectory()){
	    			file.delete();
	            	
	        		flag = file.mkdirs();
		        } else if(clear == true) {
		        	//清空目录
		        	FileOperator.clearDir(file, null);
		        }
	    		// flag is true only when mkdirs just created the directory, so an existing
	    		// directory is never chmodded, whether cleared or not.
	    		if(flag && needChmod == true){
			    	Process p = Runtime.getRuntime().exec(new String[]{"chmod", "777", path});
			    	// The three pipes to the chmod process are closed before waiting; the exit
			    	// code from waitFor is not checked.
			    	p.getOutputStream().close();
			    	p.getInputStream().close();
			    	p.getErrorStream().close();
			    	p.waitFor();
	    		}
	    	} catch(SecurityException se){
	    		se.printStackTrace();
	    	} catch (IOException e){
	    		e.printStackTrace();
	    	} catch (InterruptedException ie){
	    		// Restores the interrupt flag so that code further up the stack can still see the
	    		// interruption.
	    		Thread.currentThread().interrupt();
	    	}
    	}
    }

    public static final void moveFile(String src, String dst){
    	try{
    		File srcfile = new File(src);
    		// The boolean from renameTo is discarded and any exception is swallowed, so the caller
    		// learns nothing about a failed move.
    		srcfile.renameTo(new File(dst));
    		
    		}catch(Exception e){
    		}
    }
    
    
    
    public static void saveWavFile(String path, byte[] audiosegment,
            int dataLength) {
        // A null array or negative dataLength returns before the file is opened; otherwise the
        // file at path is replaced by the first dataLength bytes of the array.
        if (audiosegment == null || dataLength < 0) {
            return;
        }
        FileOutputStream audiofos = null;
        try {
            audiofos = new FileOutputStream(new File(path));
            try {
                // Bytes go out exactly as given, with no header added. A dataLength past the array
                // end is capped: 5000 with a 4096-byte array writes 4096 bytes.
                audiofos.write(audiosegment, 0, Math.min(dataLength, audiosegment.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the write failed; audiofos stays null only when opening the file
            // failed.
            if (audiofos != null) {
                try {
                    audiofos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
