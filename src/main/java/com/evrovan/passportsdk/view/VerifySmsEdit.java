/*
 * Builds a row of single-digit numeric input cells, each an edit field with an underline, and
 * manages the SMS-code entry across them. The constructor reads styled attributes, then initViews
 * and addInputCells create the cells and attach one shared text watcher, focus listener and key
 * listener to all of them. Those listeners keep currentIndex pointing at the active cell, move
 * focus forward on typing and backward on delete, and spread a pasted full code across every cell.
 * A repeating animator pulses the underline of the active cell and is paused and resumed around
 * window detach and attach. The nested edit text turns soft-keyboard deletions into delete key
 * events so an empty cell can still step back.
 */
package com.evrovan.passportsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带动画的短信输入控件
 */
public class VerifySmsEdit extends LinearLayout {

    /**
     * Digit cells in left-to-right order; index i here matches index i in lineViews and the value
     * of currentIndex. Stays null when inputCount is not positive at construction.
     */
    private List<HelperEditText> smsEdits;
    /**
     * Underline views, one per cell, recoloured by the line animator and by setAllLineLight.
     */
    private List<View> lineViews;
    private Context context;

    /**
     * Sizes are in pixels after the constructor converts the dp and sp defaults or the styled
     * dimensions.
     */
    private int lineSpace;
    private int lineHeight;
    private int inputCount;
    private int inputSpace;
    private float textSize;
    private int textColor;

    /**
     * Default counts and dp or sp sizes used when a styled attribute is absent.
     */
    private final int defaultInputCount = 6;
    private final int defaultLineHeight = 2;
    private final int defaultInputSpace = 8;
    private final int defaultLineSpace = 15;
    private final int defaultTextSize = 32;

    /**
     * Index of the cell that input and deletion act on, shared by every listener and by the
     * animator.
     */
    private int currentIndex = 0;

    /**
     * Full text of the cell last changed, captured in onTextChanged before afterTextChanged reads
     * it to tell a paste from one keystroke.
     */
    private String copyValue;

    /**
     * Field defaults are replaced by the constructor's styled values, so they only hold until
     * construction finishes.
     */
    @ColorInt
    private int lineFocusColor = ContextCompat.getColor(getContext(), android.R.color.holo_blue_light);
    @ColorInt
    private int lineDefaultColor = 0xFFA5A5B2;

    private boolean allLineLight = false;

    private ValueAnimator lineAnimator;

    /**
     * Records whether the animator was running at detach so attach can restart it.
     */
    private boolean lineAnimatorPaused = false;

    private InputCompleteListener inputCompleteListener;
    /**
     * Extra listener told when any cell gains focus, before the control's own focus handling runs.
     */
    public View.OnFocusChangeListener focusListener;

    public VerifySmsEdit(Context context) {
        this(context, null);
    }

    public VerifySmsEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves the styleable array by name at runtime; when that lookup gives nothing, the
     * attribute ids are looked up one by one and a sorted array is built instead.
     */
    public VerifySmsEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray typedArray;
        int inputCountIndex = 0;
        int lineHeightIndex = 0;
        int inputSpaceIndex = 0;
        int textSizeIndex = 0;
        int textColorIndex = 0;
        int lineSpaceIndex = 0;
        int lineFocusColorIndex = 0;
        int lineDefaultColorIndex = 0;
        int[] styleable = ResourceUtil.getStyleableIntArray(context, "passportVerifySmsEdit");
        // Fallback path: collects the individual attribute ids because no styleable array was
        // found.
        if (styleable==null || styleable.length<=0){
            String perfix = "passportVerifySmsEdit_".substring("passportVerifySmsEdit".length()+1);
            int inputCountId = ResourceUtil.getAttrId(context,(perfix+"passportInputCount").substring(perfix.length()));
            int lineHeightId= ResourceUtil.getAttrId(context,(perfix+"passportUnderlineHeight").substring(perfix.length()));
            int inputSpaceId= ResourceUtil.getAttrId(context,(perfix+"passportInputSpace").substring(perfix.length()));
            int textSizeId= ResourceUtil.getAttrId(context,(perfix+"passportMTextSize").substring(perfix.length()));
            int textColorId= ResourceUtil.getAttrId(context,(perfix+"passportMTextColor").substring(perfix.length()));
            int lineSpaceId= ResourceUtil.getAttrId(context,(perfix+"passportUnderlineSpace").substring(perfix.length()));
            int lineFocusColorId= ResourceUtil.getAttrId(context,(perfix+"passportLineFocusColor").substring(perfix.length()));
            int lineDefaultColorId= ResourceUtil.getAttrId(context,(perfix+"passportDefaultLineColor").substring(perfix.length()));
            int[] idArrays = new int[]{inputCountId,lineHeightId,inputSpaceId,textSizeId,textColorId,lineSpaceId,lineFocusColorId,lineDefaultColorId};
            // The attribute array passed to obtainStyledAttributes must be in ascending id order,
            // so it is sorted and each attribute's position is then found with binarySearch.
            Arrays.sort(idArrays);
            typedArray = context.obtainStyledAttributes(attrs, idArrays, defStyleAttr,0);
            inputCountIndex = Arrays.binarySearch(idArrays,inputCountId);
            lineHeightIndex = Arrays.binarySearch(idArrays,lineHeightId);
            inputSpaceIndex = Arrays.binarySearch(idArrays,inputSpaceId);
            textSizeIndex = Arrays.binarySearch(idArrays,textSizeId);
            textColorIndex = Arrays.binarySearch(idArrays,textColorId);
            lineSpaceIndex = Arrays.binarySearch(idArrays,lineSpaceId);
            lineFocusColorIndex = Arrays.binarySearch(idArrays,lineFocusColorId);
            lineDefaultColorIndex = Arrays.binarySearch(idArrays,lineDefaultColorId);
        }else{
            // Normal path: indices into the typed array come from the named styleable entries.
            typedArray = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
            inputCountIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportInputCount");
            lineHeightIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportUnderlineHeight");
            inputSpaceIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportInputSpace");
            textSizeIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportMTextSize");
            textColorIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportMTextColor");
            lineSpaceIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportUnderlineSpace");
            lineFocusColorIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportLineFocusColor");
            lineDefaultColorIndex =ResourceUtil.getStyleableInt(context, "passportVerifySmsEdit_passportDefaultLineColor");
        }
        // Each value falls back to a default when the attribute is unset; for example the
        // underline gap defaults to 8 dp, which becomes 12 px at density 1.5.
        inputCount = typedArray.getInteger(inputCountIndex, defaultInputCount);
        lineHeight = (int) typedArray.getDimension(lineHeightIndex, dp2px(defaultLineHeight));
        inputSpace = (int) typedArray.getDimension(inputSpaceIndex, dp2px(defaultInputSpace));
        textSize = (int) typedArray.getDimension(textSizeIndex, Utils4UI.sp2px(context, defaultTextSize));
        lineSpace = (int) typedArray.getDimension(lineSpaceIndex, dp2px(8));
        lineFocusColor = typedArray.getColor(lineFocusColorIndex, ContextCompat.getColor(getContext(), android.R.color.holo_blue_light));
        lineDefaultColor = typedArray.getColor(lineDefaultColorIndex, 0xFF7B7B7B);
        textColor = typedArray.getColor(textColorIndex, ContextCompat.getColor(getContext(),android.R.color.black));

        // Recycling is done before initViews because every value is already copied into fields.
        typedArray.recycle();

        // Cells are built once here; setInputCount is the only path that rebuilds them.
        initViews();

    }

    private void initViews() {
        // A non-positive count builds nothing and leaves smsEdits and lineViews null.
        if (inputCount <= 0) {
            return;
        }

        smsEdits = new ArrayList<>();
        lineViews = new ArrayList<>();

        // Horizontal and centred so the flexible spacers on both ends keep the cells in the
        // middle.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Cells start 40 dp wide; the layout listener below may narrow them once the real width is
        // known.
        addInputCells(Utils4UI.dip2px(getContext(), 40));

        // Returns true once the view has a width and the resize has been attempted, false while it
        // is still unmeasured.
        ViewUtil.addOnGlobalLayoutListener(this, new IOnGlobalLayoutListener() {
            @Override
            public boolean onGlobal() {
                if (getWidth() > 0) {
                    try {
                        // Width left per cell after padding and the gaps between cells; e.g. width
                        // 300 px, no padding, gap 24 px and 6 cells gives (300 - 120) / 6 = 30 px.
                        float cellWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight() - inputSpace * (inputCount - 1)) / inputCount;
                        // Cells only shrink when the share is under 40 dp; below 20 dp they are
                        // held at 20 dp and the control gets 20 dp side margins for the parent
                        // layout types handled here.
                        if (cellWidth < Utils4UI.dip2px(getContext(), 40)){
                            if (cellWidth < Utils4UI.dip2px(getContext(), 20)){
                                cellWidth = Utils4UI.dip2px(getContext(), 20);
                                ViewGroup.LayoutParams vp = getLayoutParams();
                                if (vp instanceof LinearLayout.LayoutParams){
                                    ((LinearLayout.LayoutParams) vp).leftMargin = Utils4UI.dip2px(getContext(), 20);
                                    ((LinearLayout.LayoutParams) vp).rightMargin = Utils4UI.dip2px(getContext(), 20);
                                }else if (vp instanceof RelativeLayout.LayoutParams){
                                    ((RelativeLayout.LayoutParams) vp).leftMargin = Utils4UI.dip2px(getContext(), 20);
                                    ((RelativeLayout.LayoutParams) vp).rightMargin = Utils4UI.dip2px(getContext(), 20);
                                }else if (vp instanceof FrameLayout.LayoutParams){
                                    ((FrameLayout.LayoutParams) vp).leftMargin = Utils4UI.dip2px(getContext(), 20);
                                    ((FrameLayout.LayoutParams) vp).rightMargin = Utils4UI.dip2px(getContext(), 20);
                                }
                                setLayoutParams(vp);
                            }
                            // Resizes only the tagged cell containers, skipping the two weighted
                            // spacer frames.
                            for (int i = 0, size = getChildCount(); i < size; i++) {
                                View cellView = getChildAt(i);
                                // Tags set in addInputCells start with "smsEdit", which is how
                                // cells are told apart from spacers.
                                if (cellView.getTag()==null || !cellView.getTag().toString().startsWith("smsEdit")){
                                    continue;
                                }

                                ViewGroup.LayoutParams layoutParams = cellView.getLayoutParams();
                                layoutParams.width = (int) cellWidth;
                                cellView.setLayoutParams(layoutParams);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Any exception while resizing is printed and still counts as done.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Adds the cells left to right, each a frame holding an edit text and a bottom-aligned
     * underline, then wires the shared listeners to every edit text.
     */
    private void addInputCells(final int cellWidth) {
        for (int i = 0; i < inputCount; i++) {
            // 在第一个EditText之前加一个FrameLayout自动布局
            if (i == 0) {
                // A zero-width, weight 1 spacer before the first cell; with the matching one after
                // the last cell it splits spare width evenly on both sides.
                LayoutParams params = new LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.0f);
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(params);
                addView(frameLayout);
            }

            // Fixed-width cell; the first cell gets no left margin so the gap only appears between
            // cells.
            LayoutParams params = new LayoutParams(
                    cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = i == 0 ? 0 : inputSpace;

            FrameLayout layout = new FrameLayout(context);
            // Tag lets the layout listener find this container among the children.
            layout.setTag("smsEdit" + i);
            layout.setLayoutParams(params);

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            HelperEditText editText = new HelperEditText(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackground(null);
            } else {
                editText.setBackgroundColor(0xFFFFFF);
            }
            // Bottom padding puts the lineSpace gap between the digit and the underline.
            editText.setPadding(0, 0, 0, lineSpace);
            editText.setMaxLines(1);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editText.setTextColor(textColor);
            // Cursor is hidden and input limited to numbers; focus and the animated underline mark
            // the active cell instead.
            editText.setCursorVisible(false);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setGravity(Gravity.CENTER);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Keeps the keyboard from switching to a fullscreen extract editor, so the cells stay
            // visible.
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_FLAG_NO_FULLSCREEN);
            editText.setLayoutParams(frameParams);

            layout.addView(editText);

            // Underline spans the cell width at lineHeight and sits at the bottom of the frame,
            // under the edit text.
            frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
            frameParams.gravity = Gravity.BOTTOM;
            View view = new View(context);
            view.setBackgroundColor(0xFFA5A5B2);
            view.setLayoutParams(frameParams);
            layout.addView(view);

            // Children order is leading spacer, cells, trailing spacer, while smsEdits and
            // lineViews hold only the cells.
            addView(layout);

            // Added at the same position in both lists so one index addresses a cell and its
            // underline.
            smsEdits.add(editText);
            lineViews.add(view);

            // 在最后一个EditText之后加一个FrameLayout自动布局
            if (i == inputCount - 1) {
                LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(params2);
                addView(frameLayout);
            }
        }

        // One watcher is shared by all cells and acts on currentIndex rather than on the cell that
        // fired.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the untrimmed text of whichever cell changed.
                String charsInput = s.toString();
                copyValue =charsInput;
                Logger.d("VerifySmsEdit","smsCode copyValue is:"+charsInput+",start="+start+",count="+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Trimmed length decides the case: more than one character, exactly one, or
                    // none (a cleared cell, which is ignored).
                    String charsInput = s.toString().trim();
                    int length = charsInput.length();
                    Logger.d("VerifySmsEdit","afterTextChanged length:"+length);


                    // More than one character means a paste or typing into a cell that already had
                    // a digit.
                    if (length > 1) {
                        if (TextUtils.isEmpty(copyValue)){
                            smsEdits.get(currentIndex).setText(String.valueOf(charsInput.charAt(length-1)));
                        }else{
                            String value = copyValue;
                            // A paste with exactly inputCount characters fills every cell; e.g.
                            // "123456" with 6 cells puts '1' to '6' in cells 0 to 5, and each
                            // setText re-enters this watcher with one character, while the loop
                            // keeps currentIndex on the cell being filled.
                            if (value.length()== inputCount){
                                currentIndex = 0;
                                for (int i = 0;i < inputCount;i++){
                                    currentIndex = i;
                                    smsEdits.get(i).setText(String.valueOf(value.charAt(i)));
                                }
                            }else{
                                // Otherwise the current cell keeps only the last character, so
                                // typing 7 into a cell holding 5 leaves "7".
                                smsEdits.get(currentIndex).setText(String.valueOf(value.charAt(value.length()-1)));
                            }

                        }
                        // Returning here stops the multi-character case from also running the
                        // advance logic below.
                        return;
                    }
                    // One character means a digit was entered in the current cell.
                    if (length == 1) {
                        // 短信号输入完毕后对回调，需设置回调方法
                        if (inputCompleteListener != null
                                && currentIndex == inputCount - 1 && isInputComplete()) {
                            inputCompleteListener.inputComplete(VerifySmsEdit.this,
                                    getContent());
                        }
                        // 还没到最后一个EditText时
                        if (currentIndex < smsEdits.size() - 1) {
                            ++currentIndex;
                            smsEdits.get(currentIndex).requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // Shared by all cells: syncs currentIndex with the focused cell, restarts the underline
        // pulse and shows the keyboard.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (focusListener!=null){
                        focusListener.onFocusChange(v,hasFocus);
                    }
                    // Finds which cell took focus, so a tap on any cell moves currentIndex there.
                    for (int index = 0, size = smsEdits.size(); index < size; index++) {
                        if (v == smsEdits.get(index)) {
                            currentIndex = index;
                            break;
                        }
                    }
                    smsEdits.get(currentIndex).setSelection(smsEdits.get(currentIndex).getText().length()); //将光标移至文字末尾
                    // Restarted on every focus change so the pulse moves to the newly current
                    // underline.
                    startLineAnimator();

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The forced flag asks for the keyboard even when focus did not come from a
                    // user touch.
                    imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
                }
            }
        };

        // 设置删除按键监听
        View.OnKeyListener keyListener = new OnKeyListener() {
            // Handles delete keys from hardware keys and from the key events HelperEditText's
            // input connection sends.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 若为删除按键
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Only key-down acts; key-up is consumed so one press deletes once.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // 若删除按键时EditText为空，焦点往前移到最近一个有内容的输入框，并且清空其内容
                    if (smsEdits.get(currentIndex).getText().toString().isEmpty()) {
                        // 向前查找有内容的输入框
                        if (currentIndex > 0) {
                            // Walks back from the current cell and stops at the first non-empty
                            // one, or at cell 0; e.g. cells "1","2","" with currentIndex 2 stops
                            // at cell 1.
                            for (int index = currentIndex; index >= 0; index--) {
                                currentIndex = index;
                                if (!smsEdits.get(index).getText().toString().isEmpty()) {
                                    break;
                                }
                            }
                        }else {
                            // Delete in an empty first cell is consumed with no change.
                            return true;
                        }
                    }
                    // Focus moves before clearing, so the focus listener updates currentIndex to
                    // the same cell first.
                    smsEdits.get(currentIndex).requestFocus(); // 获取焦点
                    smsEdits.get(currentIndex).getText().clear(); // 清空文字内容
                    return true;
                }
                // Keys other than delete fall through to normal handling.
                return false;
            }
        };

        // Every cell gets the same three listener instances.
        for (HelperEditText editText : smsEdits) {
            editText.addTextChangedListener(textWatcher);
            editText.setOnFocusChangeListener(focusChangeListener);
            editText.setOnKeyListener(keyListener);
        }
    }

    /**
     * Replaces any running animator with a new one for the current cell, so calling it repeatedly
     * never stacks animators.
     */
    public void startLineAnimator(){
        stopLineAnimator();
        // Values run 0 to 1 to 0 each second and repeat, so the active underline goes from the
        // focus colour to the default colour and back.
        lineAnimator = ValueAnimator.ofFloat(0f,1f,0f);
        lineAnimator.setDuration(1000);
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads currentIndex on every frame, so the pulse follows focus without
                // restarting; a negative index is clamped to 0.
                float ratio = (float) animation.getAnimatedValue();
                int line = currentIndex;
                if (line<0){
                    line = 0;
                }
                // blendARGB with ratio 0 gives the focus colour and 1 gives the default colour.
                lineViews.get(line).setBackgroundColor(
                    ColorUtils.blendARGB(lineFocusColor,lineDefaultColor,ratio)
                );
            }
        });
        // Start and end both reset every underline to the default colour and the current one to
        // the focus colour, so a cancelled pulse leaves a steady highlight.
        lineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //所有线都为默认色
                for (int i=0;i<smsEdits.size();i++){
                    lineViews.get(i).setBackgroundColor(lineDefaultColor);
                }
                //当前线为焦点色
                lineViews.get(currentIndex).setBackgroundColor(lineFocusColor);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //所有线都为默认色
                for (int i=0;i<smsEdits.size();i++){
                    lineViews.get(i).setBackgroundColor(lineDefaultColor);
                }
                //当前线为焦点色
                lineViews.get(currentIndex).setBackgroundColor(lineFocusColor);
            }
        });
        // Runs until cancelled; with infinite repeats the end callback only follows a cancel.
        lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lineAnimator.start();
    }

    /**
     * Cancels and drops the animator; cancel triggers the end callback above, which repaints the
     * underlines.
     */
    public void stopLineAnimator(){
        try{
            if (lineAnimator==null) return;
            lineAnimator.cancel();
            lineAnimator = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resumes the pulse only if it was running at detach and cells exist.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lineAnimatorPaused && smsEdits != null && !smsEdits.isEmpty()) {
            lineAnimatorPaused = false;
            startLineAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopLineAnimator clears the field.
        lineAnimatorPaused = lineAnimator != null;
        stopLineAnimator();
        super.onDetachedFromWindow();
    }

    /**
     * Receives the control and the joined digits once the last cell is filled and no cell is
     * empty.
     */
    public interface InputCompleteListener {
        void inputComplete(VerifySmsEdit verifySmsEdit, String content);
    }

    /** 以下为get方法  **/

    public String getContent() {
        // No cells built gives an empty string; otherwise the cells' texts are joined in order,
        // with empty cells adding nothing.
        if (smsEdits == null) {
            return "";
        }

        final StringBuilder contentBuilder = new StringBuilder();
        for (HelperEditText editText : smsEdits) {
            contentBuilder.append(editText.getText().toString());
        }

        return contentBuilder.toString();
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getInputSpace() {
        return inputSpace;
    }

    public int getLineDefaultColor() {
        return lineDefaultColor;
    }

    public int getLineFocusColor() {
        return lineFocusColor;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isAllLineLight() {
        return allLineLight;
    }

    /**
     * Complete only when cells exist and every cell has text; with no cells it reports false.
     */
    public boolean isInputComplete() {
        if (smsEdits == null) {
            return false;
        }

        for (EditText editText : smsEdits) {
            if (editText.getText().toString().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /** 以下为set方法  **/

    public void setAllLineLight(boolean allLineLight) {
        // Only switching on repaints the underlines; switching off changes no colours, and the
        // next animator update or start repaints them.
        this.allLineLight = allLineLight;
        if (this.allLineLight) {
            for (View view : lineViews) {
                view.setBackgroundColor(lineFocusColor);
            }
        }
    }

    /**
     * Called from the text watcher when the last cell receives its digit and every cell is filled.
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 设置输入框个数，并重新创建输入框
     */
    public void setInputCount(int inputCount) {
        // Same count returns early, keeping the current cells and their text.
        if (inputCount == this.inputCount){
            return;
        }
        // Stops the pulse first because its callbacks index lineViews, which is about to be
        // emptied.
        stopLineAnimator();
        currentIndex = 0;
        this.inputCount = inputCount;
        // Removes the spacers as well as the cells, since initViews adds both again.
        removeAllViews();
        if (smsEdits != null) {
            smsEdits.clear();
            lineViews.clear();
        }
        // A new count of zero or less leaves the lists empty and builds no cells.
        initViews();
    }

    /**
     * Size setters here only store the value; existing cells keep their old sizes, and
     * addInputCells reads the new values on the next rebuild.
     */
    public void setInputSpace(int inputSpace) {
        this.inputSpace = inputSpace;
    }

    public void setLineDefaultColor(int lineDefaultColor) {
        this.lineDefaultColor = lineDefaultColor;
    }

    /**
     * Colour setters take effect on the next animator frame or start, since the animator reads
     * these fields each time.
     */
    public void setLineFocusColor(int lineFocusColor) {
        this.lineFocusColor = lineFocusColor;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setOnFocusListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void showSoftInput(){
        // 将当前位置限制在有效范围内，再弹出软键盘
        if (currentIndex<0) currentIndex = 0;
        else if (currentIndex>=smsEdits.size()){ currentIndex = smsEdits.size()-1;}

        // Focusing the cell runs the focus listener as well, which also asks for the keyboard.
        smsEdits.get(currentIndex).requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(smsEdits.get(currentIndex),InputMethodManager.SHOW_FORCED);
    }

    /**
     * Rounds to the nearest pixel; e.g. 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.
     */
    public int dp2px(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Edit text whose input connection passes deletions through as delete key events.
     */
    public class HelperEditText extends AppCompatEditText {

        /**
         * Optional listener called with every key event sent through the input connection, before
         * the event is passed on.
         */
        private View.OnKeyListener deleteEventListener;

        public HelperEditText(Context context) {
            super(context);
        }

        public HelperEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public HelperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setDeleteEventListener(View.OnKeyListener listener) {
            this.deleteEventListener = listener;
        }

        /**
         * Wraps the default connection so soft-keyboard deletions pass through
         * DeleteKeyInputConnection.
         */
        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
        }

        public class DeleteKeyInputConnection extends InputConnectionWrapper {

            public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
                super(target, mutable);
            }

            /**
             * Tells deleteEventListener about the event first, then passes it to the wrapped
             * connection unchanged.
             */
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (deleteEventListener != null) {
                    deleteEventListener.onKey(HelperEditText.this, event.getKeyCode(), event);
                }
                return super.sendKeyEvent(event);
            }

            /**
             * Keyboards that delete by text range instead of key events would otherwise never
             * reach the key listener, so an empty cell could not step back.
             */
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                boolean needDel = true;

                // A delete of one character before, nothing after, or nothing before becomes a
                // delete key down and up; e.g. (1, 0) becomes key events while (3, 2) goes
                // straight to the wrapped connection.
                if (beforeLength == 1 || afterLength == 0 || beforeLength == 0) {
                    if (sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))) {
                        return needDel;
                    }
                    return false;
                }

                return super.deleteSurroundingText(beforeLength, afterLength);
            }


        }
    }
}
