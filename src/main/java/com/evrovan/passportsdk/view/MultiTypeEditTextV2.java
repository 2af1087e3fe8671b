/*
 * A single-line input widget with a floating label: it inflates a layout holding an EditText, a
 * hint and a title TextView, clear, password-eye and caller buttons, an underline and an
 * error/note row, then configures them from styled attributes. The constructor reads the
 * attributes into fields, then bindViews finds the child views and installs focus handling, then
 * setupViews applies the fields; that order must hold because both later steps read those fields.
 * When focus changes, the hint text is animated up into the title position, or back down. If the
 * hint has no width yet, a Handler retries every 100 ms and then animates according to the current
 * focus. The view is its own TextWatcher, so every edit clears any error, updates the buttons and
 * swaps the hint for the title at once.
 */
package com.evrovan.passportsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;

import java.util.Arrays;

/**
 * v2自定义edittext
 *
 */
public class MultiTypeEditTextV2 extends LinearLayout implements TextWatcher {
    private EditText editText; //输入框
    private TextView hintText; //提示文本
    private TextView titleText; //标题文本
    private LinearLayout btnContainer;//按钮容器
    private ImageView clearButton; //编辑框后的叉叉
    private ImageView pwdSeeButton; //密码可见不可见按钮
    private TextView userBtn; //编辑框最后的外置按钮
    private View userBtnLoading; //外置按钮情况下的loading
    private View userBtnView; //包括userBtn和userBtnLoading的容器
    private View lineView; //下划线
    private View errorView; //error提示
    private TextView errorText; //error文本
    private View errorIconView; //error图标

    /**
     * The -1 default matches none of the input-type branches in setupViews, so the layout's own
     * input type stays.
     */
    private int styleType; //多样式标记 0:手机 1:通行证 2:密码
    private String hint; //提示
    private int stateMode; //状态模式，0：有输入时才展示 1：一直可见
    /**
     * The -1 default means no length filter is installed.
     */
    private int maxLength; //最大输入长度
    private int textColor; //输入时的颜色
    private int hintColor; //提示颜色
    private float textSize; //文字大小
    private int lineNormalColor; //下划线正常颜色
    /**
     * The -1 default, and any other id that is not positive, leaves the current background
     * untouched.
     */
    private int bgResId; //背景资源
    private boolean clearable; //清除删除按钮是否展示
    private int errorColor; //define color for error 
    /**
     * Read once in setupViews to show or hide the whole caller button group.
     */
    private boolean userBtnEnabled;
    /**
     * Drawable ids resolved by name in bindViews; the hide icon is shown while the password is
     * masked.
     */
    private int hidePwdIconId;
    private int showPwdIconId;
    /**
     * Optional helper text shown in the error row whenever no error is displayed; null or empty
     * turns it off.
     */
    private String note;
    private int noteColor;
    /**
     * The caller's listener; the focus handler in bindViews calls it before its own label and
     * button logic.
     */
    private View.OnFocusChangeListener focusChangeListener;

    public MultiTypeEditTextV2(Context context) {
        this(context, null);
    }

    public MultiTypeEditTextV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before any view work because bindViews uses lineNormalColor and
     * setupViews uses nearly every field set here.
     */
    public MultiTypeEditTextV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips drawing by default; this turns drawing on for the container.
        setWillNotDraw(false);
        // Makes the container's drawable state follow its children, so a state-list background can
        // react to the EditText's focus.
        setAddStatesFromChildren(true);

        // Looked up by name through ResourceUtil; the result may be null or empty, and then the
        // branch below builds the attribute array by hand.
        int[] styleableIntArray = ResourceUtil.getStyleableIntArray(context, "passportMultiTypeEditText");
        TypedArray ta;
        int index_styleType;
        int index_hint;
        int index_stateMode;
        int index_maxLength;
        int index_textSize;
        int index_textColor;
        int index_hintColor;
        int index_bgResId;
        int index_clearable;
        int index_errorColor;
        int index_lineNormalColor;
        int index_userBtnAble;
        int index_note;
        int index_noteColor;
        // Styleable path: the generated index constants give each attribute's slot in the
        // TypedArray.
        if (styleableIntArray != null && styleableIntArray.length > 0) {
            ta = context.obtainStyledAttributes(attrs, styleableIntArray, defStyleAttr, 0);
            index_styleType = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportType");
            index_hint = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportTextHint");
            index_stateMode = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportStateMode");
            index_maxLength = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportMaxLength");
            index_textSize = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportTextSize");
            index_textColor = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportTextColor");
            index_hintColor = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportTextHintColor");
            index_bgResId = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportTextBg");
            index_clearable = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportClearAble");
            index_errorColor = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportLineErrorColor");
            index_lineNormalColor = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportLineNormalColor");
            index_userBtnAble = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportUserBtnAble");
            index_note = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportNote");
            index_noteColor = ResourceUtil.getStyleableInt(context, "passportMultiTypeEditText_passportNoteColor");
        } else {
            // substring(26) drops the 26-character prefix "passportMultiTypeEditText_", so
            // "passportMultiTypeEditText_passportType" becomes "passportType", which is then
            // resolved as a plain attr id.
            int id_styleType = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportType".substring(26));
            int id_hint = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportTextHint".substring(26));
            int id_stateMode = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportStateMode".substring(26));
            int id_maxLength = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportMaxLength".substring(26));
            int id_textSize = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportTextSize".substring(26));
            int id_textColor = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportTextColor".substring(26));
            int id_hintColor = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportTextHintColor".substring(26));
            int id_bgResId = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportTextBg".substring(26));
            int id_clearable = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportClearAble".substring(26));
            int id_errorColor = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportLineErrorColor".substring(26));
            int id_lineNormalColor = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportLineNormalColor".substring(26));
            int id_userBtnAble = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportUserBtnAble".substring(26));
            int id_note = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportNote".substring(26));
            int id_noteColor = ResourceUtil.getAttrId(context, "passportMultiTypeEditText_passportNoteColor".substring(26));

            int[] sortedIntArray = new int[] {id_styleType, id_hint, id_stateMode, id_maxLength, id_textSize, id_textColor
                    , id_hintColor, id_bgResId, id_clearable, id_errorColor, id_lineNormalColor, id_userBtnAble, id_note, id_noteColor};
            // obtainStyledAttributes needs the attribute ids in ascending order, so the ids are
            // sorted and each slot is found below by searching the same sorted array.
            Arrays.sort(sortedIntArray);

            ta = context.obtainStyledAttributes(attrs, sortedIntArray, defStyleAttr, 0);
            // The position of an id in the sorted array is the index the TypedArray uses for that
            // attribute.
            index_styleType = Arrays.binarySearch(sortedIntArray, id_styleType);
            index_hint = Arrays.binarySearch(sortedIntArray, id_hint);
            index_stateMode = Arrays.binarySearch(sortedIntArray, id_stateMode);
            index_maxLength = Arrays.binarySearch(sortedIntArray, id_maxLength);
            index_textSize = Arrays.binarySearch(sortedIntArray, id_textSize);
            index_textColor = Arrays.binarySearch(sortedIntArray, id_textColor);
            index_hintColor = Arrays.binarySearch(sortedIntArray, id_hintColor);
            index_bgResId = Arrays.binarySearch(sortedIntArray, id_bgResId);
            index_clearable = Arrays.binarySearch(sortedIntArray, id_clearable);
            index_errorColor = Arrays.binarySearch(sortedIntArray, id_errorColor);
            index_lineNormalColor = Arrays.binarySearch(sortedIntArray, id_lineNormalColor);
            index_userBtnAble = Arrays.binarySearch(sortedIntArray, id_userBtnAble);
            index_note = Arrays.binarySearch(sortedIntArray, id_note);
            index_noteColor = Arrays.binarySearch(sortedIntArray, id_noteColor);
        }

        // A default applies for each attribute the layout does not set: for example, stateMode 0
        // keeps the buttons hidden until there is text.
        styleType = ta.getInt(index_styleType,-1);
        hint = ta.getString(index_hint);
        stateMode = ta.getInt(index_stateMode, 0);
        maxLength = ta.getInt(index_maxLength, -1);
        textColor = ta.getColor(index_textColor, ColorUtils.COLOR_V2_BLACK);
        hintColor = ta.getColor(index_hintColor, ColorUtils.COLOR_V2_GRAY_7B);
        // getDimension returns pixels, which is why setupViews sets the size in COMPLEX_UNIT_PX;
        // the default is 18sp converted to pixels.
        textSize = ta.getDimension(index_textSize, Utils4UI.sp2px(context, 18f));
        bgResId = ta.getResourceId(index_bgResId, -1);
        clearable = ta.getBoolean(index_clearable, true);
        errorColor = ta.getColor(index_errorColor, ColorUtils.COLOR_V2_MAIN_ERROR);
        lineNormalColor = ta.getColor(index_lineNormalColor, 0xffeeeeee);
        userBtnEnabled = ta.getBoolean(index_userBtnAble, false);
        note = ta.getString(index_note);
        noteColor = ta.getColor(index_noteColor, ColorUtils.COLOR_V2_MAIN_NOTE);

        // Recycled before any view work; every value needed later is already copied into a field.
        ta.recycle();
        bindViews(context);
        setupViews();
    }
    
    /**
     * Only the transformation method changes, not the input type, so the password class set in
     * setupViews stays; true shows the text in plain form, false masks it.
     */
    private void setEditTextInputType(boolean isShow) {
        if (isShow) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor after the last character when the display changes, for example at
        // position 8 for an 8-character password.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Added views live in the button row, so they show and hide with it according to stateMode and
     * the text length.
     */
    public void addBtnView(View v, LinearLayout.LayoutParams lp) {
        btnContainer.addView(v, lp);
    }

    /**
     * Replaces the IME options set in setupViews, so the no-fullscreen and no-extract flags are
     * dropped unless imeOptions includes them.
     */
    public void addEditActionListener(int imeOptions, TextView.OnEditorActionListener listener) {
        editText.setImeOptions(imeOptions);
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after every edit, including setText from setEditContent and from the clear button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // In mode 0 the row follows the text: visible with one or more characters, INVISIBLE
        // (still taking space) when empty.
        if (stateMode == 0) {
            if (s.length() > 0) {
                btnContainer.setVisibility(VISIBLE);
            } else {
                btnContainer.setVisibility(INVISIBLE);
            }
        }
        // This runs even without focus, so setting text on an unfocused field shows the clear
        // button until the next focus loss hides it.
        if (clearable) {
            clearButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
        }
        // While the hint still sits in the field, any edit swaps it for the title at once, with no
        // animation, and resets both views' transforms in case an animation left them part-way.
        if (hintText.getVisibility() == View.VISIBLE) {
            hintText.setVisibility(INVISIBLE);
            hintText.setTranslationX(0);
            hintText.setTranslationY(0);
            hintText.setScaleX(1);
            hintText.setScaleY(1);

            titleText.setVisibility(VISIBLE);
            titleText.setTranslationX(0);
            titleText.setTranslationY(0);
            titleText.setScaleX(1);
            titleText.setScaleY(1);
        }
    }

    /**
     * Any change to the text removes a shown error and restores the note, so showError has to be
     * called after setting text, not before.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hideError();
    }

    /**
     * Cancels both animators and any pending width retry; nulling hint makes later focus changes
     * return before animating, because TextUtils.isEmpty(null) is true.
     */
    public void destory() {
        try {
            if (hintAnimator != null) {
                hintAnimator.cancel();
                hintAnimator = null;
            }
            if (titleAnimator != null) {
                titleAnimator.cancel();
                titleAnimator = null;
            }
            messageHandler.removeMessages(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hint = null;
    }

    /**
     * Returns an empty string, never null, when no EditText is bound.
     */
    public String getEditContent() {
        String result = "";
        if (editText != null) {
            result = editText.getText().toString();
        }
        return result;
    }

    /**
     * Filters or listeners set directly on this field bypass the widget's setup; for example
     * setFilters replaces the maxLength filter.
     */
    public EditText getEditText() {
        return editText;
    }

    public TextView getUserBtn() {
        return userBtn;
    }

    /**
     * The loading view inside the caller button group; the widget never changes its visibility
     * itself.
     */
    public View getUserBtn1Loading() {
        return userBtnLoading;
    }

    /**
     * Hides the error row, then showNote makes it visible again with the note text when a note
     * exists; the underline and both labels go back to their normal colours.
     */
    public void hideError() {
        errorView.setVisibility(INVISIBLE);
        lineView.setBackgroundColor(lineNormalColor);
        titleText.setTextColor(hintColor);
        hintText.setTextColor(hintColor);
        showNote();
    }

    /**
     * setText fires afterTextChanged first. For non-empty content this method then stops any
     * running or pending label animation and pins the title up, so the hint cannot be moved back
     * over the text.
     */
    public void setEditContent(String content) {
        if (editText != null) {
            editText.setText(content);
            // Null or empty content skips the cursor move and the label changes, leaving the hint
            // wherever it was.
            if (content != null && content.length() > 0) {
                editText.setSelection(content.length());
                try {
                    if (hintAnimator != null) {
                        hintAnimator.cancel();
                        hintAnimator = null;
                    }
                    if (titleAnimator != null) {
                        titleAnimator.cancel();
                        titleAnimator = null;
                    }
                    messageHandler.removeMessages(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a hint there is no label, and both label views stay invisible.
                if (!TextUtils.isEmpty(hint)) {
                    hintText.setVisibility(INVISIBLE);
                    hintText.setTranslationX(0);
                    hintText.setTranslationY(0);
                    hintText.setScaleX(1);
                    hintText.setScaleY(1);

                    titleText.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Stored only; the focus handler in bindViews calls it first on every focus change.
     */
    public void setEditFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * show error message
     * @param msg
     */
    public void showError(String msg) {
        // Shares its row with the note: the text and colour are replaced, and the icon, which
        // showNote hides, is shown again.
        errorView.setVisibility(VISIBLE);
        errorText.setText(msg);
        errorText.setTextColor(errorColor);
        errorIconView.setVisibility(VISIBLE);
        lineView.setBackgroundColor(errorColor);
        titleText.setTextColor(errorColor);
        hintText.setTextColor(errorColor);
    }

    /**
     * view setup
     *
     */
    private void setupViews() {
        // The EditText's own hint is cleared; hintText plays that role so it can move into the
        // title position.
        editText.setHint(null);
        if (!TextUtils.isEmpty(hint)) {
            titleText.setText(hint);
            titleText.setVisibility(INVISIBLE);
            hintText.setText(hint);
            hintText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(INVISIBLE);
            hintText.setVisibility(INVISIBLE);
        }
        //button
        clearButton.setVisibility(clearable ? INVISIBLE : GONE);
        // Hidden for every type here, then shown below only for type 2.
        pwdSeeButton.setVisibility(GONE);
        userBtnView.setVisibility(userBtnEnabled ? VISIBLE : GONE);

        // input type init
        if (0 == styleType) {
            // 0 gives a phone keypad, 1 plain text, and 2 masked text with the eye button starting
            // on the hide icon.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (1 == styleType) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (2 == styleType) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            pwdSeeButton.setVisibility(VISIBLE);
            pwdSeeButton.setImageResource(hidePwdIconId);
        }
        //state mode
        if (stateMode == 1) {
            // For values other than 0 and 1 the row starts invisible and stays so, because
            // afterTextChanged only changes it in mode 0.
            btnContainer.setVisibility(VISIBLE);
        } else {
            btnContainer.setVisibility(INVISIBLE);
        }
        //max length
        if (maxLength != -1) {
            // setFilters replaces any filters from the layout with this one length filter; with
            // maxLength 11, pasted input is cut to 11 characters.
            InputFilter[] inputFilters = new InputFilter[1];
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
            inputFilters[0] = lengthFilter;
            editText.setFilters(inputFilters);
        }
        // From here on, every change to the text goes through the TextWatcher methods of this
        // view.
        editText.addTextChangedListener(this);

        // The default -1 and an id of 0 both skip this step.
        if (bgResId > 0) {
            setBackgroundResource(bgResId);
        }
        // textSize is already in pixels, so pixel units keep it from being scaled a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //text color
        editText.setTextColor(textColor);
        // Has no visible effect while the EditText's own hint is null; it applies if a hint is
        // later set on the field directly.
        editText.setHintTextColor(hintColor);

        //IME
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        //删除按钮
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, so the clear button hides, the error
                // goes, and in mode 0 the button row hides too.
                editText.setText("");
            }
        });
        pwdSeeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible starts false, matching the hide icon set above; each tap flips
                // the icon, the flag and the transformation together.
                if (passwordVisible) {
                    pwdSeeButton.setImageResource(hidePwdIconId);
                    passwordVisible = false;
                    setEditTextInputType(false);
                } else {
                    pwdSeeButton.setImageResource(showPwdIconId);
                    passwordVisible = true;
                    setEditTextInputType(true);
                }
            }
        });
        // Shows any note at startup; bindViews left the error row invisible.
        showNote();
    }

    /**
     * Does nothing when note is empty, so the error row stays as bindViews or hideError left it.
     */
    private void showNote() {
        if (!TextUtils.isEmpty(note)) {
            errorText.setText(note);
            errorText.setTextColor(noteColor);
            errorIconView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * bind view from xml, get and inflate from layout
     *
     * @param context
     */
    private void bindViews(Context context) {
        // Inflated without a parent, so the root's own layout params are dropped and replaced by
        // the full-width, wrap-height params given to addView below.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "passport_view_v2_multi_type_edittext"), null, false);

        editText = (EditText) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_ed_content"));
        btnContainer = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_btn_content"));
        titleText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_title"));
        hintText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_ed_hint"));
        clearButton = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_bt_clear"));
        pwdSeeButton = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_bt_pwd_see"));
        userBtn = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_user_btn"));
        userBtnView = (View) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_user"));
        userBtnLoading = (View) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_user_loading"));
        lineView = (View) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_edit_line"));
        errorView = (View) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_error"));
        errorText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_error_txt"));
        errorIconView = (View) rootView.findViewById(ResourceUtil.getId(context, "passport_view_multi_error_icon"));

        // Needs lineNormalColor, which the constructor reads before calling this method.
        lineView.setBackgroundColor(lineNormalColor);
        errorView.setVisibility(INVISIBLE);
        //add child to current view
        addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        hidePwdIconId = ResourceUtil.getDrawableId(context, "passport_icon_v2_hint_psw");
        showPwdIconId = ResourceUtil.getDrawableId(context, "passport_icon_v2_show_psw");

        // Each focus change first cancels any queued width retry, so only the latest direction is
        // retried.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
                messageHandler.removeMessages(100);
                if (hasFocus) {
                    // focus
                    if (clearable) {
                        clearButton.setVisibility(editText.getText().length() > 0 ? VISIBLE : INVISIBLE);
                    }
                    // Without a hint there is no label to animate.
                    if (TextUtils.isEmpty(hint)) {
                        return;
                    }
                    //动画效果
                    if (hintText.getWidth() <= 0) {
                        // not get width wait
                        messageHandler.sendEmptyMessageDelayed(100, 100);
                        return;
                    }
                    // Reached only when the hint has a width; otherwise message 100 retries every
                    // 100 ms until layout is done.
                    animateHintToTitle();
                } else {
                    // not focused
                    if (clearable) {
                        // Focus loss hides the clear button even when there is text.
                        clearButton.setVisibility(INVISIBLE);
                    }
                    if (TextUtils.isEmpty(hint)) {
                        return;
                    }
                    if (hintText.getWidth() <= 0) {
                        // not get width wait
                        messageHandler.sendEmptyMessageDelayed(100, 100);
                        return;
                    }
                    animateTitleToHint();
                }
            }
        });
    }

    /**
     * True while the password is shown as plain text; only the eye button changes it.
     */
    private boolean passwordVisible = false;

    /**
     * Uses the Looper of the thread that builds the view. It waits until hintText has a width,
     * then animates toward the state that matches the current focus, not the focus that queued the
     * message.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Clears duplicates so that at most one retry is ever queued.
                messageHandler.removeMessages(100);
                if (hintText.getWidth() <= 0) {
                    messageHandler.sendEmptyMessageDelayed(100, 100);
                    return;
                }
                if (editText.isFocused()) {
                    animateHintToTitle();
                } else {
                    animateTitleToHint();
                }
            }
        }
    };

    private ValueAnimator titleAnimator;
    private ValueAnimator hintAnimator;

    /**
     * Moves the title back down into the hint's place after focus leaves an empty field.
     */
    private void animateTitleToHint() {
        // With text in the field, the title stays up and the hint stays hidden.
        if (editText.getText().length() > 0) {
            // content
            titleText.setVisibility(VISIBLE); //show title
            hintText.setVisibility(INVISIBLE); //hide hint
            return;
        }
        // no content
        if (hintText.getVisibility() == View.VISIBLE) {
            // A hint-to-title animation may still be running. Its cancel() also fires
            // onAnimationEnd, which hides the hint and shows the title, so the lines after it undo
            // that.
            if (hintAnimator != null) {
                hintAnimator.cancel();
                hintAnimator = null;
                hintText.setVisibility(VISIBLE);
            }
            // hide title
            titleText.setVisibility(INVISIBLE);
            return;
        }

        // Both labels are measured in screen coordinates, so the distance between their centres is
        // the translation needed.
        int[] locationTitle = new int[2];
        titleText.getLocationOnScreen(locationTitle);

        float widthTitle = titleText.getWidth();
        float heightTitle = titleText.getHeight();
        // If the title is not laid out yet, the method returns with no animation and no retry.
        if (widthTitle <= 0 || heightTitle <= 0) return;
        final float centerTitleX = locationTitle[0] + widthTitle / 2.0f;
        final float centerTitleY = locationTitle[1] + heightTitle / 2.0f;
        final float btSize = titleText.getTextSize();

        int[] locationHint = new int[2];
        hintText.getLocationOnScreen(locationHint);

        final float widthHint = hintText.getWidth();
        final float heightHint = hintText.getHeight();
        final float centerHintX = locationHint[0] + widthHint / 2.0f;
        final float centerHintY = locationHint[1] + heightHint / 2.0f;
        final float hintSize = hintText.getTextSize();

        // Progress runs from 0 to 1 over 200 ms, and each frame moves and scales the title that
        // fraction of the way.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                titleText.setTranslationX((centerHintX - centerTitleX) * value);
                titleText.setTranslationY((centerHintY - centerTitleY) * value);
                // The scale runs from 1 to the size ratio. With a title 100 px wide and a hint 150
                // px wide, scaleX at 0.5 is 1 + (1.5 - 1) * 0.5 = 1.25 and ends at 1.5, matching
                // the hint.
                titleText.setScaleX(1 + (widthHint / widthTitle - 1.0f) * value);
                titleText.setScaleY(1 + (heightHint / heightTitle - 1.0f) * value);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the title is hidden and reset to its laid-out place, and the hint is
                // shown in its own place, so no transform is left behind.
                super.onAnimationEnd(animation);
                // hide title
                titleText.setVisibility(INVISIBLE);
                titleText.setTranslationX(0);
                titleText.setTranslationY(0);
                titleText.setScaleX(1);
                titleText.setScaleY(1);
                // show hint
                hintText.setVisibility(VISIBLE);
            }
        });
        animator.setDuration(200);
        animator.start();
        // Kept so that destory and setEditContent can cancel it; it is not cleared when the
        // animation ends.
        titleAnimator = animator;
    }

    private void animateHintToTitle() {
        // With text present, the hint is only hidden; the title is left as it is.
        if (editText.getText().length() > 0) {
            // content
            hintText.setVisibility(INVISIBLE); //hide hint
            return;
        }

        int[] locationHint = new int[2];
        hintText.getLocationOnScreen(locationHint);

        final float widthHint = hintText.getWidth();
        final float heightHint = hintText.getHeight();
        final float centerHintX = locationHint[0] + widthHint / 2.0f;
        final float centerHintY = locationHint[1] + heightHint / 2.0f;
        final float hintSize = hintText.getTextSize();

        int[] locationTitle = new int[2];
        titleText.getLocationOnScreen(locationTitle);
        float widthTitle = titleText.getWidth();
        float heightTitle = titleText.getHeight();
        final float centerTitleX = locationTitle[0] + widthTitle / 2.0f;
        final float centerTitleY = locationTitle[1] + heightTitle / 2.0f;
        final float btSize = hintText.getTextSize();

        // Only the hint's size is checked, because it is the divisor in the scale ratios below.
        if (widthHint <= 0 || heightHint <= 0) return;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                hintText.setTranslationX((centerTitleX - centerHintX) * value);
                hintText.setTranslationY((centerTitleY - centerHintY) * value);
                // With a 150 px hint and a 100 px title, scaleX goes from 1 to 100/150, about
                // 0.67, shrinking the hint to the title's size as it moves up.
                hintText.setScaleX(1 + (widthTitle / widthHint - 1.0f) * value);
                hintText.setScaleY(1 + (heightTitle / heightHint - 1.0f) * value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The hint's transforms are reset so that it sits back in the field, ready for the
                // next title-to-hint swap.
                super.onAnimationEnd(animation);
                // hide hint
                hintText.setVisibility(INVISIBLE);
                hintText.setTranslationX(0);
                hintText.setTranslationY(0);
                hintText.setScaleX(1);
                hintText.setScaleY(1);
                // show title
                titleText.setVisibility(VISIBLE);
            }
        });
        animator.start();
        // Kept so that animateTitleToHint, destory and setEditContent can cancel it.
        hintAnimator = animator;
    }

}
