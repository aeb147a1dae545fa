/*
 * Pushes every new size of this frame layout into a subject and exposes that subject as an
 * observable.
 */
package c5

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** A view of the in-house ad screen that reports its size each time it changes. */
open class SizeReportingLayout(context: Context) : FrameLayout(context) {

    /**
     * A BehaviorSubject, so a late subscriber gets the latest size at once; before the first size
     * change there is none to replay.
     */
    private val sizes = BehaviorSubject.create<Size>()

    val sizeObservable: Observable<Size> get() = sizes

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizes.onNext(Size(w, h))
    }
}
