/*
 * Edits an employee's first and last name in an alert dialog and passes the edited object to a
 * listener. getInstance puts the employee into the fragment arguments, and onCreateDialog reads it
 * back before building the view. onAttach resolves the listener from the host activity or parent
 * fragment and fails if neither implements it. Debounced watchers on both fields keep Save enabled
 * only while both are non-blank. Saving writes the trimmed names into the same Employee and hands
 * it to onSave.
 */
package ru.velrevik.labelprinter.presentation.admin.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.view.View
import android.view.WindowManager

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.model.Employee

class EmployeeEditDialog : DialogFragment() {

    interface EmployeeDialogListener {
        fun onSave(employee: Employee)
    }

    companion object {
        private const val EMPLOYEE = "employee"
        /**
         * Milliseconds a field's text must stay unchanged before the Save button state is checked
         * again.
         */
        private const val INPUT_DEBOUNCE: Long = 150

        /**
         * Carrying the employee as a Parcelable argument lets the dialog read it again when it is
         * recreated.
         */
        fun getInstance(employee: Employee): EmployeeEditDialog {
            val dialog = EmployeeEditDialog()
            val arguments = Bundle()
            arguments.putParcelable(EMPLOYEE, employee)
            dialog.arguments = arguments
            return dialog
        }
    }

    private var listener: EmployeeDialogListener? = null
    private lateinit var employee: Employee
    lateinit var firstNameEditText: EditText
    lateinit var lastNameEditText: EditText

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (context is EmployeeDialogListener) {
            listener = context
        }

        // This check comes after the context check, so when both qualify the parent fragment
        // replaces the activity as listener.
        if (parentFragment is EmployeeDialogListener) {
            listener = parentFragment as EmployeeDialogListener
        }

        if (listener == null) {
            throw IllegalArgumentException("context must implement EmployeeSelectListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This must run before createUIView, which reads employee to prefill both fields.
        employee = arguments.getParcelable(EMPLOYEE)!!

        val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.title_dialog_edit_employee)
                .setView(createUIView())
                .setPositiveButton(R.string.dialog_save) { _, _ -> saveResult() }
                .setNegativeButton(R.string.dialog_cancel) { _, _ -> dismiss() }
                .create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // createUIView, called in the builder chain above, assigns the lateinit fields these
        // subscriptions read. debounce emits on a background scheduler, so observeOn moves the
        // button update back to the main thread.
        RxTextView.textChangeEvents(firstNameEditText)
                .debounce(INPUT_DEBOUNCE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    checkPositiveButtonEnable(dialog)
                }

        RxTextView.textChangeEvents(lastNameEditText)
                .debounce(INPUT_DEBOUNCE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    checkPositiveButtonEnable(dialog)
                }
        // getButton only finds the Save button once the dialog is shown, so the first check
        // happens here. That check also covers prefilled names that start out blank.
        dialog.setOnShowListener {
            checkPositiveButtonEnable(dialog)
            dialog.findViewById<TextInputLayout>(R.id.first_name_input_layout)?.isHintAnimationEnabled = true
            dialog.findViewById<TextInputLayout>(R.id.last_name_input_layout)?.isHintAnimationEnabled = true
        }
        return dialog
    }

    /**
     * The Employee taken from the arguments is changed in place, and that same object is what
     * onSave receives.
     */
    private fun saveResult() {
        with(employee) {
            firstName = firstNameEditText.text.toString().trim()
            lastName = lastNameEditText.text.toString().trim()
        }

        listener?.onSave(employee)
    }

    private fun createUIView(): View {
        // The dialog_employee_edit layout must contain the first_name and last_name EditTexts,
        // because both are bound to lateinit fields right away.
        val view = activity.layoutInflater.inflate(R.layout.dialog_employee_edit, null, true)
        firstNameEditText = view.findViewById(R.id.first_name)
        lastNameEditText = view.findViewById(R.id.last_name)

        firstNameEditText.setText(employee.firstName)
        lastNameEditText.setText(employee.lastName)

        return view
    }

    /**
     * Save stays disabled while either name field is empty or only spaces, which saving trims away.
     */
    private fun checkPositiveButtonEnable(dialog: AlertDialog) {
        // The safe call skips the update while the dialog is not yet shown. For example, first
        // "Ann" and last "  " give true && false, which disables Save.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            it.isEnabled = firstNameEditText.text.isNotBlank() && lastNameEditText.text.isNotBlank()
        }
    }
}
