/*
 * Starts the button's recording, then sets startTime to the current wall-clock time in
 * milliseconds; the time is taken after startRecording returns.
 */
package me.garsavio.Common.View;

final class RecordStartRunnable implements Runnable {

    final RecordButton button;
    
    RecordStartRunnable(RecordButton button) {
        this.button = button;
    }
    
    @Override
    public final void run() {
        button.startRecording();
        button.startTime = System.currentTimeMillis();
    }
}
