/*
 * Records microphone audio to a 3GPP file with AMR-NB encoding on external storage and reports its
 * loudness. startRecording creates the single MediaRecorder and stamps startTime. stopRecording
 * measures the duration from that stamp, releases the recorder and nulls it, so the pair can
 * repeat. Each method checks for a null recorder, so calls made before start or after stop do
 * nothing or return 0.
 */
package com.dalrerio.app.user.message.voice;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.dalrerio.app.user.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private long duration;
    public long startTime;
    public long stopTime;
    public File outputFile;
    private MediaRecorder recorder = null;
    private static final double SMOOTHING_FACTOR = 0.6;
    private double smoothedAmplitude = 0;

    public void startRecording(String audioFileName) {
        // startTime stays 0 if prepare or start throws, and the recorder is released.
        startTime = 0;
        // Recording begins only when external storage is mounted and no recorder exists, so a
        // second start while recording is ignored.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && null == recorder) {
            recorder = new MediaRecorder();
            outputFile = new File(Environment.getExternalStorageDirectory() + "/" + audioFileName);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            try {
                recorder.prepare();
                recorder.start();
                startTime = System.currentTimeMillis();
                smoothedAmplitude = 0;
            } catch (IllegalStateException e) {
                System.out.print(e.getMessage());
                recorder.release();
                recorder = null;
            } catch (IOException e) {
                System.out.print(e.getMessage());
                recorder.release();
                recorder = null;
            }
        }
    }

    public void stopRecording() {
        if (null != recorder) {
            stopTime = 0;
            stopTime = System.currentTimeMillis();
            duration = 0;
            duration = stopTime - startTime;

            LogUtils.d(duration + "语音时长");
            // 录音不足一秒时不调用 stop，直接释放
            if ((duration / 1000) != 0) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
    }


    public void pauseRecording() {
        // MediaRecorder has pause and resume only from API 24 (N), so on older devices these calls
        // do nothing.
        if (null != recorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        }
    }

    public void resumeRecording() {
        if (null != recorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
        }
    }

    public int getMaxAmplitude() {
        if (recorder != null)
            return (recorder.getMaxAmplitude());
        else
            return 0;
    }

    public double getSmoothedAmplitude() {
        // Exponential smoothing that weights the new sample at 60% and the previous value at 40%.
        // Example: a previous value of 1000 and a sample of 2000 give 1200 + 400 = 1600. After
        // stop the sample is 0, so the next call decays the value to 640.
        smoothedAmplitude = SMOOTHING_FACTOR * getMaxAmplitude() + (1 - SMOOTHING_FACTOR) * smoothedAmplitude;
        return smoothedAmplitude;
    }
}
