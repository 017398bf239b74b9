// Stand-in for KotlinPreferences (com.marcinmoskala.kotlinpreferences; not served on Maven
// Central): properties bound with bindToPreferenceField are read from and written to the app's
// SharedPreferences, under the property name unless a key is given.
package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceHolder {

    protected fun <T : Any> bindToPreferenceField(default: T, key: String? = null): ReadWriteProperty<PreferenceHolder, T> =
        object : ReadWriteProperty<PreferenceHolder, T> {
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T {
                val name = key ?: property.name
                val prefs = preferences
                // In this stub, types other than Boolean, Int, Long, Float and String throw,
                // unlike the library, which can store other objects through a configured
                // serializer.
                return when (default) {
                    is Boolean -> prefs.getBoolean(name, default)
                    is Int -> prefs.getInt(name, default)
                    is Long -> prefs.getLong(name, default)
                    is Float -> prefs.getFloat(name, default)
                    is String -> prefs.getString(name, default)
                    else -> throw IllegalArgumentException("Unsupported preference type ${default.javaClass}")
                } as T
            }

            override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {
                val name = key ?: property.name
                val editor = preferences.edit()
                when (value) {
                    is Boolean -> editor.putBoolean(name, value)
                    is Int -> editor.putInt(name, value)
                    is Long -> editor.putLong(name, value)
                    is Float -> editor.putFloat(name, value)
                    is String -> editor.putString(name, value)
                    else -> throw IllegalArgumentException("Unsupported preference type ${value.javaClass}")
                }
                editor.apply()
            }
        }

    companion object {
        private var context: Context? = null

        fun setContext(context: Context) {
            this.context = context.applicationContext ?: context
        }

        private val preferences: SharedPreferences
            get() {
                val ctx = context ?: throw IllegalStateException("PreferenceHolder.setContext was not called")
                return ctx.getSharedPreferences(ctx.packageName + "_preferences", Context.MODE_PRIVATE)
            }
    }
}
