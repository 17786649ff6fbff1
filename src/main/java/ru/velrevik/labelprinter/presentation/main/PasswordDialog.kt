/*
 * Asks for a numeric password in a dialog and tells its host when it matches. The host is found in
 * onAttach, from the parent fragment or else the context. onCreateDialog inflates the input view,
 * builds the alert with a confirm and a cancel button, and also subscribes to text changes so a
 * check runs by itself. Both the button and the auto check go through confirmPassword, which
 * either notifies the host and dismisses or shows an error on the field.
 */
package ru.velrevik.labelprinter.presentation.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import ru.velrevik.labelprinter.R

class PasswordDialog : DialogFragment() {
    companion object {
        fun getInstance(): PasswordDialog = PasswordDialog()
    }

    private var listener: PasswordDialogListener? = null
    lateinit var passwordEditText: EditText
    val truePass = 1234

    interface PasswordDialogListener {
        fun onPasswordSuccess()
    }

    /**
     * A parent fragment that implements the listener wins over the activity, because it is checked
     * second; with neither, attaching fails at once.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is PasswordDialogListener) {
            listener = context
        }
        if (parentFragment is PasswordDialogListener) {
            listener = parentFragment as PasswordDialogListener
        }
        if (listener == null) {
            throw IllegalArgumentException("context must implement EmployeeDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // createUIView runs inside this builder chain, so passwordEditText is set before the
        // subscription below reads it.
        val passwordDialog = AlertDialog.Builder(context)
            .setTitle(R.string.title_password)
            .setView(createUIView())
            .setPositiveButton(R.string.dialog_save)
            { _: DialogInterface, _: Int -> confirmPassword() }
            .setNegativeButton(R.string.dialog_cancel)
            { _: DialogInterface, _: Int -> dismiss() }
            .create()

        passwordDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Checks the password automatically once four characters have been entered
        RxTextView.textChangeEvents(passwordEditText)
            .doOnSubscribe {
                // Clears any earlier error when the subscription starts.
                passwordEditText.error = null
            }
            .debounce(150, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { passwordEditText.length() == 4 }
            .subscribe {
                confirmPassword()
            }

        return passwordDialog
    }

    private fun confirmPassword() {
        // Compares the field's text with the digits of truePass as a string, so "1234" matches and
        // input with leading zeros or spaces does not.
        if (passwordEditText.text.toString() == truePass.toString()) {
            listener?.onPasswordSuccess()
            dismiss()
        } else {
            passwordEditText.error = "Wrong password"
        }
    }

    /**
     * Must run before anything touches passwordEditText, which it initializes from the inflated
     * layout.
     */
    private fun createUIView(): View {
        val inflater = activity.layoutInflater
        val dialogRootView = inflater.inflate(R.layout.dialog_password, null, true)
        passwordEditText = dialogRootView.findViewById(R.id.password)
        return dialogRootView
    }
}
