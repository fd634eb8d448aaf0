/*
 * Uploads one local file to "/files/upload/" as a multipart/form-data POST and names UploadResult
 * as the class for the reply. The boundary created in the constructor is used by getContentType,
 * which announces it in the header, and by the body writers. writeOutputStream emits a "type" text
 * field, then the file part, then the closing boundary. Text goes through a UTF-8 PrintWriter,
 * while file bytes go straight to the raw stream.
 */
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

@RequestSpec(method=HttpMethod.POST)
public final class FileUploadRequest extends ObjectRequest
{
    protected static final String LINE_FEED = "\r\n";
    private static int            BUFFER_SIZE = 4096;

    protected String mBoundary;
    protected String mFile;
    protected String mType;

    public FileUploadRequest(String type, String filePath, OperationCallback callback)
    {
        super("/files/upload/", FileUploadRequest.UploadResult.class, HttpMethod.POST, callback);
        // The boundary has the form "===<current millis>===". The body must not contain this exact
        // text, because the server splits the parts on it.
        mBoundary = "===" + System.currentTimeMillis() + "===";
        mFile = filePath;
        mType = type;
    }

    /**
     * Writes the part headers and flushes the writer so they reach out before the file bytes, then
     * copies the file in BUFFER_SIZE chunks and ends the part with CRLF. Without that flush,
     * buffered header text could land after the binary data.
     */
    public final void addFilePart(PrintWriter writer, OutputStream out, String filePath) throws IOException
    {
        File file = new File(filePath);
        writer.append("--" + mBoundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"").append("\r\n");
        // The content type is guessed from the extension of the file name.
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(filePath)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();
        FileInputStream in = new FileInputStream(file);
        try
        {
            byte buffer[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
            	 out.write(buffer, 0, count);
            }
            out.flush();
        }
        catch (IOException ioexception)
        {
            throw ioexception;
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException closeexception)
            {
            }
        }
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Builds a text part: a boundary line, then the headers, a blank line, and the value followed
     * by CRLF. The next part's boundary line follows directly after it.
     */
    public final void addFormField(PrintWriter writer, String name, String value)
        throws IOException
    {
        writer.append("--" + mBoundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    protected final String getContentType()
    {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    protected final boolean needWriteOutput()
    {
        return true;
    }

    /**
     * Adds a keep-alive header on top of whatever the parent sets.
     */
    protected final void setRequestProperty(HttpURLConnection connection)
        throws ProtocolException
    {
        super.setRequestProperty(connection);
        connection.setRequestProperty("Connection", "Keep-Alive");
    }

    /**
     * The order matters: the closing boundary, with its trailing "--", has to come after every
     * part. Closing the writer also closes out, so nothing can be added to the body after this
     * returns.
     */
    protected final void writeOutputStream(OutputStream out) throws IOException
    {
        PrintWriter writer = null;
    	
        try
        {
        	writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"), true);			
			addFormField(writer, "type", mType);
			addFilePart(writer, out, mFile);
			writer.append("\r\n").flush();
			writer.append("--" + mBoundary + "--").append("\r\n");
			writer.flush();

        }
        catch (IOException e)
        {
            throw e;
        }
		finally{
			if (writer!=null){
				writer.close();
			}	
		}
    }

    public static class UploadResult extends JSONableObject
    {

        /**
         * Filled from the reply's "file" key through the annotation.
         */
        @PrefField(key = "file")
        public String mFilePath;

        public UploadResult()
        {
        	
        }
    }
}
