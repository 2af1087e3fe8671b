/*
 * A Runnable that uploads the head of a log file by HTTP POST and deletes the file when the server
 * answers 200. Missing files and files under 10 KB are skipped, and at most 20 KB are sent.
 * openUploadConnection builds the S-COOKIE header from the MainProcess device number plus a
 * generated request id, passes it to MainProcess and reads the header value back from it.
 */
package com.evrovan.translator.speech.utils;

import com.evrovan.translator.speech.framework.MainProcess;
import com.evrovan.translator.speech.settings.ISettingUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadErrorLog implements ISettingUtils, Runnable {
    private String filePath;

    private MainProcess mainProcess;

    public UploadErrorLog(String filePath, MainProcess mainProcess) {
        this.filePath = filePath;
        this.mainProcess = mainProcess;
    }

    @Override
    public void run(){
    	HttpURLConnection connection = null;
    	DataOutputStream out = null;
    	BufferedInputStream in = null;
    	File file = null;
    	URL url = null;
    	
    	int count = 0;
    	
    	byte[] buff = null;
    	
    	int readCount = 0;
    	
    	int i = 0;
    	
    	try {
    		file = new File(filePath);
    		
    		// Missing files and files under 10240 bytes are left untouched, and nothing is sent.
    		if(!file.exists() || file.length() < 10 * 1024){
    			return;
    		}
    		
    		in = new BufferedInputStream(new FileInputStream(filePath));
    		url = new URL("http://search.speech.example/index.cgi?cmd=na_err");
    		connection = openUploadConnection(url);
	    	out = new DataOutputStream(connection.getOutputStream());
	    	/**
	    	 * 上传日志
	    	 */
	    	buff = new byte[1024];
	    	
	    	while(-1 != (readCount = in.read(buff))){
	    		count+=readCount;
	    		// count already includes the chunk just read, so a chunk that would push the total
	    		// past 20480 bytes is dropped. With full 1024-byte reads, 20 chunks (20480 bytes)
	    		// are sent and the 21st ends the loop.
	    		if(count> 20*1024){
	    			break;
	    		}
	    		out.write(buff,0,readCount);
	    	}
	    		
	    	out.flush();
			out.close();
			// Reading the response code completes the request; only a 200 answer leads on to
			// deleting the file.
			i =  connection.getResponseCode();
			connection.disconnect();
			
			if(200!=i){
	           	in.close();
				return;
			}
			/**
			 * 日志上传成功则删除该日志
			 */
			FileOperator.deleteFile(filePath);
			in.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (MalformedURLException e) {
				e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(connection != null){
				connection.disconnect();
			}
		}	    		
    } 
    
    private String generateRequestId() {
    	
		// The id is the millisecond clock followed by a random 0 to 9999 with no padding; for
		// example, 123456 and 42 give "12345642".
		int r = (int) (Math.random()*10000);
		long seconds = System.currentTimeMillis();
		String requestId = String.valueOf(seconds) + String.valueOf(r);
		return requestId;
	}

    
    private HttpURLConnection openUploadConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setUseCaches(false);
        // Redirects are not followed, so a 3xx answer leaves the file in place in run.
        connection.setInstanceFollowRedirects(false);
        connection.addRequestProperty("Accept-Charset", "GBK");
        connection.addRequestProperty("Accept-Encoding", "identity");
        
        String pinyinScookie = "v=7050&in="+mainProcess.getImeiNo()+"&ri="+generateRequestId();
        
        // The plain cookie goes to MainProcess first, because the header value is read back
        // through getEncScookie.
        mainProcess.setEncScookie(pinyinScookie);
        
        connection.addRequestProperty("S-COOKIE", mainProcess.getEncScookie());
      
        // The connection is opened here, before run writes the body to its output stream.
        connection.connect();
        return connection;
    }
}
