/*
 * Inflates a merged layout that holds an EditText and four indicator views, and mirrors the text
 * length onto those indicators. Each text change refills the indicators, updates password and
 * invokes the optional callback, so programmatic setText calls such as clearText are reported too.
 * Indicator drawables come from XML attributes, with built-in defaults. Callers focus the field
 * with requestEditFocus and open the keyboard with showSoftInput.
 */
package com.meta.youthslimit.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.meta.youthslimit.R
import app.common.util.input.SoftKeyboard

class PasswordLayout : ConstraintLayout {
    // 指示器背景
    private var indicatorNormalBg: Int = R.drawable.youths_password_black_normal
    /**
     * During init, the indicatorNormalBg and indicatorFillBg XML attributes can replace both
     * drawable ids.
     */
    private var indicatorFillBg: Int = R.drawable.youths_password_black_fill

    // 输入框
    private lateinit var etPassword: EditText
    //密码
    var password = ""
        /**
         * Only the text watcher writes this, so it holds the EditText's most recently reported
         * text.
         */
        private set

    //1-4个密码
    private lateinit var password1: View
    private lateinit var password2: View
    private lateinit var password3: View
    private lateinit var password4: View

    //输入变化回调
    private var inputChangedCallback: ((String) -> Unit)? = null


    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * 初始化
     */
    fun init(attrs: AttributeSet?) {
        // Being clickable makes super.onTouchEvent consume touches, so onTouchEvent below keeps
        // receiving the whole gesture.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.merge_password_layout, this, true)
        etPassword = findViewById(R.id.et_password)
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Slot n is filled when the length exceeds n-1. For example, length 2 fills slots one
            // and two and resets three and four, and any length of four or more fills all four.
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Null text counts as length zero, which leaves every slot in its normal drawable.
                val length = s?.length ?: 0

                //更新指示器
                password1.setBackgroundResource(if (length > 0) indicatorFillBg else indicatorNormalBg)
                password2.setBackgroundResource(if (length > 1) indicatorFillBg else indicatorNormalBg)
                password3.setBackgroundResource(if (length > 2) indicatorFillBg else indicatorNormalBg)
                password4.setBackgroundResource(if (length > 3) indicatorFillBg else indicatorNormalBg)

                //更新密码
                password = s?.toString() ?: ""
                inputChangedCallback?.invoke(password)
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        password1 = findViewById(R.id.passwordOne)
        password2 = findViewById(R.id.passwordTwo)
        password3 = findViewById(R.id.passwordThree)
        password4 = findViewById(R.id.passwordFour)


        //配置
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.PasswordLayout)
            // Only the two indicator attributes are read and all other indices are ignored. If an
            // attribute has no resource, its built-in default is used.
            for (i in 0 until typeArray.indexCount) {
                when (val index = typeArray.getIndex(i)) {
                    R.styleable.PasswordLayout_indicatorNormalBg -> {
                        indicatorNormalBg = typeArray.getResourceId(index, R.drawable.youths_password_black_normal)
                    }
                    R.styleable.PasswordLayout_indicatorFillBg -> {
                        indicatorFillBg = typeArray.getResourceId(index, R.drawable.youths_password_black_fill)
                    }
                }
            }
            typeArray.recycle()
        }
        //默认指示器样式
        password1.setBackgroundResource(indicatorNormalBg)
        // These calls run after attribute parsing, so the initial empty state already shows any
        // XML-supplied normal drawable.
        password2.setBackgroundResource(indicatorNormalBg)
        password3.setBackgroundResource(indicatorNormalBg)
        password4.setBackgroundResource(indicatorNormalBg)
    }



    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The input field is handed to SoftKeyboard.onTouch on every touch of the layout, before
        // normal touch handling runs.
        SoftKeyboard.onTouch(etPassword)
        return super.onTouchEvent(event)
    }

    /**
     * Passing null removes the callback. Only one callback is held, so a new one replaces the old.
     */
    fun setInputChangedCallback(function: ((String) -> Unit)?) {
        this.inputChangedCallback = function
    }

    fun requestEditFocus() {
        // The field is made focusable first because requestFocus does nothing on a view that
        // cannot take focus.
        etPassword.isFocusable = true;
        etPassword.isFocusableInTouchMode = true;
        etPassword.requestFocus();
    }

    fun showSoftInput() {
        SoftKeyboard.showSoftInput(etPassword)
    }


    fun clearText() {
        // Setting empty text fires onTextChanged, which resets all four slots, empties password
        // and invokes the callback with an empty string.
        etPassword.setText("")
    }
}
