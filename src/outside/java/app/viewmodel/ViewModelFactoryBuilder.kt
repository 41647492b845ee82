/*
 * Gathers typed ViewModel initializer lambdas and then wraps them all in one
 * ViewModelProvider.Factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

public class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<InitializerEntry<*>>()

    public fun <T : ViewModel> addInitializer(clazz: KClass<T>,
                                              initializer: InitializerScope.() -> T) {
        initializers += InitializerEntry(clazz.java, initializer)
    }

    public fun build(): ViewModelProvider.Factory {
        // Copies the entries collected so far into the factory.
        return InitializerFactory(*initializers.toTypedArray())
    }
}
