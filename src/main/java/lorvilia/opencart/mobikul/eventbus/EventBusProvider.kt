/*
 * Returns EventBus.getDefault(), the library's process-wide instance, so every caller shares one
 * bus.
 */
package lorvilia.opencart.mobikul.eventbus

import org.greenrobot.eventbus.EventBus

/** The app's one event bus. */
object EventBusProvider {
    fun getEventBus(): EventBus? = EventBus.getDefault()
}
