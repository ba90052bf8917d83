/*
 * Runs image requests on a DataDroid request service by turning each request type into an
 * operation: 0 checks the memory cache, 1 the disk cache and 2 downloads the image. The thread
 * pool size is taken from ImageViewNext. Custom request exceptions go to the base service's
 * handling unchanged.
 */
package net.frakbot.imageviewex.service;

import android.os.Bundle;

import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import net.frakbot.imageviewex.ImageViewNext;
import net.frakbot.imageviewex.operation.ImageDiskCacheOperation;
import net.frakbot.imageviewex.operation.ImageDownloadOperation;
import net.frakbot.imageviewex.operation.ImageMemCacheOperation;

public class ImageViewExService extends RequestService {
    @Override
    protected int getMaximumNumberOfThreads() {
        return ImageViewNext.getMaximumNumberOfThreads();
    }

    @Override
    public Operation getOperationForType(int requestType) {
        Operation operation;

        // 0: memory cache, 1: disk cache, 2: download
        switch (requestType) {
            case 0:
                operation = new ImageMemCacheOperation();
                break;

            case 1:
                operation = new ImageDiskCacheOperation();
                break;

            case 2:
                operation = new ImageDownloadOperation();
                break;

            default:
                // Any type outside 0 to 2 yields a null operation.
                operation = null;
                break;
        }

        return operation;
    }

    @Override
    protected Bundle onCustomRequestException(Request request, CustomRequestException exception) {
        return super.onCustomRequestException(request, exception);
    }
}
