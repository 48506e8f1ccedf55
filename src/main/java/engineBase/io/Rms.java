/*
 * Stores numbered byte records as private files in the app's internal storage. Each record is its
 * own file named from rsName and an index, next to a marker file named rsName alone. openRms
 * creates an empty marker if none exists. setRecord and saveRms overwrite a record file, getRecord
 * reads one back whole, and clearRecord and deleteRms remove files. The static context must be set
 * through setContent before any file method, since they all resolve paths through it.
 */
package engineBase.io;

import android.content.Context;

import app.text.LayoutHelper;

import engineBase.debug.Debug;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class Rms {

	public String rsName;
	/**
	 * deleteRms removes indices 0 through this value inclusive, so record files above it survive.
	 */
	public static int MAXRECORDIDX = 50;
	public static Context context;
	
	@SuppressWarnings("rawtypes")
	public static Hashtable diss = new Hashtable();
	
	public final DataInputStream getSave(String recordName) {
		return null;
	}
	
	public Rms() {
	}
	public static void setContent(Context c){
		context = c;
	}
	public Rms(String str) {
		rsName = str;
	}
	
	public void closeRms() {
	}
	
	/**
	 * The file name is built by LayoutHelper.appendIntText; a missing file is skipped without
	 * error.
	 */
	public void clearRecord(int recordIdx){
		String name = LayoutHelper.appendIntText(new StringBuilder(String.valueOf(rsName)),recordIdx,"");
		File fileTest = context.getFileStreamPath(name);
        if(fileTest.isFile()&&fileTest.exists()){
        	fileTest.delete();
        }
        
	}
	
	/**
	 * Removes the marker file and record files rsName0 through rsName50.
	 */
	public void deleteRms() {
		closeRms();
		File fileTest = context.getFileStreamPath(rsName);
        if(fileTest.isFile()&&fileTest.exists()){
        	fileTest.delete();
        }
        for (int i = 0; i <= MAXRECORDIDX; i++) {
        	fileTest = context.getFileStreamPath(rsName + i);
            if(fileTest.isFile()&&fileTest.exists()){
            	fileTest.delete();
            }
        }
	}
	
	public boolean isRecordExist(int recordIdx){
		String name = LayoutHelper.appendIntText(new StringBuilder(String.valueOf(rsName)),recordIdx,"");
		File fileTest = context.getFileStreamPath(name);
        if(fileTest.isFile()&&fileTest.exists()){
        	return true;
            
        }
		return false;
	}
	
	public boolean isRmsExist(){
		File fileTest = context.getFileStreamPath(rsName);
        if(fileTest.isFile()&&fileTest.exists()){
        	return true;
            
        }
		return false;
	}
	
	public boolean isRmsExist(String name){
		File fileTest = context.getFileStreamPath(name);
        if(fileTest.isFile()&&fileTest.exists()){
        	return true;
            
        }
		return false;
	}
	
	/**
	 * Returns null when the file cannot be opened, since the exception is caught, or when the
	 * contents reach 100000 bytes.
	 */
	public byte[] getRecord(int recordIdx) {

		byte[] outPutData = null;
		int outPutLen = 0;
		FileInputStream is = null;
		DataInputStream dis = null;
		String temprsName;
		
		try {
			temprsName = rsName + recordIdx + "";
			is = context.openFileInput(temprsName);
			
			if (is != null) {
				dis = new DataInputStream(is);
				final int max_len = 100000;
				byte[] tmpBuffer = new byte[max_len];
				// read may return fewer bytes than remain, so the loop keeps reading at the new
				// offset until it returns -1.
				outPutLen = dis.read(tmpBuffer);
				int nOffset = 0;
				int nLen = max_len - outPutLen;
				while(outPutLen >= 0) {
					nOffset += outPutLen;
					if (nOffset >= max_len) {
						Debug.println("");
						break;
					}
					nLen = max_len - nOffset;
					outPutLen = dis.read(tmpBuffer, nOffset, nLen);
				}
				
				// A 300-byte file gives nOffset 300 and a 300-byte result. An empty file gets -1
				// at once and yields an empty array. A file of 100000 bytes or more hits the break
				// and returns null.
				if (nOffset < max_len) {
					outPutData = new byte[nOffset];
					System.arraycopy(tmpBuffer, 0, outPutData, 0, outPutData.length);
				}
				
				dis.close();
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return outPutData;

	}

	/**
	 * The marker is created empty only when missing, so existing data is kept.
	 */
	public void openRms() {
        if(!isRmsExist()){
        		FileOutputStream fos;
				try {
					fos = context.openFileOutput(rsName, Context.MODE_PRIVATE);
        		 fos.write(new byte[0]);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
	}

	/**
	 * Renames the store first, then creates its marker the same way.
	 */
	public void openRms(String str) {
		rsName = str;
		 if(!isRmsExist()){
			 FileOutputStream fos;
			try {
				
				fos = context.openFileOutput(rsName, Context.MODE_PRIVATE);
				     fos.write(new byte[0]);
					fos.close();
	        		
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	public void saveRms(int n, byte[] aByte) {
		setRecord(n, aByte);
	}

	/**
	 * MODE_PRIVATE replaces the whole file; any failure, including a null array, is printed and
	 * ignored.
	 */
	public void setRecord(int n, byte[] aByte) {
		try {
			String temprsName = rsName + n + "";
			FileOutputStream fos = context.openFileOutput(temprsName, Context.MODE_PRIVATE);
			fos.write(aByte);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
