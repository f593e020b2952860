package com.adobe.platform.operation.internal.util;

import java.util.UUID;

public class FileUtil {

    /**
     * Returns a random file name with the given extension, for example "1b4e...9f.pdf".
     */
    public static String getRandomFileName(String extension) {
        return String.format("%s.%s", UUID.randomUUID().toString().replace("-", ""), extension);
    }
}
