/*
 * Back button handling with a confirm-to-exit step. The first press shows the index_hint toast and
 * records the time in seconds. A second press within two seconds clears the content of the stored
 * "setting_show_ad_save" setting and finishes the activity. Presses less than one second after
 * CartoonReadActivity.backTime are ignored.
 */
package app.input;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppUiHelper;
import x.SaveSettingStore;

public class ExitHandler {
  private long lastExitSecond = 0;
  private Activity activity;

  public ExitHandler(Activity activity) {
    this.activity = activity;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit();
      return true;
    }
    return false;
  }

  public void exit() {
    try {
      long tempNumber = TimeUtils.getNowSecondNumber();
      // A backTime of 0 means no time is recorded; otherwise at least one whole second must have
      // passed since it.
      if (CartoonReadActivity.backTime == 0
              || tempNumber - CartoonReadActivity.backTime >= 1) {
        // Example: the hint is shown at second 100; a press at 102 gives 2, which is not more than
        // 2, so the activity exits, while a press at 103 shows the hint again.
        if (tempNumber - lastExitSecond > 2) {
          Toast.makeText(activity, activity.getString(R.string.index_hint), Toast.LENGTH_SHORT).show();
          lastExitSecond = tempNumber;
        } else {
          try {
            // If clearing the setting fails, for example because no bean is stored, the error is
            // printed and the activity still finishes.
            Announcement bean = SaveSettingStore.querySetting("setting_show_ad_save");
            bean.setContent("");
            SaveSettingStore.updateBean(bean);
          } catch (Exception e) {
            e.printStackTrace();
          }
          activity.finish();
        }
      }
    } catch (Exception e) {
      AppUiHelper.getException(e);
    }
  }
}
