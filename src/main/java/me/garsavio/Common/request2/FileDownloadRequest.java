/*
 * Downloads a URL into the file at mPath, and reuses that file instead of the network when it
 * already exists and is non-empty. execute returns a made-up success when the file is present;
 * otherwise the inherited request runs, builds its address through getUrl and hands the body
 * stream to readInputStream. That method streams into a per-request temp file, publishes progress
 * through mTask and renames the temp file onto mPath only when the transfer ended uncancelled with
 * a matching size. The response text is always empty, so callers read the result from the file,
 * not from the content.
 */
package me.garsavio.Common.request2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.cache.HttpResponse2;

public class FileDownloadRequest extends ObjectRequest
{
    /**
     * Chunk size for each read from the response stream, which also sets how often progress is
     * published.
     */
    protected static int BUFFER_SIZE = 4096;
    protected static final String MEDIA_PREFIX = "/media/";
    protected String mPath = null;
    /**
     * Stays -1 until the constructor stores the caller's priority, which getPriority reports.
     */
    protected int mPriority = -1;

    public FileDownloadRequest(String url, String path, int priority, OperationCallback callback)
    {
        super(url, null, callback);
        mPath = path;
        mPriority = priority;
    }

    /**
     * A zero-length file counts as missing, so an empty leftover file is downloaded again instead
     * of being served.
     */
    public HttpResponse2 execute()
    {
        if (!TextUtils.isEmpty(mPath))
        {
            File file = new File(mPath);
            if (file.exists() && file.length() > 0L)
            {
                // A made-up 200 with empty content, matching what a real download returns, so
                // callers see no difference between the two paths.
                HttpResponse2 response = new HttpResponse2();
                response.setIsSuccess(true);
                response.setContent("");
                response.setHttpCode(200);
                return response;
            }
        }
        return super.execute();
    }

    protected boolean followRedirects()
    {
        return true;
    }

    protected int getPriority()
    {
        return mPriority;
    }

    protected String getUrl()
    {
        String query = buildUrlQuery();
        StringBuilder url = new StringBuilder();
        if (!query.startsWith("http://") && !query.startsWith("https://"))
        {
            url.append(getServerAddress());
            if (!query.startsWith("/media/"))
            {
                url.append("/media/");
            }
        }
        url.append(query);
        appendStatInfo(url);
        return url.toString();
    }

    protected boolean needStatInfo()
    {
        return false;
    }

	protected String readInputStream(int contentLength, String charset, InputStream in) throws IOException
	{
        // With no target path, nothing is read from the stream and no file is created.
        if (TextUtils.isEmpty(mPath)) return "";
        // one temp file per request: two requests for one image (a view and its loader) may
        // download at the same time, and a shared temp file mixed their bytes
        File file = new File(mPath + "." + System.identityHashCode(this) + ".temp");
        if (!file.exists())
        {
            File parent = file.getParentFile();
            if (!parent.exists())
            {
                parent.mkdirs();
            }
            file.createNewFile();
        }

        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        byte buffer[] = new byte[BUFFER_SIZE];
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            int downloaded = 0;
            // false once the reported progress no longer matches the content length
            boolean sizeMatches = true;

            int count;
            // Each chunk is written, counted and reported, then followed by a 10 ms sleep. Reading
            // stops at the end of the stream or as soon as cancellation is seen.
            while (true)
            {
            	count = bufferedIn.read(buffer);
            	if (count == -1)
            	{
            		break;
            	}else{
            		if (isCanceled()){
                        if (file.exists())
                        {
                            file.delete();
                        }
                        break;
            		}else{
            			out.write(buffer, 0, count);
            			downloaded += count;
                        if (mTask != null)
                        {
                            // With a positive content length, progress is the pair [downloaded,
                            // total] and sizeMatches holds the result for the latest chunk only.
                            // For reads of 4096, 4096 and 1808 bytes against 10000 it is false,
                            // false, then true. Without a known length only the byte count is
                            // sent, and sizeMatches keeps its value.
                            if (contentLength > 0)
                            {
                                Integer progress[] = new Integer[2];
                                progress[0] = Integer.valueOf(downloaded);
                                progress[1] = Integer.valueOf(contentLength);
                                mTask.publishProgress(progress);
                                if (downloaded != contentLength)
                                {
                                	sizeMatches = false;
                                }else{
                                	sizeMatches = true;
                                }
                            } else
                            {
                                Integer progress[] = new Integer[1];
                                progress[0] = Integer.valueOf(downloaded);
                                
                                mTask.publishProgress(progress);
                            }
                        }
                        try
                        {
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException e) { }
            		}
            	}
            }

            // Cancellation deletes the partial file. A size mismatch throws, and the catch below
            // deletes the temp file before rethrowing. Only a finished download is renamed onto
            // mPath.
            if (isCanceled())
            {
                file.delete();
            }else if(!sizeMatches){
                throw new IOException("Downloaded size does not match content length!");
            }else{
            	file.renameTo(new File(mPath)); 
            }
        }
        catch (IOException exception)
        {
            file.delete();
            throw exception;
        }
        finally
        {
            // Both streams are closed whatever happened, and close errors are ignored so they
            // cannot replace the original exception.
            if (out!=null){
            	try{
            		out.close();
            	}catch(IOException closeexception){
            		
            	}
            }
            
            if (bufferedIn!=null){
            	try{
            		bufferedIn.close();
            	}catch(IOException closeexception){
            		
            	}
            }
        }
        return "";
    }
}
