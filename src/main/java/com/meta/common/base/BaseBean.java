/*
 * Serializable base for responses holding a return code and message. isSucceed accepts only code
 * 200, so any other code, including the default 0, is a failure.
 */
package com.meta.common.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
   public int return_code;
   public String return_msg;

   public int getReturn_code() {
      return this.return_code;
   }

   public String getReturn_msg() {
      return this.return_msg;
   }

   public boolean isSucceed() {
      return this.return_code == 200;
   }

   public void setReturn_code(int return_code) {
      this.return_code = return_code;
   }

   public void setReturn_msg(String return_msg) {
      this.return_msg = return_msg;
   }
}
