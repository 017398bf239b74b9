package com.easy.easyedit.model

/**
 * Base of the messages posted on EventBus.
 */
open class Event
