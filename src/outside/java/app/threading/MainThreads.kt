package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreads {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * 主线程的任务分发器。
     *
     * 它基于从主线程的 [Looper][android.os.Looper] 创建的异步（Async）[android.os.Handler]，
     * 创建失败时为 `null`。
     */
    val dispatcher: BaseHandlerDispatcher? = runCatching {
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    /**
     * 从与给定 [Looper] 关联的线程创建一个 [Handler]。
     *
     * - **当 [async] 为 `true` 时 (异步)**: API 28 及以上通过 `Handler.createAsync` 创建；
     *   更低版本通过反射调用带 `async` 参数的构造函数，找不到该构造函数时退回标准的 `Handler`。
     * - **当 [async] 为 `false` 时 (同步)**: 创建标准的 `Handler`。
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // Handler.createAsync exists from API 28, so it is reached by reflection; any lookup or
        // invoke failure propagates to the caller, which for dispatcher means it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        // Below API 28 the three-argument constructor is hidden; if it cannot be found, a plain
        // synchronous Handler is returned instead of failing.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }

        // A null Callback means messages go to handleMessage; the final true marks them
        // asynchronous.
        return constructor.newInstance(looper, null, true)
    }

}
