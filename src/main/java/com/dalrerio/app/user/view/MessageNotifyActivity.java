/*
 * Settings screen with four on/off image toggles: notifications, sound, vibration and speaker.
 * When the screen opens, each flag is read through NotifySettingUtil.getInstance and shown as an
 * on or off icon. A tap flips the flag, updates the icon and writes the flag back, and sound and
 * vibration also re-apply the combined notification style.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.NotifySettingUtil;

public class MessageNotifyActivity extends BaseActivity {
  private ImageView soundSwitch;
  private ImageView vibrateSwitch;
  private ImageView speakerSwitch;
  private ImageView notificationSwitch;

  /**
   * Local copies of the stored settings. onClick flips and persists these, so they must start from
   * the values read in initSwitches.
   */
  private boolean isNotificationOn = false;
  private boolean isSpeakerOn = false;
  private boolean isVibrateOn = false;
  private boolean isSoundOn = false;

  private CustomTopView titleBar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_notify);
    initSwitches();
    initTopBar();
  }

  private void initTopBar() {
    setTopBackGround(R.color.colorBlue);
    titleBar = (CustomTopView) findViewById(R.id.top_title_setting);
    titleBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
    titleBar.setLeftContent(null, R.mipmap.a_u_1, null);
    titleBar.setTitleContent("消息设置", getResources().getColor(R.color.colorWhite), null, null);
    titleBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
      @Override
      public void onLeftBtnClick(View v) {
        // OpenRight runs before finish when the back button is pressed.
        OpenRight();
        finish();
      }
    });

  }

  private void initSwitches() {
    notificationSwitch = (ImageView) findViewById(R.id.switch_notification);
    // The activity itself is the click listener, so taps arrive in onClick below.
    notificationSwitch.setOnClickListener(this);
    isNotificationOn = NotifySettingUtil.getInstance(this).is_notification();
    notificationSwitch.setImageResource(isNotificationOn ? R.mipmap.on : R.mipmap.off);
    soundSwitch = (ImageView) findViewById(R.id.switch_sound);
    soundSwitch.setOnClickListener(this);
    isSoundOn = NotifySettingUtil.getInstance(this).is_voice();
    soundSwitch.setImageResource(isSoundOn ? R.mipmap.on : R.mipmap.off);
    vibrateSwitch = (ImageView) findViewById(R.id.switch_vibrate);
    vibrateSwitch.setOnClickListener(this);
    isVibrateOn = NotifySettingUtil.getInstance(this).is_vibrate();
    vibrateSwitch.setImageResource(isVibrateOn ? R.mipmap.on : R.mipmap.off);
    speakerSwitch = (ImageView) findViewById(R.id.switch_speaker);
    speakerSwitch.setOnClickListener(this);
    isSpeakerOn = NotifySettingUtil.getInstance(this).is_speaker();
    speakerSwitch.setImageResource(isSpeakerOn ? R.mipmap.on : R.mipmap.off);
  }

  @Override
  public void onClick(View v) {
    // super.onClick runs first; the switch then handles only the four toggle ids and ignores any
    // other id.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.switch_notification:
        isNotificationOn = !isNotificationOn;
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setIs_notification(isNotificationOn);
        notificationSwitch.setImageResource(isNotificationOn ? R.mipmap.on : R.mipmap.off);
        // Turning notifications on or off also passes the same value to setReceiveMessage.
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setReceiveMessage(isNotificationOn);
        break;
      case R.id.switch_sound:
        isSoundOn = !isSoundOn;
        soundSwitch.setImageResource(isSoundOn ? R.mipmap.on : R.mipmap.off);
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setIs_voice(isSoundOn);
        // Both current flags are passed, so toggling sound keeps vibration's state in the style;
        // the vibrate case does the same.
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setNotificationStyle(isSoundOn, isVibrateOn);
        break;
      case R.id.switch_vibrate:
        isVibrateOn = !isVibrateOn;
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setIs_vibrate(isVibrateOn);
        vibrateSwitch.setImageResource(isVibrateOn ? R.mipmap.on : R.mipmap.off);
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setNotificationStyle(isSoundOn, isVibrateOn);
        break;
      case R.id.switch_speaker:
        isSpeakerOn = !isSpeakerOn;
        speakerSwitch.setImageResource(isSpeakerOn ? R.mipmap.on : R.mipmap.off);
        // The speaker toggle changes only its own stored flag.
        NotifySettingUtil.getInstance(MessageNotifyActivity.this).setIs_speaker(isSpeakerOn);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
