/*
 * Copies a string to the system clipboard. Below Honeycomb it uses the older text clipboard
 * service. On newer releases it stores the string as a plain-text clip under a fixed label. The
 * context is only used to reach the clipboard service.
 */
package com.garretro.gnews.finestwebview.helpers;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

public class ClipboardHelper {

  public static void clip(@NonNull Context context, @NonNull String text) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      android.text.ClipboardManager clipboard =
          (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(text);
    } else {
      android.content.ClipboardManager clipboard =
          (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("FinestWebView", text);
      clipboard.setPrimaryClip(clip);
    }
  }
}
