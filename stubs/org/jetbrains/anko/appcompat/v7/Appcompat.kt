// Stand-in for Anko's appcompat-v7 module (org.jetbrains.anko.appcompat.v7: Appcompat,
// appCompatEditText); Anko is not served on Maven Central. Appcompat builds androidx AlertDialogs.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AlertBuilderFactory
import org.jetbrains.anko.custom.ankoView

class AppcompatAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog>(ctx) {
    /**
     * The stored fields are copied into the androidx builder only here. Anko's appcompat builder
     * passes each value on when it is set.
     */
    override fun build(): AlertDialog {
        val b = AlertDialog.Builder(ctx)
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

val Appcompat: AlertBuilderFactory<AlertDialog> = ::AppcompatAlertBuilder

fun ViewManager.appCompatEditText(init: AppCompatEditText.() -> Unit = {}): AppCompatEditText =
    ankoView({ AppCompatEditText(it) }, 0, init)
