package com.meta.anti;

import android.content.IntentFilter;

import androidx.annotation.Keep;

import com.meta.common.base.LibApp;
import com.meta.p4n.tags.Initialize;
import com.meta.p4n.tags.enums.initialize.ProcessType;

import kotlin.jvm.JvmStatic;

@Keep
public final class AntiInit {

  public static final AntiInit INSTANCE = new AntiInit();

  @Initialize(
    priority = 1000,
    async = true,
    process = ProcessType.H
  )
  @JvmStatic
  public static void initAnti() {
    LibApp.INSTANCE.getApplication().registerReceiver(
      new DAUtil(), new IntentFilter("meta.intent.action.msg"));
  }
}
