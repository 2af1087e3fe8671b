/*
 * Locates a frame on the current thread's stack by simple class name and method name, then formats
 * a chosen frame as a short caller tag. findCallerIndex returns a position in a freshly captured
 * stack array, and getCallerInfo reads that position from its own capture. Both captures are taken
 * at the same depth below the caller, so an index found and used from the same method refers to
 * the same frame.
 */
package app.util2;

import androidx.annotation.Nullable;

public class StackTraceUtils {

    /**
     * 寻找指定类名+方法名的索引
     * @param className 简单类名
     * @param methodName 方法名
     * @return -1 不存在, >= 0 存在
     */
    public static int findCallerIndex(String className, String methodName) {

        int targetStackIndex = -1;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (className == null || methodName == null || stackTraceElements.length < 1) {
            return targetStackIndex;
        }

        // Walks from the innermost frame outward and returns the first match, so with recursion or
        // repeated calls the frame nearest the top wins.
        for (int i = 0; i < stackTraceElements.length; i++) {
            StackTraceElement ste = stackTraceElements[i];
            if (ste == null) {
                continue;
            }
            String currentClassFullName = ste.getClassName();
            String currentClassName;
            // Only the text after the last dot is compared, so a nested class must be passed as
            // Outer$Inner; for example "app.Foo$Bar" is matched by "Foo$Bar".
            final int lastDotPosition = currentClassFullName.lastIndexOf('.');
            if (lastDotPosition != -1) {
                currentClassName = currentClassFullName.substring(lastDotPosition + 1);
            } else {
                currentClassName = currentClassFullName;
            }
            String currentMethodName = ste.getMethodName();
            if (methodName.equals(currentMethodName) && className.equals(currentClassName)) {
                return i;
            }
        }
        return targetStackIndex;
    }

    /**
     * 根据下标拿到调用信息
     * 输出类似：
     * [类名:执行的行数] -> 方法名, thread -> 线程名 :
     */
    @Nullable
    public static String getCallerInfo(int target) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        // The -1 that findCallerIndex returns for no match, or an index past the end of this
        // capture, gives null instead of throwing.
        if (stackTraceElements == null || target >= stackTraceElements.length || target < 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        String currentClassFullName = stackTraceElements[target].getClassName();
        String currentClassName;
        final int lastDotPosition = currentClassFullName.lastIndexOf('.');
        if (lastDotPosition != -1) {
            currentClassName = currentClassFullName.substring(lastDotPosition + 1);
        } else {
            currentClassName = currentClassFullName;
        }

        stringBuilder
                .append('[')
                .append(currentClassName)
                .append(':')
                .append(stackTraceElements[target].getLineNumber())
                .append(']')
                .append(' ').append('-').append('>').append(' ');

        stringBuilder
                .append(stackTraceElements[target].getMethodName())
                .append(',')
                .append(' ');

        stringBuilder
                .append("thread").append(' ').append('-').append('>').append(' ').append(Thread.currentThread().getName())
                .append(' ').append(':').append(' ');

        return stringBuilder.toString();
    }
}
