package com.adobe.platform.operation.io;

import com.adobe.platform.operation.internal.FileRefImpl;

import java.io.InputStream;
import java.net.URL;

/**
 * A reference to an input file: a local file, a stream with its media type, or a web page URL.
 */
public abstract class FileRef {

    /**
     * Protected so that only the SDK's own implementation extends it; callers use the static
     * factories.
     */
    protected FileRef() {}

    public static FileRef createFromLocalFile(String localFilePath) {
        return new FileRefImpl(localFilePath);
    }

    public static FileRef createFromStream(InputStream inputStream, String mediaType) {
        return new FileRefImpl(inputStream, mediaType);
    }

    public static FileRef createFromURL(URL url) {
        return new FileRefImpl(url);
    }
}
