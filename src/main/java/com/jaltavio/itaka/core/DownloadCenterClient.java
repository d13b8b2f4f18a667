/*
 * Callbacks a DownloadCenter client receives, all with its own download ids, plus the base id that
 * register() sets and that later id conversions read.
 */
package com.jaltavio.itaka.core;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.base.ResponseBase;

public interface DownloadCenterClient
{
    public void onDownloadOperationBegin(int id, int steps);
    public void onDownloadOperationProgress(int id, int step);
    public void onDownloadOperationEnd(int id, Handler.HandlerStatus status, ResponseBase response);
    public void onDownloadCenterIdle();
    public int getDownloadCenterClientIdentifier();
    public void setDownloadCenterClientIdentifier(int identifier);
}
