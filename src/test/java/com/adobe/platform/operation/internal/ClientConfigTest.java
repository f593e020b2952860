package com.adobe.platform.operation.internal;

import com.adobe.platform.operation.ClientContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ClientConfigTest {
    @TempDir
    Path folder;

    private String writeConfig(String json) throws IOException {
        Path config = folder.resolve("config.json");
        Files.write(config, json.getBytes(StandardCharsets.UTF_8));
        return config.toString();
    }

    @Test
    void settingsAreReadFromTheConfigFile() throws IOException {
        ClientContext context = ClientContext.createFromFile(writeConfig("{\"connectTimeout\": 2000, "
                + "\"readTimeout\": \"3000\", \"discovery\": {\"uri\": \"http://localhost:1/d\"}}"));
        ClientConfig config = ((InternalClientContext) context).getClientConfig();

        assertEquals(2000, config.getConnectTimeout());
        assertEquals(3000, config.getReadTimeout());
        assertEquals(GlobalConfig.getUploadReadTimeout(), config.getUploadReadTimeout());
        assertEquals("http://localhost:1/d", config.getDiscoveryUri());
        assertEquals("application/json", config.getDiscoveryResponseType());

        IllegalStateException noIdentity = assertThrows(IllegalStateException.class,
                ((InternalClientContext) context)::validate);
        assertEquals("Authentication not initialized in the provided context", noIdentity.getMessage());
        assertThrows(NullPointerException.class, () -> context.withAuthentication(null));
    }

    @Test
    void timeoutThatIsNotAPositiveIntegerIsRefused() throws IOException {
        String textTimeout = writeConfig("{\"readTimeout\": \"abc\"}");
        assertThrows(IllegalArgumentException.class, () -> ClientContext.createFromFile(textTimeout));
    }
}
