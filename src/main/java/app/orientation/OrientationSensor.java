package app.orientation;

//屏幕方向传感器
public interface OrientationSensor {
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    void setListener(ScreenChangeListener listener);    //设置屏幕旋转监听器

    boolean isEnable();     //检测传感器是否可用

    void start();           //启动传感器

    void stop();            //停止传感器
}
