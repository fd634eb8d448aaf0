/*
 * Base for managers that keep one value of type T in a data file from AppStorage. Subclasses name
 * the file and convert between T and text. getLocalData reads and converts the file on every call,
 * and setLocalData converts the value and overwrites the file. Remote fetching is left to
 * getRemoteData, which can use the one scheduler shared by every subclass.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.net.OperationManager;

public abstract class LocalDataManager<T> {

    public interface RemoteDataCallback {
        void onGetRemoteDataFinish(Object data, Exception exception);
    }

    /**
     * Static, so it is created with the first context given and reused by all subclasses
     * afterwards.
     */
    private static OperationManager sScheduler = null;

    /**
     * Local scheduler shared among subclasses.
     */
    protected OperationManager getScheduler(Context context) {
        if (sScheduler==null){
            sScheduler = new OperationManager(context);
        }
        return sScheduler;
    }

    /**
     * Loads local data.
     */
    public T getLocalData(){
        return this.loadLocalData();
    }

    /**
     * If opening or reading fails, the error is printed and null is passed to localDataFromString,
     * so subclasses must accept null input.
     */
    protected T loadLocalData() {
        String strData = null;
        try {
            this.getClass().getName();
            this.getDataFileName();
            File file = AppStorage.getDataFile(this.getDataFileName());
            FileInputStream in = new FileInputStream(file);
            byte[] byteArray = new byte[in.available()];
            in.read(byteArray);
            // Bytes are decoded with the platform default charset, the same one getBytes uses in
            // saveToFile.
            strData = new String(byteArray);
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return this.localDataFromString(strData);
    }

    public abstract void getRemoteData(Context context, RemoteDataCallback callback);

    protected abstract T localDataFromString(String input);
    protected abstract String localDataToString(T data);

    public void setLocalData(T data){
        this.saveToFile(data);
    }

    /**
     * Provides file name where data is stored. 
     */
    protected abstract String getDataFileName();
    
    /**
     * An IOException is only printed, so setLocalData returns normally even when nothing was
     * written.
     */
    protected void saveToFile(T object) {
        FileOutputStream out;
        try {
            File file = AppStorage.getDataFile(this.getDataFileName());
            out = new FileOutputStream(file);
            out.write(this.localDataToString(object).getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
