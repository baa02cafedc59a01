package cn.pelvevik.k8.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

/**
 * This class is part of the AndroidDpi model The DpiCalculateListener implements OnClickListener.
 */
final class DpiCalculateListener implements View.OnClickListener {

    /**
     * This field stores the AndroidDPI activity for which this is listening.
     */
    private AndroidDPI activity;

    /**
     * This field stores the size input field (in inches) for finding the screen density.
     */
    private final EditText sizeInput;

    /**
     * This field stores the target field to present the resolution.
     */
    private final EditText resolutionView;

    /**
     * This field stores the target field to present the screen DPI.
     */
    private final EditText dpiView;

    /**
     * This method initializes the fields of the DpiCalculateListener.
     *
     * @param activity
     *            is the AndroidDPI activity for which this is listening.
     * @param sizeInput
     *            is the screen size input field.
     * @param resolutionView
     *            is the target field to present the screen size in pixels.
     * @param dpiView
     *            is the target field to present the screen DPI.
     */
    DpiCalculateListener(final AndroidDPI activity, final EditText sizeInput, final EditText resolutionView,
            final EditText dpiView) {
        this.activity = activity;
        this.sizeInput = sizeInput;
        this.resolutionView = resolutionView;
        this.dpiView = dpiView;
    }

    /**
     * This method prints the resolution and DPI code on the respective fields.
     *
     * @param view
     *            is the view that has been clicked.
     */
    @Override
    public final void onClick(final View view) {
        // An empty field gets the prompt text written into it, and nothing is calculated.
        if (sizeInput.length() == 0) {
            sizeInput.setText("请输入该屏幕的尺寸");
        } else {
            final DisplayMetrics metrix = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrix);
            final int width = metrix.widthPixels;
            final int height = metrix.heightPixels;
            float size;
            // Text that is not a number (such as the prompt written above) gets the prompt again,
            // and nothing is calculated.
            try {
                size = Float.parseFloat(sizeInput.getText().toString());
            } catch (final NumberFormatException e) {
                sizeInput.setText("请输入该屏幕的尺寸");
                return;
            }
            final String resolution = "手机屏幕分辨率为：" + width + "*" + height;
            resolutionView.setText(resolution);
            // Diagonal pixels divided by inches. For example, 1080x1920 at 5.0 gives sqrt(4852800)
            // ≈ 2202.9, and 2202.9 / 5 ≈ 440.6, which falls under xhdpi. A size of 0 gives
            // Infinity, also labelled xhdpi.
            double dpi = Math.sqrt(height * height + width * width) / size;

            String remind = "";
            // Lower bounds are exclusive: exactly 320 is hdpi. At 120 or below the label stays
            // empty.
            if (dpi > 320) {
                remind = "属于xhdpi";
            } else if (dpi > 240) {
                remind = "属于hdpi";
            } else if (dpi > 160) {
                remind = "属于mdpi";
            } else if (dpi > 120) {
                remind = "属于ldpi";
            }

            final String calculate = "手机DPI是:" + dpi + "," + remind;
            dpiView.setText(calculate);
        }
    }
}
