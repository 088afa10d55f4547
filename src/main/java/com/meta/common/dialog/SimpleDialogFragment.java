/*
 * Configurable dialog whose chained builder calls only record settings in fields and in sparse
 * arrays keyed by view id. Views are not touched until onViewCreated, which makes the window
 * non-focusable until shown, sets gravity from position, applies cancel and Back rules, and then
 * wires click handlers, texts, images and visibilities onto views found by id. onStart sizes the
 * window and sets its dim. applyDialogStyle runs from the base onCreate and reads position and
 * animated, so both must be set before the fragment is created. dismiss and show catch and log
 * exceptions, and a recreated instance dismisses itself.
 */
package com.meta.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meta.common.R;
import com.meta.common.base.LibApp;
import com.meta.common.utils.DisplayUtil;

import com.bumptech.glide.Glide;

public class SimpleDialogFragment extends BaseStyledDialogFragment implements View.OnClickListener, LifecycleObserver {
   /**
    * Click handlers by view id. They are applied in onViewCreated and cleared when the host
    * activity is destroyed.
    */
   public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
   public SparseArray<CharSequence> texts = new SparseArray<>();
   public SparseArray<String> imageUrls = new SparseArray<>();
   /**
    * Placeholder drawables by image view id. SparseIntArray.get gives 0 for an id without one.
    */
   public SparseIntArray placeholderIds = new SparseIntArray();
   /**
    * Visibility constants by view id. Each id must exist in the inflated layout, since the result
    * of findViewById is used directly.
    */
   public SparseArray<Integer> visibilities = new SparseArray<>();
   public boolean noDim = false;
   public boolean matchWidth = true;
   public boolean fullScreen = false;
   public boolean animated = true;
   public boolean immersive = true;
   /**
    * When true, every handler wired by applyClickListeners is followed by dismiss.
    */
   public boolean dismissOnClick = true;
   @LayoutRes
   public int layoutRes;
   public int horizontalMargin;
   /**
    * Fraction of screen width. Any value other than 1.0 overrides every other sizing option in
    * onStart.
    */
   public float widthRatio;
   /**
    * 0 is centre, 1 is top and 2 is bottom. Read by applyDialogStyle and applyGravity.
    */
   public int position;
   /**
    * Width in pixels used when matchWidth is false; defaults to 280dp converted through
    * DisplayUtil.
    */
   public int fixedWidth;

   public SimpleDialogFragment() {
      this.layoutRes = R.layout.dialog_common;
      this.horizontalMargin = 0;
      this.widthRatio = 1.0F;
      this.position = 0;
      this.fixedWidth = DisplayUtil.dip2px(280.0F);
   }

   public static SimpleDialogFragment newInstance() {
      return new SimpleDialogFragment();
   }

   public void dismiss() {
      try {
         // If the normal dismiss throws, for instance after the host saved its state, this falls
         // back to dismissAllowingStateLoss.
         super.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
         super.dismissAllowingStateLoss();
      }

   }

   public void dismissAllowingStateLoss() {
      try {
         super.dismissAllowingStateLoss();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onClick(View v) {
      // Acts as the handler for views registered through setDismissViewId, so those views close
      // the dialog even when dismissOnClick is false.
      this.dismiss();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Builder settings live in fields that are not written to saved state. A restored instance
      // therefore closes instead of showing with defaults.
      if (savedInstanceState != null) {
         this.dismiss();
      }

   }

   public void onStart() {
      super.onStart();
      Window window = this.getDialog().getWindow();
      if (window != null) {
         // Width precedence is widthRatio, then horizontalMargin, then fullScreen, then matchWidth
         // or fixedWidth. On a 1080px screen, ratio 0.8 gives an 864px window; with ratio 1.0 and
         // margin 40 it gives 1000px.
         if (this.widthRatio != 1.0F) {
            window.setLayout((int) (DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext()) * this.widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
         } else if (this.horizontalMargin != 0) {
            window.setLayout(DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext()) - this.horizontalMargin * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
         } else if (this.fullScreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         } else {
            window.setLayout(this.matchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : this.fixedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
         }

         // The dim is always written, 0 with noDim and 0.7 otherwise, replacing whatever dim
         // amount the window had.
         if (this.noDim) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0F;
            window.setAttributes(params);
         } else {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.7F;
            window.setAttributes(params);
         }
      }

   }

   /**
    * Registered in onViewCreated. On the activity's destroy it drops the click handlers and the
    * listener so this fragment no longer references them.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   private void onActivityDestroy() {
      this.clickListeners.clear();
      this.listener = null;
   }

   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      // These run before super, so the window is configured before the listener's onViewCreated
      // runs.
      this.setupImmersive();
      this.applyGravity();
      super.onViewCreated(view, savedInstanceState);
      // Applies the stored cancelable flag to both cancellation paths, Back and touches outside.
      this.getDialog().setCancelable(this.cancelable);
      this.getDialog().setCanceledOnTouchOutside(this.cancelable);
      this.getDialog().setOnKeyListener((dialog, keyCode, event) -> {
         // When dismissOnBack is false, the first Back press is consumed; repeats and other keys
         // fall through to default handling.
         return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ? !this.dismissOnBack : false;
      });
      // Every apply step looks up ids in the freshly inflated view and uses the values recorded by
      // the builder calls.
      this.applyClickListeners(view);
      this.applyTexts(view);
      this.applyImages(view);
      this.applyVisibilities(view);
      if (this.getActivity() != null) {
         this.getActivity().getLifecycle().addObserver(this);
      }

   }

   public void show(FragmentManager manager, String tag) {
      try {
         // A failed show is logged and dropped, so the dialog does not appear and the caller is
         // not told.
         super.show(manager, tag);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void setupImmersive() {
      if (this.getDialog() != null) {
         Window window = this.getDialog().getWindow();
         if (window != null) {
            // Not focusable until shown; then fullscreen, hiding the system bars when immersive
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Setting this show listener replaces any show listener set on the dialog earlier.
            this.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
               public void onShow(DialogInterface dialog) {
                  window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                  window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                  // The flag is read when the dialog appears, not when the listener is set.
                  if (SimpleDialogFragment.isImmersive(SimpleDialogFragment.this)) {
                     window.getDecorView().setSystemUiVisibility(2566);
                  }

               }
            });
         }
      }
   }

   public SimpleDialogFragment withDismissOnClick(boolean dismissOnClick) {
      this.dismissOnClick = dismissOnClick;
      return this;
   }

   public final void applyVisibilities(View view) {
      for(int i = 0; i < this.visibilities.size(); ++i) {
         int id = this.visibilities.keyAt(i);
         // intValue unboxes the stored Integer; each key must be a view id present in the layout.
         view.findViewById(id).setVisibility(this.visibilities.valueAt(i).intValue());
      }

   }

   public SimpleDialogFragment withFullScreen(boolean fullScreen) {
      this.fullScreen = fullScreen;
      return this;
   }

   public SimpleDialogFragment withLayoutRes(@LayoutRes int layoutRes) {
      this.layoutRes = layoutRes;
      return this;
   }

   /**
    * Chooses a style by position. 0 uses the base style, or DialogStyleNoAnimate when not
    * animated. 1 uses STYLE_NO_FRAME with the full-width top variant. 2 uses STYLE_NORMAL with the
    * full-width bottom variant. Any other value sets no style.
    */
   public void applyDialogStyle() {
      switch(this.position) {
      case 0:
         if (this.animated) {
            super.applyDialogStyle();
         } else {
            this.setStyle(STYLE_NORMAL, R.style.DialogStyleNoAnimate);
         }
         break;
      case 1:
         this.setStyle(STYLE_NO_FRAME, this.animated ? R.style.Dialog_FullWidth_TopInAndOut : R.style.Dialog_FullWidth);
         break;
      case 2:
         this.setStyle(STYLE_NORMAL, this.animated ? R.style.Dialog_FullWidth_BottomInAndOut : R.style.Dialog_FullWidth);
      }

   }

   public final void applyGravity() {
      // Position 0 and unknown values keep the window's existing gravity; only top and bottom
      // overwrite it.
      Window window = this.getDialog().getWindow();
      switch(this.position) {
      case 0:
      default:
         break;
      case 1:
         if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
         }
         break;
      case 2:
         if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
         }
      }

   }

   public int getLayoutId() {
      return this.layoutRes;
   }

   public final void applyTexts(View view) {
      for(int i = 0; i < this.texts.size(); ++i) {
         int id = this.texts.keyAt(i);
         View targetView = view.findViewById(id);
         // Ids that are missing or not TextViews are skipped, since instanceof is false for null.
         if (targetView instanceof TextView) {
            ((TextView)targetView).setText(this.texts.get(id));
         }
      }

   }

   public final void applyImages(View view) {
      for(int i = 0; i < this.imageUrls.size(); ++i) {
         int id = this.imageUrls.keyAt(i);
         View targetView = view.findViewById(id);
         if (targetView instanceof ImageView) {
            // Glide's load is tied to the target view. The placeholder for ids without an entry is
            // 0.
            Glide.with(targetView).load(this.imageUrls.get(id)).placeholder(this.placeholderIds.get(id)).into((ImageView)targetView);
         }
      }

   }

   public SimpleDialogFragment withCenterPosition() {
      this.position = 0;
      return this;
   }

   public SimpleDialogFragment withMatchWidth(boolean matchWidth) {
      this.matchWidth = matchWidth;
      return this;
   }

   public SimpleDialogFragment withDismissOnBack(boolean back) {
      this.dismissOnBack = back;
      return this;
   }

   public SimpleDialogFragment withHorizontalMargin(int margin) {
      this.horizontalMargin = margin;
      return this;
   }

   public SimpleDialogFragment withBottomPosition() {
      this.position = 2;
      return this;
   }

   public SimpleDialogFragment withImagePlaceholder(@IdRes int id, @DrawableRes int placeholderId) {
      // Puts the id into imageUrls so applyImages visits it, and keeps any non-empty URL already
      // there. URL and placeholder can therefore be set in either order.
      if (TextUtils.isEmpty(this.imageUrls.get(id))) {
         this.imageUrls.put(id, "");
      }

      this.placeholderIds.put(id, placeholderId);
      return this;
   }

   public SimpleDialogFragment withAnimation(boolean animated) {
      this.animated = animated;
      return this;
   }

   public final void applyClickListeners(View view) {
      for(int i = 0; i < this.clickListeners.size(); ++i) {
         final int id = this.clickListeners.keyAt(i);
         // The handler and the dismissOnClick flag are read at click time. A setClickListener call
         // for the same id after the view exists therefore takes effect on the next click.
         view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               SimpleDialogFragment.this.clickListeners.get(id).onClick(v);
               if (SimpleDialogFragment.isDismissOnClick(SimpleDialogFragment.this)) {
                  SimpleDialogFragment.this.dismiss();
               }
            }
         });
      }

   }

   public SimpleDialogFragment withVisibility(@IdRes int id, int visibility) {
      this.visibilities.put(id, visibility);
      return this;
   }

   public SimpleDialogFragment withFixedWidthDip(int fixedWidthDip) {
      // Converted to pixels immediately, the same way as the 280dp default.
      this.fixedWidth = DisplayUtil.dip2px((float)fixedWidthDip);
      return this;
   }

   public SimpleDialogFragment withNoDim(boolean noDim) {
      this.noDim = noDim;
      return this;
   }

   /**
    * Overridden only to return this subclass type for chaining.
    */
   public SimpleDialogFragment withCancelable(boolean flag) {
      super.withCancelable(flag);
      return this;
   }

   /**
    * Stores the text for any later view creation and also sets it right away when a view already
    * exists.
    */
   public void updateText(int viewId, CharSequence text) {
      this.texts.put(viewId, text);
      if (this.getView() != null) {
         View targetView = this.getView().findViewById(viewId);
         if (targetView instanceof TextView) {
            ((TextView)targetView).setText(text);
            targetView.invalidate();
         }
      }

   }

   public SimpleDialogFragment setClickListener(@IdRes int id, View.OnClickListener listener) {
      this.clickListeners.put(id, listener);
      return this;
   }

   public SimpleDialogFragment setDismissViewId(@IdRes int id) {
      // This fragment becomes the handler, so a click on that view runs onClick and dismisses.
      this.clickListeners.put(id, this);
      return this;
   }

   public SimpleDialogFragment setPendingText(@IdRes int id, CharSequence text) {
      this.texts.put(id, text);
      return this;
   }

   public SimpleDialogFragment setTextRes(@IdRes int id, @StringRes int textRes) {
      // The string is resolved now from the application context, not when the view is built.
      this.texts.put(id, LibApp.INSTANCE.getContext().getString(textRes));
      return this;
   }

   public SimpleDialogFragment setImageUrl(@IdRes int id, String imageUrl) {
      this.imageUrls.put(id, imageUrl);
      return this;
   }

   public SimpleDialogFragment withImmersive(boolean immersive) {
      this.immersive = immersive;
      return this;
   }

   public SimpleDialogFragment setListener(BaseStyledDialogFragment.DialogListener listener) {
      this.listener = listener;
      return this;
   }

   public SimpleDialogFragment showIn(@NonNull FragmentActivity activity) {
      // Uses a fixed tag, so every dialog shown this way shares the same fragment tag.
      this.show(activity.getSupportFragmentManager(), "simple dialog");
      return this;
   }

   /**
    * Static accessors that the inner listeners use to read the current flag values.
    */
   public static boolean isDismissOnClick(SimpleDialogFragment dialog) {
      return dialog.dismissOnClick;
   }

   public static boolean isImmersive(SimpleDialogFragment dialog) {
      return dialog.immersive;
   }
}
