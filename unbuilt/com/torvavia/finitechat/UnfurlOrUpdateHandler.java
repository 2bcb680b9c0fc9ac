package com.torvavia.finitechat;

import unnamed.MutableState;
import unnamed.TextFieldLambda;

/**
 * One lambda class serves two call sites, chosen by variant. 0 passes the value to
 * onUnfurlData with a MutableState target. Any other value sends an Integer to setDownloadProgress
 * on a MainViewModel target.
 */
public final class UnfurlOrUpdateHandler implements TextFieldLambda {
    public final int variant;

    public final Object target;

    public UnfurlOrUpdateHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        Object receiver = this.target;
        switch (this.variant) {
            case 0:
                return MainUiKt$UnfurlCard$1$1.onUnfurlData((MutableState) receiver, (UnfurlData) value);
            default:
                return MainViewModel$downloadAndInstallUpdate$1.setDownloadProgress((MainViewModel) receiver, (Integer) value);
        }
    }
}
