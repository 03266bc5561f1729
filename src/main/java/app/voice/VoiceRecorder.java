/*
 * Starts an audio recording into the app's Sent voice folder and returns the output path, or
 * returns null after showing a toast when any step fails. The recorder is configured in the order
 * MediaRecorder requires: source and output format first, then channels, rate, bit rate and length
 * limit, then the encoder and output file, then prepare and start. The created recorder is kept in
 * the public recorder field.
 */
package app.voice;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.os.Build;
import android.widget.Toast;

import com.galritec.chatomat.R;

import app.util.AppUtils;

import java.io.File;

public final class VoiceRecorder {
    public final Context context;
    public MediaRecorder recorder = null;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public final String startRecording(String fileName) {
        String fileFullPath;
        try {
            String baseDir = AppUtils.getStoragePath(context);
            MediaRecorder recorder;
            // The Context constructor exists from API 31, and older versions use the no-argument
            // one.
            if (Build.VERSION.SDK_INT >= 31) {
                recorder = new MediaRecorder(context);
            } else {
                recorder = new MediaRecorder();
            }
            this.recorder = recorder;
            // Source 1 is the microphone and output format 2 is MPEG-4, and both must be set
            // before the encoder.
            recorder.setAudioSource(1);
            recorder.setOutputFormat(2);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(48000);
            // The bit rate is 48,000 bits per second, mono at 48 kHz.
            recorder.setAudioEncodingBitRate(48000);
            // Caps each recording at 30.5 seconds.
            recorder.setMaxDuration(30500);
            // Looks for an AAC encoder that supports the HE or HE-PS profile
            boolean isHeAacSupported;
            // Breaking out of the labeled block skips the false assignment below, so a full scan
            // without a match, or any exception from the codec list, ends with false.
            codecSearch:
            {
                try {
                    int numberOfCodecs = MediaCodecList.getCodecCount();
                    for (int i = 0; i < numberOfCodecs; ++i) {
                        MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                        if (codecInfo.isEncoder()) {
                            String[] supportedTypes = codecInfo.getSupportedTypes();
                            for (String type : supportedTypes) {
                                if (type.equalsIgnoreCase("audio/mp4a-latm")) {
                                    MediaCodecInfo.CodecProfileLevel[] profileLevels = codecInfo.getCapabilitiesForType("audio/mp4a-latm").profileLevels;
                                    for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                                        if (profileLevel.profile == 5 || profileLevel.profile == 29) {
                                            isHeAacSupported = true;
                                            break codecSearch;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isHeAacSupported = false;
            }
            if (isHeAacSupported) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            } else {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            File sentDirectory = new File(baseDir + "/" + "Chatomat Audio", "Sent");
            fileFullPath = baseDir + "/" + "Chatomat Audio" + "/Sent" + "/" + fileName;
            // If the Sent folder neither exists nor can be created, the file goes straight under
            // the storage path instead.
            if (sentDirectory.exists() || sentDirectory.mkdirs()) {
                recorder.setOutputFile(fileFullPath);
            } else {
                fileFullPath = baseDir + "/" + fileName;
                recorder.setOutputFile(fileFullPath);
            }
            recorder.prepare();
            recorder.start();
            return fileFullPath;
        } catch (Exception e) {
            Toast.makeText(context, R.string.cannot_record_voice, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }
}
