/*
 * Static Android file helpers: copying a bundled asset tree, files and folders to disk; piping
 * streams; reading and writing text and JSON; extracting zip archives; deleting trees; hashing
 * files; and handing an APK to the system installer. The helpers keep no shared state beyond one
 * constant. writeStreamToFile delegates to writeStreamTo, copyDir to copyFile, and delete and
 * deleteDirectory call each other to walk a tree. Most failures are printed and reported as false
 * or null instead of being thrown.
 */
package com.talsaro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileEx {
	
	/**
	 * Characters asked for per skip call in getFileCharNum, 1024^4 = 1,099,511,627,776, so almost
	 * any file is covered by one or two calls.
	 */
	private final static long		SKIP_CHUNK_SIZE = 1024L * 1024L * 1024L * 1024L;
	
	/**
	 * The authority is the package name plus ".fileprovider", so a FileProvider with exactly that
	 * authority must be declared and must cover the file's folder. FLAG_ACTIVITY_NEW_TASK lets the
	 * call work from a non-Activity context.
	 */
	static public void openApk(Context context, File file){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The file goes to the installer as a content address; a file:// one is refused there.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Walks the asset folder at assetPath and copies it under targetPath. An empty assetPath means
	 * the assets root. It returns false if listing fails, the target folder cannot be made, or any
	 * file copy fails.
	 */
	public static boolean copyAssetsToDir(AssetManager asset, String assetPath, String targetPath, boolean isForce) {
		
		String filenames[] = null;
		try {
			filenames = asset.list(assetPath);
		} catch (Throwable e) {
			return false;
		}
		File targetDir = new File(targetPath);
		if(!targetDir.exists()){
			if(!targetDir.mkdirs()){
				return false;
			}
		}
		try {
			// A name containing "." is treated as a file and any other name as a subfolder, so an
			// extensionless asset file is handled as a folder.
			for(int i=0; i<filenames.length; ++i){
				String filename = filenames[i];
				// 是文件
				if(filename.contains(".")){
					File targetFile = new File(targetDir, filename);
					InputStream inStream = null;
					FileOutputStream outStream = null;
					
					// An existing target is left untouched unless isForce is set. In that case it
					// is deleted and written again from the asset.
					if( !targetFile.exists() ){
						// 不存在，直接复制
						try{
							if(0 != assetPath.length())
								inStream = asset.open(assetPath+"/"+filename);
							else
								inStream = asset.open(filename);
							outStream = new FileOutputStream(targetFile);
							
							byte[] buffer = new byte[1024];
						    int length;
						    // Copying stops when read returns 0 or -1.
						    while ((length = inStream.read(buffer)) > 0){
						    	outStream.write(buffer, 0, length);
						    }
						    
						    if(null != outStream){
						    	outStream.flush();
						    	outStream.close();
						    }
						    if(null != inStream){
						    	inStream.close();
						    }
						}catch(Throwable e){
							e.printStackTrace();
							
							if(null != outStream){
								outStream.flush();
								outStream.close();
						    }
						    if(null != inStream){
						    	inStream.close();
						    }
						    // The first file that fails aborts the rest of this listing. Files
						    // copied before it stay on disk.
						    return false;
						}	
					}
					else if( isForce ){
						// 存在，强制替换
						targetFile.delete();
						
						try{
							if(0 != assetPath.length())
								inStream = asset.open(assetPath+"/"+filename);
							else
								inStream = asset.open(filename);
							outStream = new FileOutputStream(targetFile);
							
							byte[] buffer = new byte[1024];
						    int length;
						    while ((length = inStream.read(buffer)) > 0){
						    	outStream.write(buffer, 0, length);
						    }
						    
						    if(null != outStream){
						    	outStream.flush();
						    	outStream.close();
						    }
						    if(null != inStream){
						    	inStream.close();
						    }
						}catch(Throwable e){
							e.printStackTrace();
							
							if(null != outStream){
								outStream.flush();
								outStream.close();
						    }
						    if(null != inStream){
						    	inStream.close();
						    }
						    return false;
						}	
					}
					else{
						// 存在，不复制替换
					}
				}
				else{
					// Asset paths are relative to the assets root, so at the root the child asset
					// path is the bare name. Deeper down it is joined with "/".
					if(0 == assetPath.length())
						copyAssetsToDir(asset, filename, targetPath+filename+"/", isForce);
					else
						copyAssetsToDir(asset, assetPath+"/"+filename, targetPath+"/"+filename+"/", isForce);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	// 写流到文件
	static public boolean writeStreamToFile(InputStream stream, File file) throws IOException {
		// An existing regular file is recreated empty first. An existing directory at that path
		// gives false without touching the stream.
		if(file.exists()){
			if(file.isFile()){
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					throw (e);
				}
			}
			else{
				return false;
			}
		}
		boolean isSuc = false;
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(file);
			isSuc = writeStreamTo(stream, outStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuc;
	}
	
	// 写流到流，不跳出异常
	static public boolean writeStreamTo(InputStream inStream, OutputStream outStream){
		// Same copy without progress reporting. Both streams are still closed when it returns.
		return writeStreamTo(inStream, outStream, null);
	}
		
	/**
	 * Copies in 1024-byte reads until read returns -1, then closes both streams, including the
	 * caller's. It returns false on any read, write or close error. Because the finally block can
	 * return false, a failed close overrides an otherwise successful copy.
	 */
	static public boolean writeStreamTo(InputStream inStream, OutputStream outStream, StreamWriteProgressListener listener){
		try {
			byte[] buf = new byte[1024];
			{
				int bytesReaded = inStream.read(buf);
				long writeSize = 0;
				int step = 0;
				while(-1 != bytesReaded){
					outStream.write(buf, 0, bytesReaded);
					writeSize += bytesReaded;
					// step is incremented before the test, so the listener fires on the 11th,
					// 22nd, ... chunk. With full 1024-byte chunks the first report is 11,264
					// bytes, and bytes after the last report are never announced.
					if(null != listener && ++step > 10){
						listener.onWriteSizeChanged(writeSize);
						step = 0;
					}
					bytesReaded = inStream.read(buf);
				}
			}
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if(null != inStream){
					inStream.close();
					
				}
				if(null != outStream){
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
	}
	
	// 拷贝文件夹，参数分别表示：原文件目录，目标文件夹，是否递归复制，进行覆盖操作
	static public void copyDir(File srcDir, File tarDir, boolean isRecursive, boolean isForce){
		if(!tarDir.exists()){
			tarDir.mkdirs();
		}
		
		File files[] = srcDir.listFiles();
		for(File file : files){
			// Without isRecursive, subfolders fall to the else branch. copyFile returns false for
			// them, so they are skipped. Failed copies are only printed and do not stop the loop.
			if(file.isDirectory() && isRecursive){
				File temp = new File(tarDir, file.getName());
				copyDir(file, temp, isRecursive, isForce);
			}
			else{
				File temp = new File(tarDir, file.getName());
				if(!temp.exists() || isForce){
					try {
						copyFile(file, temp);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	// 拷贝文件
	static public boolean copyFile(File srcFile, File tarFile) throws IOException{
		// Returns false when the source is not a regular file or the target is a directory. An
		// existing target file is deleted and recreated before the 1024-byte copy loop.
		if(srcFile.isFile()){
			if(tarFile.exists()){
				if(tarFile.isFile()){
					tarFile.delete();
					try {
						tarFile.createNewFile();
					} catch (IOException e) {
						throw (e);
					}
				}
				else{
					return false;
				}
			}
			FileInputStream inStream = null;
			FileOutputStream outStream = null;
			
			try {
				inStream = new FileInputStream(srcFile);
				outStream = new FileOutputStream(tarFile);
				
				byte[] buf = new byte[1024];
				
				int readedBytes = inStream.read(buf);
				while(-1 != readedBytes){
					outStream.write(buf, 0, readedBytes);
					readedBytes = inStream.read(buf);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch(IOException e){
				e.printStackTrace();
				return false;
			}finally{
				try {
					if(null != inStream){
						inStream.close();
						
					}
					if(null != outStream){
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} 
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Counts decoded characters, not bytes, by skipping through the reader in SKIP_CHUNK_SIZE
	 * steps and summing what each skip reports. For example, six bytes of UTF-8 holding two
	 * three-byte characters give 2.
	 */
	static public long getFileCharNum(File file, String encoding) throws Exception{
		try {
			FileInputStream inputStream = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(inputStream, encoding);
			long totalSkip = 0;
			while(true){
				// A skip of 0 means end of input. That ends the loop, and the reader is closed
				// only on this normal path.
				long skipSize = reader.skip(SKIP_CHUNK_SIZE);
				if(skipSize <= 0){
					break;
				}
				totalSkip += skipSize;
			}
			reader.close();
			return totalSkip;
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * The buffer is sized from available() and filled by a single read, then decoded with the
	 * given charset and parsed. Any error, including bad JSON, yields null.
	 */
	static public JSONObject jsonFromFile(File file, String encoding) {
		JSONObject json = null;
		try {
			FileInputStream fis = new FileInputStream(file);
	        int size = fis.available();
	        byte[] buffer = new byte[size];
	        fis.read(buffer);
	        fis.close();
	        
	        String fresult = new String(buffer, encoding);
	        
	        JSONObject jobject = new JSONObject(fresult);
	        json = jobject;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return json;
	}
	
	/**
	 * Reads like jsonFromFile but skips parsing. Errors are swallowed without printing, so null is
	 * the only failure signal.
	 */
	static public String stringFromFile(File file, String encoding) {
		String result = null;
		try {
			FileInputStream fis = new FileInputStream(file);
	        int size = fis.available();
	        byte[] buffer = new byte[size];
	        fis.read(buffer);
	        fis.close();
	        
	        result = new String(buffer, encoding);
		} catch (Exception e) {
		}
        
		return result;
	}
	
	/**
	 * Creates missing parent folders, then overwrites the file with the JSON text encoded in the
	 * given charset. Returns true only after the stream closes without error.
	 */
	static public boolean saveToFile(JSONObject json, File file, String encoding) {
        File dir = file.getParentFile();
        if(null != dir && !dir.exists()){
        	dir.mkdirs();
        }
        Boolean result = false;
        try{
        	FileOutputStream fos = new FileOutputStream(file);
            fos.write(json.toString().getBytes(encoding));
            fos.close();
            result = true;
        }catch(Exception e){
        }
        return result;
    }

	// 追加写入
	public static boolean saveToFile(String text, File file){
		// The second FileOutputStream argument opens the file in append mode. OutputStreamWriter
		// has no charset here, so the platform default encoding is used.
		BufferedWriter bW = null;
		try {
        	bW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
        			file,
        			true)));
            bW.write(text.toCharArray());
            // true is returned before the finally block closes the writer. A failure while
            // flushing on close is only printed, and true still stands.
            return true;
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }finally{
        	if(null!=bW){
        		try{
					bW.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		return false;
	}
	
	/**
	 * Same behaviour as the JSONObject overload, applied to an array.
	 */
	static public boolean saveToFile(JSONArray json, File file, String encoding) {
        File dir = file.getParentFile();
        if(null != dir && !dir.exists()){
        	dir.mkdirs();
        }
        Boolean result = false;
        try{
        	FileOutputStream fos = new FileOutputStream(file);
            fos.write(json.toString().getBytes(encoding));
            fos.close();
            result = true;
        }catch(Exception e){
        }
        return result;
    }

	/**
	 * 将zip包解压缩
	 * @param filePath 文件路径
	 * @param outPath 解压输出路径
	 * */
	static public boolean unzipFile(String filePath, String outPath){
		// result becomes true once any file entry is written. An archive holding only folders
		// returns false, and an exception after some files were written still returns true.
		boolean result = false;
		// 确保目标路径以"/"结尾
		if(!outPath.endsWith(File.separator)){
			outPath += File.separator;
		}
		
		// 创建输出路径
		File outDir = new File(outPath);
		// Fails only when the folder is missing and cannot be created.
		if(!(outDir.exists() || outDir.mkdirs())){
			return false;
		}
			

		byte buf[] = new byte[16 * 1024];
		ZipFile zipFile = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		int size = 0;
		
		try {
			zipFile = new ZipFile(filePath);
			// The trailing separator makes the prefix test match whole folder names.
			// "/data/outX/a" therefore does not pass for the folder "/data/out".
			String outDirPath = outDir.getCanonicalPath() + File.separator;
			for(Enumeration e=zipFile.entries(); e.hasMoreElements();){
				ZipEntry entry = (ZipEntry)e.nextElement();
				// Missing parent directories of a file entry are created before it is written, so
				// archives without separate directory entries extract as well.
				String fileName = outPath + entry.getName();
				File tempFile = new File(fileName);
				// Entries whose canonical path escapes the output folder are skipped. With outPath
				// "/data/out/", the entry "../x" resolves to "/data/x" and is ignored.
				if(!tempFile.getCanonicalPath().startsWith(outDirPath)){
					// 跳过位于输出目录之外的条目
					continue;
				}
				if(!entry.isDirectory()){
					File parentDir = tempFile.getParentFile();
					if(null != parentDir && !parentDir.exists()){
						parentDir.mkdirs();
					}
					inputStream = zipFile.getInputStream(entry);
					outputStream = new FileOutputStream(tempFile);
						
					while ((size = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, size);
					}
					inputStream.close();
					// Clearing the references after each entry keeps the cleanup below from
					// closing streams that are already closed.
					inputStream = null;
					outputStream.close();
					outputStream = null;
					// 至少解压出一个文件才算成功
					result = true;
				}
				else{
					tempFile.mkdirs();
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(null != outputStream){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
			
		// Closes the archive and any stream left open when an exception interrupted an entry.
		// Close errors are ignored.
		try {
			if(null != zipFile){
				zipFile.close();
			}
			if (null != inputStream) {
				inputStream.close();
			}
			if (null != outputStream) {
				outputStream.close();
			}
		} catch (IOException e) {
		}
		return result;
	}
	
	
	// 删除文件或目录
	static public boolean delete(File target) {
		// Anything that is not a regular file, including a missing path, goes to deleteDirectory,
		// which returns false for a path that does not exist.
		boolean bResult = false;
		if (target.isFile()) {
			bResult = target.delete();
		} else {
			bResult = deleteDirectory(target);
		}
		return bResult;
	}

	// 删除文件夹
	static public boolean deleteDirectory(File dir) {
		boolean bResult = false;
		// Deletes children depth-first through delete. It stops at the first child that cannot be
		// removed and logs it, leaving the folder and the remaining children in place.
		File files[] = dir.listFiles();
		if(files != null){
			for (File f : files) {
				bResult = delete(f);
				if (!bResult) {
					LogEx.w("delete " + f.getPath() + " failed");
					return bResult;
				}
			}
		}

		return dir.delete();
	}
	
	/**
	 * Returns null when MD5 is unavailable, the file cannot be opened or mapping fails. Otherwise
	 * the digest bytes go through StrUtil.toHex.
	 */
	static public String fileMD5(String filePath){
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		File file = new File(filePath);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		MappedByteBuffer byteBuffer = null;
		try {
			FileChannel channel = fileInputStream.getChannel();
			// The whole file is mapped read-only. Closing the stream afterwards leaves the mapping
			// valid, so the digest below can still read it.
			byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0,file.length());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		md5.update(byteBuffer);
		return StrUtil.toHex(md5.digest());
	}
	
	/**
	 * Receives the running byte total from writeStreamTo roughly every eleven chunks.
	 */
	static public interface StreamWriteProgressListener{
		public void onWriteSizeChanged(long size);
	}
}
