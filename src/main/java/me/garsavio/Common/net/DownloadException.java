/*
 * A checked exception that carries an integer error code. FileUploader throws it with the HTTP
 * status of a response other than 200, and toString reports that code.
 */
package me.garsavio.Common.net;

public final class DownloadException extends java.lang.Exception {
	private static final long serialVersionUID = 7119176462453742181L;
	private int errorCode;

    public DownloadException(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public final int getErrorCode()
    {
        return this.errorCode;
    }

    @Override
    public final String toString()
    {
        return "Download failed, error code: " + this.errorCode;
    }
}
