/*
 * Sets up the subscribe dialog once its view exists: a close button, a phone field, and buttons to
 * subscribe with the typed number or to skip. The submit background shows whether the field holds
 * exactly 11 characters. Every path except a rejected submit dismisses the dialog passed in.
 */
package com.meta.gamedetail.mv

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.meta.common.dialog.BaseStyledDialogFragment
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.gamedetail.R

class SubscribeDialogListener(
	private val activity: GameDetailCompatActivity,
	private val dialog: SimpleDialogFragment
) : BaseStyledDialogFragment.EmptyDialogListener() {

	override fun onViewCreated(view: View, f: BaseStyledDialogFragment) {
		super.onViewCreated(view, f)
		view.findViewById<View>(R.id.btn_close).setOnClickListener {
			dialog.dismiss()
		}
		val submitBtn = view.findViewById<TextView>(R.id.btn_subscribe)
		val cancelBtn = view.findViewById<TextView>(R.id.btn_subscribe_without_phone)
		val editText = view.findViewById<EditText>(R.id.et_phone)
		val phone = activity.viewModel.phoneNumber
		// A stored number of exactly 11 characters is prefilled and shown as submittable;
		// otherwise the field and background stay as laid out.
		if (phone.length == 11) {
			view.findViewById<EditText>(R.id.et_phone).setText(phone)
			submitBtn.setBackgroundResource(R.drawable.game_detail_subscribe_btn_enabled)
		}
		editText.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {  /* No op */
			}

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {  // No op
			}

			// Only the length is checked, so any 11 characters look valid.
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				if (s?.length == 11) {
					submitBtn.setBackgroundResource(R.drawable.game_detail_subscribe_btn_enabled)
				} else {
					submitBtn.setBackgroundResource(R.drawable.game_detail_subscribe_btn_unenabled)
				}
			}
		})
		submitBtn.setOnAntiViolenceClickListener {
			var inputStr = editText?.text?.toString() ?: ""
			// The background never disables the button, so the length is checked again here.
			if (inputStr.length == 11) {
				activity.viewModel.subscribe(inputStr)
				dialog.dismiss()
			} else {
				activity.showToast(activity.getString(R.string.please_input_correct_phone_number))
			}
		}
		cancelBtn.setOnAntiViolenceClickListener {
			// Called with no argument, so the typed text is not passed.
			activity.viewModel.savePhoneNumber()
			dialog.dismiss()
		}
	}
}
