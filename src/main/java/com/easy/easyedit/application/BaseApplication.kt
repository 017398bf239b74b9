/*
 * An Application subclass that adds nothing; it is open so other application classes can extend
 * it.
 */
package com.easy.easyedit.application

import android.app.Application

open class BaseApplication : Application()
