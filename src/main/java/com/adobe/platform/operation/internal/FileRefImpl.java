package com.adobe.platform.operation.internal;

import com.adobe.platform.operation.io.FileRef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

/**
 * Exactly one of localPath, inputStream and sourceURL is set, by the constructor used.
 */
public class FileRefImpl extends FileRef {
    private String localPath;
    private InputStream inputStream;
    private String mediaType;
    private URL sourceURL;

    public FileRefImpl(String localPath) {
        this.localPath = localPath;
    }

    public FileRefImpl(InputStream inputStream, String mediaType) {
        this.inputStream = inputStream;
        this.mediaType = mediaType;
    }

    public FileRefImpl(URL sourceURL) {
        this.sourceURL = sourceURL;
    }

    public boolean isProvidedFromURL() {
        return sourceURL != null;
    }

    /**
     * Opens the local file on each call; a missing file throws FileNotFoundException.
     */
    public InputStream getAsStream() throws FileNotFoundException {
        if (localPath != null) {
            return new FileInputStream(localPath);
        }
        return inputStream;
    }

    /**
     * The local file's name, or null for a stream or URL.
     */
    public String getName() {
        return localPath == null ? null : new File(localPath).getName();
    }

    /**
     * The extension of the local file's name, or the one that belongs to the stream's media type;
     * null when neither is known.
     */
    public String getExtension() {
        if (localPath != null) {
            String name = getName();
            int dot = name.lastIndexOf('.');
            return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
        }
        ExtensionMediaTypeMapping mapping = ExtensionMediaTypeMapping.getFromMediaType(mediaType);
        return mapping == null ? null : mapping.getExtension();
    }

    public String getLocalPath() {
        return localPath;
    }
}
