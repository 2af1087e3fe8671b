/*
 * Shows a confirm-style dialog whose title, optional checkbox tip and two button labels come from
 * a Parcelable Builder stored in the fragment arguments. The Builder collects the texts and two
 * listeners. Its build() puts the Builder itself into the arguments bundle and copies the
 * listeners straight onto the fragment. Once the view exists, init() reads the Builder back and
 * fills the views. It wires both buttons, which report the checkbox state to their listener and
 * then dismiss.
 */
package com.evrovan.translator.writeassistant

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evrovan.translator.R

class CommonDialogFragment : DialogFragment() {

    /**
     * Receives the checkbox state at the moment a button is pressed, or false when the checkbox
     * view is not found.
     */
    interface OnResultListener {
        fun onResult(isChecked: Boolean)
    }

    /**
     * Set by Builder.build() and not stored in the arguments bundle, so these listeners live only
     * on this fragment instance.
     */
    var pListener: OnResultListener? = null
    var nListener: OnResultListener? = null

    @SuppressLint("SetTextI18n")
    private fun init() {
        // Reads the Builder that build() stored under DATA_KEY. It is null if the fragment was
        // made without build(), and then every text below falls back to its built-in default.
        data = arguments?.getParcelable(DATA_KEY)
        requireView().findViewById<TextView>(R.id.tvTitle)?.run {
            text = data?.title ?: "标题"
        }

        // A null or empty tip hides the checkbox entirely. Any other text becomes its label.
        if (TextUtils.isEmpty(data?.checkTip)) {
            requireView().findViewById<CheckBox>(R.id.cbTip)?.run {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<CheckBox>(R.id.cbTip)?.run {
                text = data?.checkTip
            }
            requireView().findViewById<CheckBox>(R.id.cbTip)?.run {
                visibility = View.VISIBLE
            }
        }

        requireView().findViewById<TextView>(R.id.tvPositive)?.run {
            text = data?.positiveStr ?: "确定"
        }
        requireView().findViewById<TextView>(R.id.tvNegative)?.run {
            text = data?.negativeStr ?: "取消"
        }
        // Each button reads the checkbox at click time, passes that value to its listener (which
        // may be null) and then dismisses. The negative button below follows the same path.
        requireView().findViewById<TextView>(R.id.tvPositive)?.setOnClickListener {
            pListener?.onResult(requireView().findViewById<CheckBox>(R.id.cbTip)?.isChecked ?: false)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvNegative)?.setOnClickListener {
            nListener?.onResult(requireView().findViewById<CheckBox>(R.id.cbTip)?.isChecked ?: false)
            dismiss()
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout's own shape is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.fragment_common_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }


    var data: Builder? = null

    companion object {
        private const val DATA_KEY = "DATA_KEY"
    }

    class Builder() : Parcelable {
        /**
         * Must read the fields in exactly the order writeToParcel writes them: title, checkTip,
         * negativeStr, positiveStr.
         */
        constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            checkTip = parcel.readString()
            negativeStr = parcel.readString()
            positiveStr = parcel.readString()
        }

        fun withTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun withCheckTip(checkTip: String?): Builder {
            this.checkTip = checkTip
            return this
        }

        fun withNegativeStr(negativeStr: String?): Builder {
            this.negativeStr = negativeStr
            return this
        }

        fun withPositiveStr(positiveStr: String?): Builder {
            this.positiveStr = positiveStr
            return this
        }

        var title: String? = null
        var checkTip: String? = null
        var negativeStr: String? = null
        var positiveStr: String? = null

        @Transient
        var pListener: OnResultListener? = null

        @Transient
        var nListener: OnResultListener? = null

        fun setNegativeListener(listener: OnResultListener?): Builder {
            this.nListener = listener
            return this
        }

        fun setPositiveListener(listener: OnResultListener?): Builder {
            this.pListener = listener
            return this
        }


        /**
         * Each call creates a new fragment that shares this Builder's listeners. The Builder
         * itself becomes the argument value under DATA_KEY.
         */
        fun build(): CommonDialogFragment {
            val fragment = CommonDialogFragment()
            val bundle = Bundle().apply {
                this.putParcelable(DATA_KEY, this@Builder)
            }
            fragment.arguments = bundle
            fragment.pListener = this.pListener
            fragment.nListener = this.nListener
            return fragment
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(checkTip)
            parcel.writeString(negativeStr)
            parcel.writeString(positiveStr)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR as the Parcelable contract requires, so the framework can rebuild a
         * Builder from the bundle.
         */
        companion object CREATOR : Parcelable.Creator<Builder> {
            override fun createFromParcel(parcel: Parcel): Builder {
                return Builder(parcel)
            }

            override fun newArray(size: Int): Array<Builder?> {
                return arrayOfNulls(size)
            }
        }

    }
}
