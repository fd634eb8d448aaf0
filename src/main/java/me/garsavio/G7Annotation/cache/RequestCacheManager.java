/*
 * Caches string responses on disk, one serialized file per URL, named by the MD5 hash of the URL
 * inside a shared static directory. setCachePath must run first: it sets the directory, creates it
 * and deletes files older than seven days. Until then, both getRequestCache and updateRequestCache
 * throw CachePathNotSetException. An entry's age comes from its file's last-modified time and is
 * checked against the duration stored in the file, so rewriting an entry restarts its clock.
 */
package me.garsavio.G7Annotation.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import me.garsavio.G7Annotation.Utils.Md5Utils;

public abstract class RequestCacheManager {

    /**
     * Seven days in seconds: 60*60*24*7 = 604800.
     */
    public static final int VALUE_MAX_CACHE_DURATION = 60 * 60 * 24 * 7;
    /**
     * Prefix joined straight onto each hash with no separator added, so it should end with one.
     */
    protected static String sCachePath = "";

    /**
     * Contents of one cache file: the response text and how many seconds it stays valid.
     */
    public static final class CacheItem implements Serializable {
        private static final long serialVersionUID = 8080497660535451452L;
        public int mCacheDuration;
        public String mResponse;
        
        public static CacheItem cacheItem(int cacheDuration, String response) {
            CacheItem cacheItem = new CacheItem();
            cacheItem.mCacheDuration = cacheDuration;
            cacheItem.mResponse = response;
            return cacheItem;
        }
    }
    
    /**
     * Returns the cached response, or null when no file exists, the entry has expired, or reading
     * fails.
     */
    public static String getRequestCache(String url) throws CachePathNotSetException {
        if(TextUtils.isEmpty(sCachePath)) {
            throw throwCachePathNotSetException();
        }
        String fileName = sCachePath + Md5Utils.md5(url);
        File file = new File(fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                CacheItem cacheItem = (CacheItem) ois.readObject();
                // A file written 90 s ago with a 60 s duration gives 90 < 60, which is false, so
                // the method returns null. Integer division counts 59.9 s as 59.
                long currTime = System.currentTimeMillis();
                // the entry is valid only while its age in seconds is below its cache duration
                if ((currTime - file.lastModified()) / 1000 < cacheItem.mCacheDuration) {
                    return cacheItem.mResponse;
                } 
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
            	try {
            		if (ois != null) 
            			ois.close();
            		if (fis != null)
            			fis.close();
            	} catch (IOException e) {
					e.printStackTrace();
				}
            }
        } 
        return null;
    }

    /**
     * Returns true only once the item is written, overwriting any earlier entry. Returns false for
     * a null or empty response or an I/O failure.
     */
    public static boolean updateRequestCache(String url, String response, int cacheDuration) throws CachePathNotSetException {
        if(TextUtils.isEmpty(sCachePath)) {
            throw throwCachePathNotSetException();
        }
        String fileName = sCachePath + Md5Utils.md5(url);
        if (!TextUtils.isEmpty(response)) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(fileName);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(CacheItem.cacheItem(cacheDuration, response));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
            	try {
            		if (oos != null) 
            			oos.close();
            		if (fos != null)
            			fos.close();
            	} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        return false;
    }

    /**
     * Creates the directory with any missing parents, then removes files whose modification time
     * is more than seven days old.
     */
    public static void setCachePath(String path) {
        sCachePath = path;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // remove cache files older than the maximum cache duration
        long maxCacheTime = System.currentTimeMillis() - VALUE_MAX_CACHE_DURATION * 1000;
        // listFiles gives null when the path is not a readable directory, so pruning is skipped.
        File[] files = file.listFiles();
        if(files != null) {
	        for (File cacheItemFile: files) {
	            if (cacheItemFile.lastModified() < maxCacheTime) {
	                cacheItemFile.delete();
	            }
	        }
        }
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw and leaves the
     * method there.
     */
    protected static CachePathNotSetException throwCachePathNotSetException() {
        return new CachePathNotSetException();
    }

    public static final class CachePathNotSetException extends Exception {
        private static final long serialVersionUID = 533876430286521403L;

        @Override
        public final String toString() {
            return "You need to set cache path before using RequestCacheManager!";
        }
    }


}
