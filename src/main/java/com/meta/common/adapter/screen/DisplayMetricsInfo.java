/*
 * Parcelable value carrying screen density, DPI, scaled density and pixel size. The three-argument
 * constructor leaves both pixel sizes at zero until their setters are called. isInvalid checks
 * only the three density values.
 */
package com.meta.common.adapter.screen;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayMetricsInfo implements Parcelable {
   /**
    * Rebuilds instances through the parcel constructor, as the Parcelable contract requires.
    */
   public static final Creator<DisplayMetricsInfo> CREATOR = new Creator<DisplayMetricsInfo>() {
      public DisplayMetricsInfo createFromParcel(Parcel in) {
         return new DisplayMetricsInfo(in);
      }

      public DisplayMetricsInfo[] newArray(int size) {
         return new DisplayMetricsInfo[size];
      }
   };
   public int densityDpi;
   public float density;
   public float scaledDensity;
   public int heightPixels;
   public int widthPixels;

   public DisplayMetricsInfo(float density, int densityDpi, float scaledDensity) {
      this.density = density;
      this.densityDpi = densityDpi;
      this.scaledDensity = scaledDensity;
   }

   /**
    * Reads in exactly the order writeToParcel writes: density, densityDpi, scaledDensity,
    * widthPixels, heightPixels. Changing the order on only one side would load values into the
    * wrong fields.
    */
   public DisplayMetricsInfo(Parcel in) {
      this.density = in.readFloat();
      this.densityDpi = in.readInt();
      this.scaledDensity = in.readFloat();
      this.widthPixels = in.readInt();
      this.heightPixels = in.readInt();
   }

   public String toString() {
      return "DisplayMetricsInfo:[density=" + this.density + "][densityDpi=" + this.densityDpi + "][scaledDensity=" + this.scaledDensity + "][widthPixels=" + this.widthPixels + "][heightPixels=" + this.heightPixels + "]";
   }

   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeFloat(this.density);
      parcel.writeInt(this.densityDpi);
      parcel.writeFloat(this.scaledDensity);
      parcel.writeInt(this.widthPixels);
      parcel.writeInt(this.heightPixels);
   }

   public int describeContents() {
      return 0;
   }

   public int getWidthPixels() {
      return this.widthPixels;
   }

   public float getScaledDensity() {
      return this.scaledDensity;
   }

   public int getHeightPixels() {
      return this.heightPixels;
   }

   public int getDensityDpi() {
      return this.densityDpi;
   }

   public float getDensity() {
      return this.density;
   }

   /**
    * True when any density value is zero or negative. Zero pixel sizes do not count, so (2.0, 320,
    * 2.0) with no size set is valid.
    */
   public boolean isInvalid() {
      return this.density <= 0.0F || this.densityDpi <= 0 || this.scaledDensity <= 0.0F;
   }

   public void setWidthPixels(int widthPixels) {
      this.widthPixels = widthPixels;
   }

   public void setHeightPixels(int heightPixels) {
      this.heightPixels = heightPixels;
   }
}
