package me.garsavio.Common.View;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.Button;

import java.io.File;

import me.garsavio.Common.Utility.AppStorage;

/**
 * Button that records voice into a temporary 3gp file; RecordStartRunnable starts the recording
 * and notes when it began.
 */
public class RecordButton extends Button {

    long startTime = 0;

    private MediaRecorder mRecorder = null;
    private File mAudioFile = null;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MediaRecorder must be set up in this order: source, format, encoder, file, prepare, start.
     * Another order throws IllegalStateException.
     */
    void startRecording() {
        try {
            mAudioFile = AppStorage.getTempAudioFile();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder = null;
        }
    }
}
