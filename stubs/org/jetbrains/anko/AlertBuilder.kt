// Stand-in for Anko's dialogs (org.jetbrains.anko: AlertBuilder, alert, okButton, cancelButton,
// yesButton, customView, customTitle); Anko is not served on Maven Central. The builder collects
// title, message, custom views, list items and buttons and builds a real AlertDialog from them.
package org.jetbrains.anko

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

abstract class AlertBuilder<out D : DialogInterface>(val ctx: Context) {
    // Title and message are kept as readable, nullable fields and reach the platform builder only
    // in build. Anko's AndroidAlertBuilder passes each value to its builder as soon as it is set
    // and gives these properties no usable getter.
    var title: CharSequence? = null
    @set:JvmName("putMessage")
    var message: CharSequence? = null
    var titleResource: Int
        get() = throw UnsupportedOperationException("titleResource has no getter")
        @JvmName("putTitleResource") set(value) { title = ctx.getText(value) }
    var customTitle: View? = null
    var customView: View? = null
    protected var positive: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    protected var negative: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    protected var items: List<CharSequence>? = null
    protected var onItemSelected: ((DialogInterface, Int) -> Unit)? = null
    protected var onCancelled: ((DialogInterface) -> Unit)? = null

    fun setTitleResource(@StringRes titleResource: Int) { this.titleResource = titleResource }
    fun setMessage(message: CharSequence) { this.message = message }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) { positive = buttonText to onClicked }
    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) = positiveButton(ctx.getString(buttonTextResource), onClicked)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) { negative = buttonText to onClicked }
    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) = negativeButton(ctx.getString(buttonTextResource), onClicked)
    fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        this.items = items
        this.onItemSelected = onItemSelected
    }
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit) { onCancelled = handler }

    abstract fun build(): D
    fun show(): D = build().also { (it as Dialog).show() }
}

/** Builds a platform android.app.AlertDialog. */
class AndroidAlertBuilder(ctx: Context) : AlertBuilder<android.app.AlertDialog>(ctx) {
    override fun build(): android.app.AlertDialog {
        val b = android.app.AlertDialog.Builder(ctx)
        title?.let { b.setTitle(it) }
        message?.let { b.setMessage(it) }
        customTitle?.let { b.setCustomTitle(it) }
        customView?.let { b.setView(it) }
        positive?.let { (text, f) -> b.setPositiveButton(text) { d, _ -> f(d) } }
        negative?.let { (text, f) -> b.setNegativeButton(text) { d, _ -> f(d) } }
        items?.let { list -> b.setItems(list.toTypedArray()) { d, which -> onItemSelected?.invoke(d, which) } }
        onCancelled?.let { f -> b.setOnCancelListener { f(it) } }
        return b.create()
    }
}

fun <D : DialogInterface> Context.alert(factory: AlertBuilderFactory<D>, init: AlertBuilder<D>.() -> Unit): AlertBuilder<D> =
    factory(this).apply(init)

fun <D : DialogInterface> Context.alert(factory: AlertBuilderFactory<D>, @StringRes messageResource: Int,
                                        @StringRes titleResource: Int? = null, init: (AlertBuilder<D>.() -> Unit)? = null): AlertBuilder<D> =
    factory(this).apply {
        message = ctx.getText(messageResource)
        titleResource?.let { this.titleResource = it }
        init?.invoke(this)
    }

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> = AndroidAlertBuilder(this).apply(init)

fun Fragment.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> = requireActivity().alert(init)

fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)
fun AlertBuilder<*>.cancelButton(handler: (dialog: DialogInterface) -> Unit) = negativeButton(android.R.string.cancel, handler)
fun AlertBuilder<*>.yesButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.yes, handler)

/** Builds the dialog's body with the view DSL; the one root view built becomes customView. */
fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) { customView = ctx.UI(dsl).view }
fun AlertBuilder<*>.customTitle(dsl: ViewManager.() -> Unit) { customTitle = ctx.UI(dsl).view }
