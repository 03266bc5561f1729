/*
 * Records a voice clip in a bottom sheet, lets the user play it back, and hands the file to the
 * hosting activity or discards it. Recording starts as soon as the view is built, and a delayed
 * handler task stops it at the length limit. pause() ends recording and swaps the controls to
 * playback. The public static on...Click methods take the dialog as their first argument and run
 * the button actions; send and cancel report to the host through RecordVoiceEventListener.
 * onDismiss releases the recorder and player, so nothing should use them after dismissal.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ChatroomClickListener;
import com.galritec.chatomat.activity.PrivateChatRecordVoiceClickListener;
import com.galritec.chatomat.activity.RecordVoiceClickListener;
import com.galritec.chatomat.activity.TermsSignupClickListener;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;
import app.util.AppUtils;
import app.util.IdGenerator;
import app.util.RecordClickListener;

import app.voice.TimeFormatter;
import app.voice.VoicePlayer;
import app.voice.VoiceRecorder;
import app.prefs.PreferenceStore;

import java.io.File;
import java.util.Date;

public class RecordVoiceBottomDialog extends BottomSheetDialogFragment {

  /**
   * The checks compare against this value times 1500 in milliseconds, so a clip must run longer
   * than 1.5 s to be accepted.
   */
  private static final int MIN_VOICE_DURATION_SECOND = 1;
  /**
   * Used as 30 * 1000 + 600 = 30600 ms after the view is built, when the recording is forced to
   * stop.
   */
  private static final int MAX_VOICE_DURATION_SECOND = 30;
  public ImageButton sendRecordVoiceBtn, cancelRecordVoiceBtn, pauseRecordVoiceBtn, playRecordedVoiceBtn,
      pauseRecordedVoiceBtn;
  public FrameLayout voiceSpeedBtn;
  public Chronometer recordTimerCr;
  public TextView voiceSpeedTv;
  public View voicePreviewBar;
  public SeekBar voicePlayerSeekBar;
  public ImageView recordSignIv;

  private VoiceRecorder voiceRecorder = null;
  private VoicePlayer voicePlayer = null;
  private RecordVoiceEventListener eventListener;
  private TimeFormatter mediaChronometer = null;
  /**
   * Path returned by VoiceRecorder.startRecording; null means no path came back, and playback and
   * sending are skipped.
   */
  private String filePath = null;
  private String userId = null;
  private String fileName = null;
  private Handler handler;
  /**
   * Elapsed milliseconds since the chronometer base; it stays 0 until pause(), onRecordClick or
   * onSendClick measures it.
   */
  private int duration = 0;
  /**
   * Playback rate shown as 1x, 1.5x or 2x, loaded from and saved to PreferenceStore.
   */
  private float speed;
  /**
   * Static, so every instance shares it; it is reset to false each time a view is created.
   */
  public static boolean isPlayingRecordedVoice = false;

  public RecordVoiceBottomDialog() {
  }

  @SuppressLint("ValidFragment")
  public RecordVoiceBottomDialog(String userId) {
    this.userId = userId;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The host activity must implement RecordVoiceEventListener, otherwise this cast throws
    // ClassCastException.
    this.eventListener = (RecordVoiceEventListener) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppInitializer.setLocale(getContext(), App.language);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    Context context = getContext();
    @SuppressLint("InflateParams")
    View rootView = LayoutInflater.from(context).inflate(R.layout.record_voice_bottom_dialog, null, false);

    // Clears any playback state left over from an earlier instance, because the flag is static.
    isPlayingRecordedVoice = false;
    speed = PreferenceStore.getVoicePlaySpeed(context);

    this.recordSignIv = rootView.findViewById(R.id.recordSignIv);
    this.recordTimerCr = rootView.findViewById(R.id.recordTimerCr);
    this.voicePlayerSeekBar = rootView.findViewById(R.id.voicePlayerSeekBar);
    this.voiceSpeedBtn = rootView.findViewById(R.id.voiceSpeedBtn);
    this.voiceSpeedTv = rootView.findViewById(R.id.voiceSpeedTv);
    this.voicePreviewBar = rootView.findViewById(R.id.voicePreviewBar);
    this.sendRecordVoiceBtn = rootView.findViewById(R.id.sendRecordVoiceBtn);
    this.pauseRecordVoiceBtn = rootView.findViewById(R.id.pauseRecordVoiceBtn);
    this.playRecordedVoiceBtn = rootView.findViewById(R.id.playRecordedVoiceBtn);
    this.pauseRecordedVoiceBtn = rootView.findViewById(R.id.pauseRecordedVoiceBtn);
    this.cancelRecordVoiceBtn = rootView.findViewById(R.id.cancelRecordVoiceBtn);

    this.voiceRecorder = new VoiceRecorder(context);
    this.mediaChronometer = new TimeFormatter(recordTimerCr);

    // With a user id the name comes from AppUtils; otherwise it is 15 random letters and digits,
    // then the current epoch milliseconds, then ".m4a".
    if (userId != null) {
      this.fileName = AppUtils.generateFileName(userId, "m4a");
    } else {
      IdGenerator.Builder builder = new IdGenerator.Builder();
      builder.useLetters = true;
      builder.useDigits = true;
      IdGenerator idGenerator = new IdGenerator(builder);
      this.fileName = idGenerator.generate(15) + (new Date().getTime()) + ".m4a";
    }

    // The record-sign blink and the timer start only when the recorder returned a path.
    this.filePath = this.voiceRecorder.startRecording(fileName);
    if (filePath != null) {
      ImageView recordSignImageView = recordSignIv;
      // Fades the record sign between 20% and full opacity every 320 ms, reversing forever, so it
      // blinks until pause() clears the animation.
      Animation anim = new AlphaAnimation(0.2f, 1.0f);
      anim.setDuration(320);
      anim.setStartOffset(100);
      anim.setRepeatMode(Animation.REVERSE);
      anim.setRepeatCount(Animation.INFINITE);
      recordSignImageView.startAnimation(anim);
      // The base is set to now, so elapsed time, and hence duration, is measured from the start of
      // recording.
      mediaChronometer.chronometer.setBase(SystemClock.elapsedRealtime());
      mediaChronometer.chronometer.start();
    }

    handler = new Handler();
    // Auto-stop at the length limit; pause(), send and cancel remove this callback, so it fires
    // only if none of them ran first.
    handler.postDelayed(() -> {
      Toast.makeText(getContext(), getString(R.string.max_voice_duration_reached), Toast.LENGTH_SHORT).show();
      pause();
    }, (MAX_VOICE_DURATION_SECOND * 1000) + 600);

    pauseRecordVoiceBtn.setOnClickListener(new RecordClickListener(this, 1));

    this.playRecordedVoiceBtn
        .setOnClickListener(new TermsSignupClickListener(this, 1));

    this.pauseRecordedVoiceBtn
        .setOnClickListener(new FragmentClickListener(this, 0));

    this.voiceSpeedBtn.setOnClickListener(new ChatroomClickListener(this, 2));

    this.sendRecordVoiceBtn.setOnClickListener(
        new RecordVoiceClickListener(this, 2));

    this.cancelRecordVoiceBtn.setOnClickListener(
        new PrivateChatRecordVoiceClickListener(this, 1));

    this.voicePlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is held while the thumb is dragged, so the audio does not move on under the
        // user's finger.
        if (filePath != null && isPlayingRecordedVoice) {
          voicePlayer.pause();
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (filePath != null && isPlayingRecordedVoice) {
          int progress = seekBar.getProgress();
          // The seek bar progress is passed straight to MediaPlayer.seekTo, which takes
          // milliseconds.
          voicePlayer.player.seekTo(progress);
          voicePlayer.resume();
        }
      }
    });

    return rootView;
  }

  public static void onSpeedClick(RecordVoiceBottomDialog obj, View v) {
    {

      // Cycles the speed 1 → 1.5 → 2 → 1; any other stored value falls back to 1.
      if (obj.speed == 1) {
        obj.speed = (float) 1.5;
      } else if (obj.speed == 1.5) {
        obj.speed = 2;
      } else
        obj.speed = 1;

      if (isPlayingRecordedVoice) {
        if (obj.voicePlayer != null) {
          // While playing, the speed becomes whatever the player reports it applied, so the label
          // and preference match actual playback.
          obj.speed = obj.voicePlayer.setPlaybackSpeed(obj.speed);
          obj.voicePlayer.resume();
        }
      }

      // Removes a trailing ".0" from the float text: 1.5 gives "1.5x", 2.0 gives "2x".
      String value = Float.toString(obj.speed).replaceAll("\\.?0*$", "") + "x";
      PreferenceStore.setVoicePlaySpeed(obj.getContext(), obj.speed);
      obj.voiceSpeedTv.setText(value);
    }
  }

  public static void onStopPlayClick(RecordVoiceBottomDialog obj, View v) {
    {

      if (isPlayingRecordedVoice) {
        obj.voicePlayer.pause();
        AppUtils.showWithFadeIn(obj.getContext(), obj.playRecordedVoiceBtn);
        obj.pauseRecordedVoiceBtn.setVisibility(View.GONE);
      }
    }

  }

  public static void onPlayClick(RecordVoiceBottomDialog obj, View v) {
    {

      if (obj.filePath != null) {

        // The player is created on the first play and then reused, so the seek position and speed
        // carry over between play and pause.
        if (obj.voicePlayer == null) {
          obj.voicePlayer = new VoicePlayer(obj.getContext(), obj.voicePlayerSeekBar, obj.recordTimerCr,
              obj.playRecordedVoiceBtn, obj.pauseRecordedVoiceBtn);
        }

        if (isPlayingRecordedVoice) {
          obj.voicePlayer.resume();
        } else {
          // A fresh start plays the recorded file by name; later clicks only resume.
          obj.voicePlayer.playVoice(obj.fileName, 1);
        }
      }
    }

  }

  public static void onRecordClick(RecordVoiceBottomDialog obj, View v) {
    {

      // The measured time is kept even when too short. For example, a stop after 1200 ms is not
      // above 1500, so a toast shows and recording continues.
      obj.duration = (int) (SystemClock.elapsedRealtime() - obj.mediaChronometer.chronometer.getBase());
      if (obj.duration > MIN_VOICE_DURATION_SECOND * 1500) {
        obj.pause();
      } else {
        Toast.makeText(obj.getContext(), obj.getString(R.string.min_voice_duration),
            Toast.LENGTH_SHORT).show();
      }
    }

  }

  public static void onSendClick(RecordVoiceBottomDialog obj, View v) {
    {

      obj.handler.removeCallbacksAndMessages(null);
      AppUtils.vibrate(obj.requireContext());
      // Finalize a still-running recording before the file is handed over; onDismiss releases it.
      MediaRecorder mediaRecorder = obj.voiceRecorder.recorder;
      if (mediaRecorder != null) {
        try {
          mediaRecorder.stop();
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
      obj.dismiss();

      // If recording was never paused, the length is measured here, from the chronometer base to
      // now.
      if (obj.duration <= 0) {
        obj.duration = (int) (SystemClock.elapsedRealtime() - obj.mediaChronometer.chronometer.getBase());
      }

      if (obj.duration > MIN_VOICE_DURATION_SECOND * 1500) {
        if (obj.filePath != null) {
          File audioFile = new File(obj.filePath);
          obj.eventListener.onSendButtonClicked(audioFile, obj.duration);
        } else {
          Toast.makeText(obj.requireContext(), R.string.something_went_wrong_toast,
              Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(obj.requireContext(), obj.getString(R.string.min_voice_duration),
            Toast.LENGTH_SHORT).show();
        // A clip that is too short is still reported, as a null file with duration 0.
        obj.eventListener.onSendButtonClicked(null, 0);
      }
    }

  }

  public static void onCancelClick(RecordVoiceBottomDialog obj, View v) {
    {

      obj.handler.removeCallbacksAndMessages(null);

      AppUtils.vibrate(obj.requireContext());

      if (obj.filePath != null) {
        // Removes the partial recording before the host is told the action was cancelled.
        new File(obj.filePath).delete();
      }

      obj.dismiss();
      obj.eventListener.onCancelButtonClicked();
    }

  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);

    // Drop the pending max-duration callback so it cannot run after the dialog is gone
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    // Releasing and nulling both media objects makes later null checks in pause() and onSendClick
    // skip them.
    if (voiceRecorder != null) {
      MediaRecorder mediaRecorder = voiceRecorder.recorder;
      if (mediaRecorder != null) {
        mediaRecorder.release();
        voiceRecorder.recorder = null;
      }
    }

    if (voicePlayer != null) {
      MediaPlayer mediaPlayer = voicePlayer.player;
      if (mediaPlayer != null) {
        mediaPlayer.release();
        voicePlayer.player = null;
      }
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // commitAllowingStateLoss lets the dialog be added even after the host saved its state; any
    // IllegalStateException from the manager is caught and printed.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Pause the voice recording
   */
  public void pause() {
    this.mediaChronometer.chronometer.stop();
    // Elapsed milliseconds since the chronometer base; this length is what is sent to the host.
    this.duration = (int) (SystemClock.elapsedRealtime() - this.mediaChronometer.chronometer.getBase());
    handler.removeCallbacksAndMessages(null);
    AppUtils.vibrate(requireContext());
    MediaRecorder mediaRecorder = this.voiceRecorder.recorder;
    // The null check makes repeated calls skip the recorder once it has been stopped and released.
    if (mediaRecorder != null) {
      mediaRecorder.stop();
      this.voiceRecorder.recorder.release();
      this.voiceRecorder.recorder = null;
    }
    voicePreviewBar.setVisibility(View.GONE);
    voicePlayerSeekBar.setVisibility(View.VISIBLE);
    // The speed button is offered only on API 23 and above, the level at which MediaPlayer gained
    // playback parameters.
    if (Build.VERSION.SDK_INT >= 23) {
      String value = Float.toString(speed).replaceAll("\\.?0*$", "") + "x";
      voiceSpeedTv.setText(value);
      voiceSpeedBtn.setVisibility(View.VISIBLE);
    }
    ImageButton imageButton = playRecordedVoiceBtn;
    AppUtils.showWithFadeIn(getContext(), imageButton);
    pauseRecordVoiceBtn.setVisibility(View.INVISIBLE);
    ImageView imageView = recordSignIv;
    imageView.clearAnimation();
    imageView.setVisibility(View.GONE);
  }

  public void stopRecording() {
    // Halts playback and restores the play button, as onStopPlayClick does.
    if (isPlayingRecordedVoice) {
      voicePlayer.pause();
      ImageButton imageButton = playRecordedVoiceBtn;
      AppUtils.showWithFadeIn(getContext(), imageButton);
      pauseRecordedVoiceBtn.setVisibility(View.GONE);
    }

    // A duration of 0 means recording was never paused, so it is finalized here.
    if (duration <= 0) {
      pause();
    }
  }

  public interface RecordVoiceEventListener {

    /**
     * Receives a null file and 0 when the clip was too short; otherwise the duration is in
     * milliseconds.
     */
    void onSendButtonClicked(File file, int voiceDuration);
    void onCancelButtonClicked();
  }

  // Bridges of the send and cancel buttons' listeners.
  public static void onButtonClick(RecordVoiceBottomDialog obj, View v) {
    onSendClick(obj, v);
  }

  public static void onActionClick(RecordVoiceBottomDialog obj, View v) {
    onCancelClick(obj, v);
  }
}
