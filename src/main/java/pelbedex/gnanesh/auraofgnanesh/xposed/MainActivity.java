/*
 * Wires each button of activity_main to start one screen with an explicit intent, one entry call
 * per button, so adding a screen here means adding a button id to the layout and one more entry
 * line.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * The app's hub, opened by SplashActivity: one entry for each screen that nothing else opens.
 */
public class MainActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    entry(R.id.btn_open_video_wallpaper, VideoWallpaperActivity.class);
    entry(R.id.btn_open_surface_animations, SurfaceAnimationsActivity.class);
    entry(R.id.btn_open_notification_styles, pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity.class);
    entry(R.id.btn_open_icon_pack_list, pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack.IconPackListActivity.class);
    entry(R.id.btn_open_listanim_settings, ListAnimSettingsActivity.class);
    entry(R.id.btn_open_gesture_settings, GestureSettingsActivity.class);
    entry(R.id.btn_open_app_select, AppSelectActivity.class);
    entry(R.id.btn_open_aod_select, AODSelectActivity.class);
    entry(R.id.btn_open_pulse_settings, PulseSettingsActivity.class);
    entry(R.id.btn_open_statusbar, StatusBarSettingsActivity.class);
    entry(R.id.btn_open_screen_off_animation, ScreenOffAnimationActivity.class);
    entry(R.id.btn_open_boot_anim, BootAnimActivity.class);
  }

  /**
   * Each button id must exist in the layout; otherwise findViewById returns null and setting the
   * listener throws while onCreate runs.
   */
  private void entry(int buttonId, Class<? extends Activity> screen)
  {
    findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
  }
}
