// Stand-in for Anko's org.jetbrains.anko.custom.ankoView (Anko is not served on Maven Central):
// makes a view with the factory, runs init on it and adds it to this ViewManager.
package org.jetbrains.anko.custom

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewManager
import android.content.Context
import org.jetbrains.anko.ankoAddView
import org.jetbrains.anko.ankoContext

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = ankoContext().let { if (theme != 0) ContextThemeWrapper(it, theme) else it }
    val view = factory(ctx)
    view.init()
    ankoAddView(view)
    return view
}
