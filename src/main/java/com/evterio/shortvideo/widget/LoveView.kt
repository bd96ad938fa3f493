/*
 * A ConstraintLayout that tells single taps from double taps by the times of recent down events.
 * On a double tap it cancels any pending single-tap report, tells the listener, and adds a heart
 * image near the touch point. That image plays a pop, tilt, rise and fade animation and is removed
 * when the animation ends. A single tap is reported through a runnable posted with a 400 ms delay,
 * which a following double tap cancels. The listener is lateinit, so it must be set before the
 * first touch.
 */
package com.evterio.shortvideo.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.evterio.shortvideo.R
import java.util.concurrent.ThreadLocalRandom

/**
 * Every touch event passes through onTouchEvent, but only an ACTION_DOWN updates the timing state
 * below.
 */
open class LoveView(context: Context,attrs: AttributeSet):ConstraintLayout(context,attrs) {

    var mContext: Context? = context
    lateinit var onAddLoveListener:OnAddLoveListener
    /**
     * Rotation angles in degrees for the random tilt; three of the seven entries are 0, so 3 of 7
     * hearts appear untilted.
     */
    var num:FloatArray = floatArrayOf(-35f,-25f,0f,0f,0f,25f,35f)
    /**
     * Holds the times of the two most recent down events, with the newest at the end.
     */
    private val mHits = LongArray(2)

    /**
     * A single shared instance, so that removeCallbacks can cancel exactly the runnable posted
     * earlier.
     */
    private val singleClickRunnable = Runnable { onAddLoveListener.onSingleClick() }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Shifts the window left, so mHits[0] holds the previous down time and the newest goes
            // into the last slot.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1);
            mHits[mHits.size - 1] = SystemClock.uptimeMillis();
        }
        // Two down events within 300 ms of each other count as a double tap.
        if (event?.action == MotionEvent.ACTION_DOWN && mHits[0] >= SystemClock.uptimeMillis() - 300){
            // Cancels the single-tap report posted for the first tap of this pair.
            handler.removeCallbacks(singleClickRunnable)
            onAddLoveListener.onDoubleClick()
            val imageView = ImageView(getContext())
            // The image is a 200 px square placed by margins from the parent's top-left corner; a
            // touch at (400, 600) gives margins of 250 and 370.
            val params = LayoutParams(200, 200)
            params.leftToLeft = LayoutParams.PARENT_ID
            params.topToTop = LayoutParams.PARENT_ID
            params.leftMargin = (event?.x!! - 150).toInt()
            params.topMargin = (event?.y!! - 230).toInt()
            imageView.setImageDrawable(resources.getDrawable(R.drawable.sv_shortvideo_double_click_icon))
            imageView.layoutParams = params
            addView(imageView)
            val set = AnimatorSet()
            // All animators start together and their start delays stagger them: a pop from 2.0 to
            // 0.9 over 0–100 ms, a settle to 1.0 over 150–200 ms, then from 400 ms a 600 px rise,
            // a 300 ms fade and growth to 3x. The set ends at 1200 ms.
            set.play(scaleAni(imageView, "scaleX", 2.0f, 0.9f, 100, 0))
                    .with(scaleAni(imageView, "scaleY", 2.0f, 0.9f, 100
                            , 0))
                    .with(rotation(imageView,0, 0,
                            num[ThreadLocalRandom.current().nextInt(num.size)]))
                    .with(alphaAni(imageView,0f, 1f, 100, 0))
                    .with(scaleAni(imageView, "scaleX", 0.9f, 1.0f, 50, 150))
                    .with(scaleAni(imageView, "scaleY", 0.9f, 1.0f, 50, 150))
                    .with(translationY(imageView, 0F, -600F, 800, 400))
                    .with(alphaAni(imageView, 1F, 0F, 300, 400))
                    .with(scaleAni(imageView, "scaleX", 1.0f, 3.0f, 700, 400))
                    .with(scaleAni(imageView, "scaleY", 1.0f, 3.0f, 700, 400))
            set.start()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Removes the heart once the set ends, so the images do not build up in the
                    // layout.
                    removeViewInLayout(imageView)
                }
            })
        }else{//否则只有一次点击事件
            // Only up and cancel give a real time. Any other action gives 0, so the difference
            // below is zero or negative and the runnable is posted.
            val currentTimeMills = if(event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL){
                SystemClock.uptimeMillis()
            }else{
                0
            }
            // For up or cancel, the runnable is posted only when mHits[0], the down before the
            // latest one, is at most 400 ms old.
            if (currentTimeMills - mHits[0] <= 400){
                handler.postDelayed(singleClickRunnable, 400) //延时判断是否是单击事件---通过取消延时运行达到，如果真的是双击，则能收到双击事件回调
            }
        }

        return super.onTouchEvent(event)
    }

    interface OnAddLoveListener{
        fun onDoubleClick()
        fun onSingleClick()
    }



    fun rotation(view: View, time: Long, delayTime: Long, vararg values: Float): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "rotation",*values).apply {
            duration = time
            startDelay = delayTime
            // An identity interpolator, so the progress is linear.
            interpolator = TimeInterpolator { return@TimeInterpolator it }
        }
    }

    fun alphaAni(view: View,from: Float,to: Float,time: Long,delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", from,to).apply {
            interpolator = LinearInterpolator()
            duration = time
            startDelay = delayTime
        }
    }

    fun translationY(view: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view,"translationY",from, to)
                .apply {
                    interpolator = LinearInterpolator()
                    startDelay = delayTime
                    duration = time
                }
    }

    /**
     * The duration comes before the end value here, unlike in the sibling helpers.
     */
    fun translationX(view: View, from: Float,time: Long,to:Float, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view,"translationX",from, to)
                .apply {
                    startDelay = delayTime
                    duration = time
                    interpolator = LinearInterpolator()
                }
    }

    fun scaleAni(view: View,propertyName: String, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator{
        return ObjectAnimator.ofFloat(view,propertyName, from, to).apply {
            interpolator = LinearInterpolator()
            startDelay = delayTime
            duration = time
        }
    }

}
