package me.garsavio.Common.request2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.cache.RequestSpec;

/**
 * Sends one file as multipart/form-data with a "type" text field and a "file" part.
 */
@RequestSpec(method=HttpMethod.POST)
public final class FileUploadRequest extends ObjectRequest
{
    protected static final String LINE_FEED = "\r\n";
    private static int            BUFFER_SIZE = 4096;

    protected String mBoundary;
    protected String mFile;
    protected String mType;

    public FileUploadRequest(String type, String filePath, OperationCallback operationcallback)
    {
        super("/files/upload/", FileUploadRequest.UploadResult.class, HttpMethod.POST, operationcallback);
        // The boundary comes from the current time, so two requests in the same millisecond share
        // one.
        mBoundary = "===" + System.currentTimeMillis() + "===";
        mFile = filePath;
        mType = type;
    }

    /**
     * Headers go through the writer and are flushed before raw bytes go straight to the stream;
     * without the flush the headers could land after the file body.
     */
    public final void addFilePart(PrintWriter printwriter, OutputStream outputstream, String filePath) throws IOException
    {
        File file = new File(filePath);
        printwriter.append("--" + mBoundary).append("\r\n");
        printwriter.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"").append("\r\n");
        // guessContentTypeFromName gives null for unknown extensions, which is then written as the
        // text "null".
        printwriter.append("Content-Type: " + URLConnection.guessContentTypeFromName(filePath)).append("\r\n");
        printwriter.append("Content-Transfer-Encoding: binary").append("\r\n");
        printwriter.append("\r\n");
        printwriter.flush();
        FileInputStream fileinputstream = new FileInputStream(file);
        try
        {
            byte buffer[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = fileinputstream.read(buffer)) != -1)
            {
            	 outputstream.write(buffer, 0, count);
            }
            outputstream.flush();
        }
        catch (IOException ioexception)
        {
            throw ioexception;
        }
        finally
        {
            try
            {
                fileinputstream.close();
            }
            catch (IOException closeexception)
            {
            }
        }
        printwriter.append("\r\n");
        printwriter.flush();
    }

    public final void addFormField(PrintWriter printwriter, String name, String value)
        throws IOException
    {
        printwriter.append("--" + mBoundary).append("\r\n");
        printwriter.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        printwriter.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        printwriter.append("\r\n");
        printwriter.append(value).append("\r\n");
        printwriter.flush();
    }

    protected final String getContentType()
    {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    protected final boolean needWriteOutput()
    {
        return true;
    }

    protected final void setRequestProperty(HttpURLConnection httpurlconnection)
        throws ProtocolException
    {
        super.setRequestProperty(httpurlconnection);
        httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
    }

    /**
     * Part order is the type field, the file part, then the closing boundary, which ends with
     * "--".
     */
    protected final void writeOutputStream(OutputStream outputstream) throws IOException
    {
        PrintWriter printwriter = null;
    	
        try
        {
        	printwriter = new PrintWriter(new OutputStreamWriter(outputstream, "UTF-8"), true);			
			addFormField(printwriter, "type", mType);
			addFilePart(printwriter, outputstream, mFile);
			printwriter.append("\r\n").flush();
			printwriter.append("--" + mBoundary + "--").append("\r\n");
			printwriter.flush();

        }
        catch (IOException e)
        {
            throw e;
        }
		finally{
			if (printwriter!=null){
				// Closing the writer also closes the connection's output stream.
				printwriter.close();
			}	
		}
    }

    public static class UploadResult extends JSONableObject
    {

        @PrefField(key = "file")
        public String mFilePath;

        public UploadResult()
        {
        	
        }
    }
}
