/*
 * Watches the device accelerometer to tell when the phone has stopped moving, and reports that
 * through an UpdateCallback. One shared instance is reached through getInstance. As a
 * LifecycleObserver, it runs startDetect on ON_START to register for sensor events and stopDetect
 * on ON_STOP to unregister. Each event is truncated to whole numbers and compared with the
 * previous sample. State goes from INIT to IDLE on the first sample and to MOVE on a large change.
 * It returns to IDLE, notifying the listener, once a small change arrives more than half a second
 * after the last movement.
 */
package com.evrovan.translator.cameratranslate.sensor.accelerometer

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.orientation.callback.UpdateCallback
import ocr.translate.Logger2 as LogUtil
import ocr.translate.Logger2
import com.evrovan.translator.app.SogouApplication
import kotlin.math.sqrt

/**
 * 加速度传感器管理类
 */
class AccelerometerManager private constructor(context: Context):LifecycleObserver,SensorEventListener {

    //需要管理的加速度传感器
    private var accelerometer: Sensor? = null
    //传感器管理器
    private var sensorManager: SensorManager? = null
    //设置执行动作的标记,true为在执行
    var detecting: Boolean = false
    /**
     * Receives notifyUpdate only when the device settles after a move, not on every idle sample.
     */
    private var listener: UpdateCallback? = null
    var state = STATE_ACCELERATION_INIT//标记状态

    /**
     * True both before the first sample after reset and when settled, so only MOVE counts as busy.
     */
    val isIdle: Boolean
        get() = state == STATE_ACCELERATION_IDLE || state == STATE_ACCELERATION_INIT

    /**
     * The previous sample, truncated to Int, so fractions are dropped before differences are
     * taken.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var lastZ: Int = 0

    /**
     * Wall-clock time in ms of the last sample judged to be movement; reset sets it to 0.
     */
    private var lastMoveTime: Long = 0
    /**
     * Makes the still notification fire once per move. It starts true, so nothing is reported
     * before any movement has been seen.
     */
    private var isStill: Boolean = false

    /**
     * accelerometer stays null on a device without one, which turns startDetect and stopDetect
     * into no-ops.
     */
    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        state = STATE_ACCELERATION_INIT
        if (accelerometer == null)
            accelerometer = if (sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) else null
        isStill = true
    }

    /**
     * 设置执行动作时的监听器
     * @param listener
     */
    fun setListener(listener: UpdateCallback?) {
        this.listener = listener
    }

    /**
     * Clears the previous sample so the next event only primes it instead of being compared with
     * zeros; isStill is left unchanged.
     */
    fun reset() {
        lastX = 0
        lastY = 0
        lastZ = 0
        lastMoveTime = 0
        state = STATE_ACCELERATION_INIT
    }

    /**
     * 传感器发生改变时的处理方法
     * @param event
     */
    override fun onSensorChanged(event: SensorEvent?) {

        //判断事件对象和事件者对象是否存在，然后判断检查标志位是否为true，也就是是否执行动作。
        if (event != null && event.sensor != null && detecting) {//传感器正常和检测标志为true
            val sensor = event.sensor
            //然后就可以处理传感器事件了，我们通过判断用户状态改变的类型抉择执行的动作。
            if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                var tempX = event.values?.get(0)?.toInt()
                var tempY = event.values?.get(1)?.toInt()
                var tempZ = event.values?.get(2)?.toInt()


                // Example: previous (0,9,1) and new (1,9,2) give moves 1, 0 and 1, a magnitude of
                // about 1.41, which exceeds 1.4 and counts as movement. A change of 1 on a single
                // axis gives 1.0 and does not.
                var moveX = kotlin.math.abs(tempX!! - lastX)
                var moveY = kotlin.math.abs(tempY!! - lastY)
                var moveZ = kotlin.math.abs(tempZ!! - lastZ)

                // The first sample after reset only fills lastX/Y/Z, and its difference from the
                // zeroed values is ignored.
                if (state == STATE_ACCELERATION_INIT){
                    state = STATE_ACCELERATION_IDLE
                } else if (sqrt(
                        moveX.toDouble() * moveX +
                                moveY.toDouble() * moveY +
                                moveZ.toDouble() * moveZ) > 1.4) { //当x，y，z的瞬时速度在哪个方向满足条件的时候，表示设备在移动
                    LogUtil.logDebug("TestSensor", "is move------------------------")
                    state = STATE_ACCELERATION_MOVE
                    this.lastMoveTime = System.currentTimeMillis()
                    isStill = false
                } else if (!isStill && (System.currentTimeMillis() - lastMoveTime) > 500 && detecting) {
                    //距上次移动已超过0.5s，表示当前的状态变为still状态
                    LogUtil.logDebug("TestSensor", "is Static situation++++++++++++++++")
                    // Reached only after a move. A small change more than 500 ms after the last
                    // movement sets IDLE and notifies once, and isStill then blocks repeats until
                    // the next move.
                    state = STATE_ACCELERATION_IDLE
                    isStill = true
                    listener?.notifyUpdate()
                }

                // Saved in every branch, so movement is measured between consecutive samples
                // rather than from a fixed reference.
                lastX = tempX
                lastY = tempY
                lastZ = tempZ

            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * 开始检测动作
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startDetect() {
        //没有加速度传感器，过滤掉
        if (accelerometer == null)
            return
        if (!detecting) {
            // The detecting check keeps the listener from being registered twice. reset runs
            // before registering, so the first event after a restart is treated as an initial
            // sample.
            detecting = true
            reset()
            //注册监听器
            //SensorManager.SENSOR_DELAY_FASTEST， sensor事件传递的时间间隔最快。通常作为硬件游戏的控件
            //SensorManager.SENSOR_DELAY_GAME， sensor事件传递的时间间隔较快，适合于游戏开发。
            //SensorManager.SENSOR_DELAY_UI，sensor事件传递的时间间隔适中，常用于普通应用开发。
            //SensorManager.SENSOR_DELAY_NORMAL，sensor事件传递的时间间隔较长，对于普通应用开发已经足够。
            sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            Logger2.logDebugWithTag(className, "startDetect")
        }
    }

    /**
     * 停止检测加速度传动器
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopDetect() {
        //没有加速度传感器，过滤掉
        if (accelerometer == null)
            return
        // Unregisters only while detecting. state and the last sample are kept until the next
        // startDetect resets them.
        if (detecting) {
            detecting = false
            //取消监听器
            sensorManager!!.unregisterListener(this)
            Logger2.logDebugWithTag(className, "stopDetect")
        }
    }

    //静态内部类单例模式
    private object InstanceHolder {
        val instance = AccelerometerManager(SogouApplication.getInstance())
    }

    companion object {
        const val STATE_ACCELERATION_IDLE = -1  //静止
        const val STATE_ACCELERATION_MOVE = 1  //移动中
        const val STATE_ACCELERATION_INIT = 2  //刚重置，还没有上一次的采样

        private val className : String = AccelerometerManager.javaClass.name

        /**
         * getInstance goes through this Lazy, and InstanceHolder is initialised on first access,
         * so the manager is built once, on the first call.
         */
        val lazyInstance: Lazy<AccelerometerManager> = lazy { InstanceHolder.instance }

        fun getInstance(): AccelerometerManager {
            return lazyInstance.value
        }
    }
}
