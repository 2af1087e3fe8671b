package app.util3;

import com.evrovan.translator.app.SogouApplication;

public final class DensityUtils {
    public static int dpToPx(float dp){
        // Adding 0.5 before the int cast rounds half up for non-negative input: 10dp at density
        // 2.75 gives 28.
        return (int) (dp * SogouApplication.application.getResources().getDisplayMetrics().density + 0.5f);
    }
}
