package com.torvavia.finitechat;

import unnamed.MutableState;
import unnamed.TextFieldLambda;

/**
 * One lambda class serves two call sites, chosen by switching_field. 0 passes the value to
 * onUnfurlData with a MutableState target. Any other value sends an Integer to setDownloadProgress
 * on a MainViewModel target.
 */
public final class UnfurlOrUpdateHandler implements TextFieldLambda {
    public final int switching_field;

    public final Object target;

    public UnfurlOrUpdateHandler(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.switching_field;
        Object receiver = this.target;
        switch (variant) {
            case 0:
                return MainUiKt$UnfurlCard$1$1.onUnfurlData((MutableState) receiver, (UnfurlData) obj);
            default:
                return MainViewModel$downloadAndInstallUpdate$1.setDownloadProgress((MainViewModel) receiver, (Integer) obj);
        }
    }
}
