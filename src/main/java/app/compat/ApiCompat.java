package app.compat;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Wrappers around platform APIs, each with a fixed argument.
 */
public abstract class ApiCompat {

  public static void noop() {
  }

  public static void configureImageFormat(ImageReader.Builder builder) {
    builder.setImageFormat(ImageFormat.PRIVATE);
  }

  public static void configureUsage(ImageReader.Builder builder) {
    builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
  }

  public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
    return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
  }

  public static PackageManager.PackageInfoFlags packageInfoFlags() {
    return PackageManager.PackageInfoFlags.of(0L);
  }

  public static PackageManager.PackageInfoFlags permissionPackageInfoFlags() {
    return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
  }

  public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
    return PackageManager.ResolveInfoFlags.of(0L);
  }

  public static PackageManager.ResolveInfoFlags defaultOnlyResolveInfoFlags() {
    return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
  }

  public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
    return new ImageReader.Builder(width, height);
  }

  /**
   * These calls use the typed getParcelableExtra overload, which takes the expected class.
   */
  public static Object getChosenComponent(Intent intent) {
    return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
  }

  public static Object getNotificationExtra(Intent intent) {
    return intent.getParcelableExtra("notification", Notification.class);
  }

  public static Object getClientMessenger(Intent intent) {
    return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
  }

  public static void awaitFence(SyncFence fence) {
    // Blocks the calling thread with no timeout until the fence signals.
    fence.awaitForever();
  }

  public static void setMaxImages(ImageReader.Builder imageReaderBuilder) {
    imageReaderBuilder.setMaxImages(5);
  }

  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
  }
}
