/*
 * A launch activity that locks the screen orientation, stores the application context and then
 * chooses between a start animation and going straight to the game activity. A stored start-page
 * flag decides this; when the flag is missing it is read from an encrypted configuration asset. On
 * the animation path, the theme comes from a stored platform id, and the completion callback makes
 * sure the billing SDK is initialized. For channels in a fixed list, that callback then shows a
 * permission tips dialog until it has been accepted. Every path ends in showGameStartView, which
 * starts the activity class named in resources, dismisses the animation dialog and finishes.
 * mChargeBean and mChannelID are shared between initAnimationTheme and the animation callback.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.ui.BaseDialog;
import cn.cmgame.billing.util.Const;
import cn.cmgame.common.GameBase;
import cn.cmgame.sdk.internal.SdkLib;
import cn.cmgame.sdk.util.DataStore;
import cn.cmgame.sdk.util.DomManager;
import cn.cmgame.sdk.util.Element;
import cn.cmgame.sdk.util.FileUtil;
import cn.cmgame.sdk.util.RSAUtils;
import cn.cmgame.sdk.util.ResourcesUtil;
import cn.cmgame2_0.data_model.game.SdkInfoManager;
import cn.cmgame2_0.launch_model.view.AnimationFactory;
import cn.cmgame2_0.launch_model.view.AnimationView;
import cn.cmgame2_0.utils.LogUtils;
import cn.cmgame2_0.utils.UIUtil;
import cn.cmgame2_0.utils.dialog.PermissionTipsDialog;
import cn.cmgame2_0.utils.view_theme.ThemeFactory;

import com.migu.sdk.api.out_bean.ChargeBean;
import com.phone_business.MiguSdk;

public class GameOpenActivity extends Activity
{
  private final String TAG = "GameOpenActivity";
  private final String LOCATINGTAG = "COMM-1375";
  private final String mStateY = "1";
  /**
   * Compared by exact string equality against mChannelID in checkContainChannel.
   */
  private String[] mSpreadChannels = {"10011000000", "10011000000", "10011000000", "10011000000", "10012036449", "10010000000", "10010000000", "10013000000", "10013000000", "10013000000", "10005000000", "10005000000", "10005000000", "12064000000", "12064000000", "12064000000", "12072000000", "12072000000", "14097000000", "10558000000", "10558000000", "10558000000", "10558000000", "10558026822", "10558027750", "10558028836", "10558027838", "10558027106", "10558027837", "10558026983", "10558029331", "40335135226", "40335135226", "40335135221", "40335135221" };
  private Dialog mAnimationDialog;
  /**
   * Starts empty, and no entry of mSpreadChannels is empty, so the channel check fails until an
   * SDK initialization returns a ChargeBean.
   */
  private String mChannelID = "";
  /**
   * Set by whichever of initAnimationTheme or the animation callback calls MiguSdk.initializeApp
   * first; the callback skips a second call when this is already non-null.
   */
  private ChargeBean mChargeBean = null;

  /**
   * Linear scan that returns true at the first equal entry and false after the last one; a null
   * channel gives false because equals(null) is false.
   */
  private boolean checkContainChannel(String channel)
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity checkContainChannel");
    for (int i = 0; ; i++)
    {
      if (i >= this.mSpreadChannels.length)
        return false;
      if (this.mSpreadChannels[i].equals(channel))
        return true;
    }
  }

  private boolean checkReadAgreementState()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity checkReadAgreementState");
    // True only when the stored value is exactly "1", which is what the permission dialog's click
    // handler writes.
    return "1".equals(DataStore.getInternalData(this, "sdk_read_agreement_state"));
  }

  private void init()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity init");
    ResourcesUtil.init(this);
    SdkLib.getDpiRatio(this, false);
    // On the animation path, showGameStartView is reached later from the animation callback or the
    // exception fallback; the direct path skips the SDK initialization and the channel check done
    // there.
    if (needStartAnimationView())
    {
      showStartAnimationView(initAnimationTheme());
      return;
    }
    showGameStartView();
  }

  private String initAnimationTheme()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity initAnimationTheme");
    // The key is the fixed prefix followed by Const.sIMSI. When nothing is stored, the SDK is
    // initialized, the channel id is recorded and the key is read again. The result may still be
    // empty and is passed on as the animation theme.
    String platformId = DataStore.getInternalData(this, "PLATFORMID" + Const.sIMSI);
    if (TextUtils.isEmpty(platformId))
    {
      this.mChargeBean = MiguSdk.initializeApp(this);
      if (this.mChargeBean != null)
        this.mChannelID = this.mChargeBean.getChannelId();
      platformId = DataStore.getInternalData(this, "PLATFORMID" + Const.sIMSI);
    }
    return platformId;
  }

  private boolean needStartAnimationView()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity needStartAnimationView");
    // When the flag is missing, it is loaded from the configuration asset and read again. Only the
    // value "1" enables the animation, and a debug message is shown when miGuDebugDialog is
    // "open".
    String showStartView = DataStore.getInternalData(this, "sp_key_show_start_view");
    if (TextUtils.isEmpty(showStartView))
    {
      setStartViewAndEndView();
      showStartView = DataStore.getInternalData(this, "sp_key_show_start_view");
    }
    if ("open".equals(DataStore.getInternalData(this, "miGuDebugDialog")))
      UIUtil.showMessage(this, "已调用启动页" + showStartView, 4000);
    return showStartView.equals("1");
  }

  private void setOrientationSensor()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity setOrientationSensor");
    // Lock the requested orientation to the current portrait or landscape configuration
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    else
      setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : getRequestedOrientation());
  }

  private void setStartViewAndEndView()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity setStartViewAndEndView");
    try
    {
      // If the asset or the certificate bytes are null, nothing is stored; exceptions are printed
      // and swallowed, so the caller's second read finds the flag still empty.
      byte[] test = FileUtil.readFileFromAssets(this, "Charge.xml");
      byte[] CERT = SdkInfoManager.getCer();
      if ((test != null) && (CERT != null))
      {
        byte[] xml = RSAUtils.decryptData(this, CERT, test);
        // Bare ampersands are escaped before parsing, for example "a&b" becomes "a&amp;b".
        Element root = DomManager.parseData(new String(xml).replace("&", "&amp;"));
        // START-PAGE feeds the start-view flag; EXIT-PAGE is stored for the end view.
        DataStore.setInternalData(this, "sp_key_show_start_view", root.get("START-PAGE"));
        DataStore.setInternalData(this, "sp_key_show_end_view", root.get("EXIT-PAGE"));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void showGameStartView()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity showGameStartView");
    String className = ResourcesUtil.getRString("g_class_name");
    Intent intent = new Intent();
    // When the class name is empty, no activity is started, but the dialog is still dismissed and
    // this activity still finishes.
    if (!TextUtils.isEmpty(className))
    {
      intent.setClassName(getPackageName(), className);
      startActivity(intent);
    }
    // Null on the direct path; on the animation path the dialog is closed before finish so its
    // window goes with the activity.
    if (this.mAnimationDialog != null)
      this.mAnimationDialog.dismiss();
    finish();
  }

  private void showPermissionTipsDialog()
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity showPermissionTipsDialog");
    PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this);
    // Clicking both records acceptance and continues to the game, so later launches pass
    // checkReadAgreementState.
    permissionTipsDialog.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        permissionTipsDialog.dismiss();
        DataStore.setInternalData(GameOpenActivity.this, "sdk_read_agreement_state", "1");
        GameOpenActivity.this.showGameStartView();
      }
    });
    permissionTipsDialog.show();
  }

  private void showStartAnimationView(String theme)
  {
    LogUtils.e(LOCATINGTAG, "GameOpenActivity showStartAnimationView");
    try
    {
      AnimationView animationView = AnimationFactory.getAnimationView(theme, this, new ILaunchCallback()
      {
        public void onAnimationCompleted(boolean completed)
        {
          // Covers the case where initAnimationTheme found a stored platform id and never
          // initialized the SDK.
          if (GameOpenActivity.this.mChargeBean == null)
          {
            GameOpenActivity.this.mChargeBean = MiguSdk.initializeApp(GameOpenActivity.this);
            if (GameOpenActivity.this.mChargeBean != null)
              GameOpenActivity.this.mChannelID = GameOpenActivity.this.mChargeBean.getChannelId();
          }
          ThemeFactory.initTheme();
          boolean containsChannel = GameOpenActivity.this.checkContainChannel(GameOpenActivity.this.mChannelID);
          // The tips dialog is shown only for a listed channel whose agreement flag is not yet
          // "1"; otherwise the game starts immediately.
          if ((containsChannel) && (!GameOpenActivity.this.checkReadAgreementState()))
          {
            GameOpenActivity.this.showPermissionTipsDialog();
            return;
          }
          GameOpenActivity.this.showGameStartView();
        }
      });
      this.mAnimationDialog = new BaseDialog(this, animationView, true);
      this.mAnimationDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
      {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
          // Returning true consumes the back key, so the animation dialog cannot be closed with
          // back; other keys pass through.
          return keyCode == KeyEvent.KEYCODE_BACK;
        }
      });
      this.mAnimationDialog.show();
    }
    catch (Exception e)
    {
      // Any failure while building or showing the animation falls back to starting the game
      // directly.
      e.printStackTrace();
      showGameStartView();
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onCreate");
    // Orientation is locked and the application context stored before init, because init may show
    // dialogs or start the game at once.
    setOrientationSensor();
    GameBase.setAppContext(getApplicationContext());
    init();
  }

  /**
   * The remaining lifecycle callbacks only call the superclass and log.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onDestroy");
  }

  protected void onPause()
  {
    super.onPause();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onPause");
  }

  protected void onRestart()
  {
    super.onRestart();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onRestart");
  }

  protected void onResume()
  {
    super.onResume();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onResume");
  }

  protected void onStart()
  {
    super.onStart();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onStart");
  }

  protected void onStop()
  {
    super.onStop();
    LogUtils.e(LOCATINGTAG, "GameOpenActivity onStop");
  }
}
