// Stand-in for Anko's view DSL (org.jetbrains.anko: AnkoContext, UI, linearLayout, verticalLayout,
// textView, button, lparams, dip, matchParent, wrapContent, textColor, textResource,
// backgroundColor, withAlpha, applyRecursively, childrenRecursiveSequence); Anko is not served on
// Maven Central. The builders make real views, add them to the enclosing ViewManager and set
// real layout params.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Holds the single root view built inside UI { } or an alert's customView { }. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) { throw UnsupportedOperationException() }
    override fun removeView(view: View) { throw UnsupportedOperationException() }

    /** Layout params for the root view, for a LinearLayout parent it is later added to. */
    fun <V : View> V.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): V {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

class AnkoContextImpl<T>(override val ctx: Context) : AnkoContext<T> {
    private var myView: View? = null
    override val view: View get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(myView == null) { "View is already set: $myView" }
        myView = view
    }
}

fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> = AnkoContextImpl<Context>(this).apply(init)

@PublishedApi
internal fun ViewManager.ankoContext(): Context = when (this) {
    is ViewGroup -> context
    is AnkoContext<*> -> ctx
    else -> throw IllegalArgumentException("$this is not a ViewGroup or AnkoContext")
}

@PublishedApi
internal fun ViewManager.ankoAddView(view: View) {
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView({ TextView(it) }, 0, init)

fun ViewManager.button(init: Button.() -> Unit = {}): Button = ankoView({ Button(it) }, 0, init)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource has no getter")
    set(v) = setText(v)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}

/** Runs f on this view and on every view below it. */
fun <T : View> T.applyRecursively(f: (View) -> Unit): T {
    f(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).applyRecursively(f)
    return this
}

/** Every view below this one, depth first, in child order (the view itself is not included). */
fun View.childrenRecursiveSequence(): Sequence<View> = sequence {
    if (this@childrenRecursiveSequence is ViewGroup) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            yield(child)
            yieldAll(child.childrenRecursiveSequence())
        }
    }
}
