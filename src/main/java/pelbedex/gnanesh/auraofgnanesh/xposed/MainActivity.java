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
    entry(R.id.btn_open_boot_anim, BootAnimActivity.class);
  }

  private void entry(int buttonId, Class<? extends Activity> screen)
  {
    findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
  }
}
