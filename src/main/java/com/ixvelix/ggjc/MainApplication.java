/*
 * Sets up the React Native host and picks the JavaScript bundle it loads, preferring a downloaded
 * one at files/hotupdate/bundles/current/index.bundle. Flag files in hotupdate drive a two-launch
 * check: disabled.flag forces the built-in bundle, pending.flag marks a bundle not yet confirmed,
 * and pending_attempted.flag records that one start with it was already tried. onCreate repairs
 * the WebView data directory, loads native libraries and starts analytics with the manifest
 * metadata.
 */
package com.ixvelix.ggjc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ixvelix.ggjc.newarchitecture.MainApplicationReactNativeHost;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.soloader.SoLoader;
import com.github.reactnativehero.umenganalytics.RNTUmengAnalyticsModule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private static final String TAG = "HotUpdate";
  private static final String HOT_UPDATE_DIR_NAME = "hotupdate";
  private static final String PENDING_FLAG_NAME = "pending.flag";
  private static final String PENDING_ATTEMPT_FLAG_NAME = "pending_attempted.flag";
  private static final String DISABLED_FLAG_NAME = "disabled.flag";

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      @SuppressWarnings("UnnecessaryLocalVariable")
      List<ReactPackage> packages = new PackageList(this).getPackages();
      packages.add(new DqNativeApiPackage());
      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    /**
     * 重写以支持热更新
     * 如果存在热更新Bundle，则使用热更新Bundle；否则使用默认Bundle
     */
    @Override
    protected String getJSBundleFile() {
      // 如果是开发模式，使用默认行为
      if (getUseDeveloperSupport()) {
        return super.getJSBundleFile();
      }

      // 检查是否存在热更新Bundle
      String hotUpdateBundlePath = getHotUpdateBundlePath();
      // A null path means there is no usable hot bundle, hot updates are disabled, a rollback just
      // happened or the check threw; each of these falls back to the packaged bundle from super.
      if (hotUpdateBundlePath != null) {
        Log.d(TAG, "使用热更新Bundle: " + hotUpdateBundlePath);
        return hotUpdateBundlePath;
      }

      // 使用默认Bundle
      Log.d(TAG, "使用默认Bundle");
      return super.getJSBundleFile();
    }
  };

  private final ReactNativeHost mNewArchitectureNativeHost = new MainApplicationReactNativeHost(this);

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    WebViewCrashUtil.repair(this);

    // Set before getReactInstanceManager below first builds the instance, so the host starts with
    // TurboModules off.
    ReactFeatureFlags.useTurboModules = false;

    SoLoader.init(this, /* native exopackage */ false);
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    Bundle bundle = null;
    // If the package lookup fails, bundle stays null and analytics is initialised with null
    // metadata.
    try {
      bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    RNTUmengAnalyticsModule.init(this, bundle, false);
  }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }

  /**
   * 获取热更新Bundle路径
   * @return Bundle文件绝对路径，如果不存在或需要回退则返回null
   */
  private String getHotUpdateBundlePath() {
    // Any exception while checking is logged and the method returns null, so the default bundle is
    // used.
    try {
      File hotUpdateRoot = getHotUpdateRoot();

      // 检查禁用标记
      File disabledFlag = new File(hotUpdateRoot, DISABLED_FLAG_NAME);
      // Checked first: while disabled.flag exists, pending flags are ignored and nothing under
      // hotupdate is loaded.
      if (disabledFlag.exists()) {
        Log.d(TAG, "检测到禁用标记，使用默认Bundle");
        return null;
      }

      // 检查待确认状态
      File pendingFlag = new File(hotUpdateRoot, PENDING_FLAG_NAME);
      File pendingAttemptedFlag = new File(hotUpdateRoot, PENDING_ATTEMPT_FLAG_NAME);

      // Launch 1 with only pending.flag writes pending_attempted.flag and goes on to load current.
      // Launch 2 with both flags still there rolls back and returns null, so that start uses the
      // default bundle and a restored backup is only picked up on the start after. Within this
      // class the flags are removed only by rollback or disable.
      if (pendingFlag.exists()) {
        // 如果待确认标记存在，说明上次启动可能未成功
        if (pendingAttemptedFlag.exists()) {
          // 已经尝试过一次，执行回滚
          Log.d(TAG, "待确认Bundle上次启动未成功，准备回滚");
          rollbackPendingHotUpdate(hotUpdateRoot);
          return null;
        } else {
          // 第一次尝试，创建尝试标记
          writeFlag(pendingAttemptedFlag, "attempted");
          Log.d(TAG, "首次尝试加载待确认Bundle");
        }
      }

      // 检查当前Bundle是否存在
      File currentDir = new File(hotUpdateRoot, "bundles/current");
      File currentBundle = new File(currentDir, "index.bundle");

      // canRead rejects a file that exists but cannot be opened; if current is missing, null is
      // returned even when the attempt flag was just written.
      if (currentBundle.exists() && currentBundle.canRead()) {
        Log.d(TAG, "找到热更新Bundle: " + currentBundle.getAbsolutePath());
        return currentBundle.getAbsolutePath();
      }

      Log.d(TAG, "热更新Bundle不存在: " + currentBundle.getAbsolutePath());
    } catch (Exception e) {
      Log.e(TAG, "检查热更新Bundle失败", e);
    }

    return null;
  }

  private File getHotUpdateRoot() {
    return new File(getFilesDir(), HOT_UPDATE_DIR_NAME);
  }

  private void rollbackPendingHotUpdate(File hotUpdateRoot) {
    File currentDir = new File(hotUpdateRoot, "bundles/current");
    File backupDir = new File(hotUpdateRoot, "bundles/backup");

    // 删除当前Bundle
    deleteRecursively(currentDir);
    // 清除所有标记
    clearPendingFlags(hotUpdateRoot);

    // 尝试从备份恢复
    if (backupDir.exists()) {
      // currentDir was deleted first, so renameTo can move the backup into its place; if the move
      // fails there is no bundle left and hot updates are disabled instead.
      if (backupDir.renameTo(currentDir)) {
        Log.d(TAG, "已回滚到备份Bundle");
      } else {
        Log.e(TAG, "回滚备份Bundle失败");
        // 创建禁用标记
        disableHotUpdate(hotUpdateRoot, "rollbackMoveFailed");
      }
    } else {
      // 没有备份，禁用热更新
      disableHotUpdate(hotUpdateRoot, "missingBackupBundle");
      Log.d(TAG, "无备份Bundle，已禁用热更新");
    }
  }

  private void clearPendingFlags(File hotUpdateRoot) {
    deleteRecursively(new File(hotUpdateRoot, PENDING_FLAG_NAME));
    deleteRecursively(new File(hotUpdateRoot, PENDING_ATTEMPT_FLAG_NAME));
  }

  private void disableHotUpdate(File hotUpdateRoot, String reason) {
    File disabledFlag = new File(hotUpdateRoot, DISABLED_FLAG_NAME);
    // The reason is stored as the flag's content; clearing the pending flags afterwards leaves
    // disabled.flag as the only marker.
    writeFlag(disabledFlag, reason);
    clearPendingFlags(hotUpdateRoot);
  }

  private void writeFlag(File flagFile, String content) {
    FileOutputStream fos = null;
    try {
      File parent = flagFile.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }
      // Parent folders are made first because hotupdate may not exist yet; the file is truncated
      // and rewritten, and a failure is only logged, so callers carry on as if it were written.
      fos = new FileOutputStream(flagFile, false);
      fos.write(content.getBytes("UTF-8"));
    } catch (Exception e) {
      Log.e(TAG, "写入标记文件失败: " + flagFile.getAbsolutePath(), e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception ignored) {}
      }
    }
  }

  private void deleteRecursively(File target) {
    if (target == null || !target.exists()) {
      return;
    }
    // Children go first because File.delete fails on a non-empty directory; a null listFiles
    // result is skipped and failed deletes are logged, not thrown.
    if (target.isDirectory()) {
      File[] children = target.listFiles();
      if (children != null) {
        for (File child : children) {
          deleteRecursively(child);
        }
      }
    }
    if (!target.delete()) {
      Log.w(TAG, "删除文件失败: " + target.getAbsolutePath());
    }
  }
}
