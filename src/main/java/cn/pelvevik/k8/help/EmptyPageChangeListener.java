package cn.pelvevik.k8.help;

import android.support.v4.view.P;

final class EmptyPageChangeListener implements P {

    EmptyPageChangeListener(FeatureActivity featureActivity) {
    }

    @Override
    public final void a(int paramInt) {
    }

    @Override
    public final void a(int paramInt1, float paramFloat,
            int paramInt2) {
    }

    @Override
    public final void b(int paramInt) {
    }
}
