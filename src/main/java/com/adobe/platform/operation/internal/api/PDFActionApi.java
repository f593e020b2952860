/*
 * Starts a combine-PDF job on the service and waits for its result. Each input becomes a file
 * detail made of its uploaded URI and page ranges, the details go into one request body posted to
 * the PDF actions endpoint, and JobStatusApi polls the returned job until it yields the combined
 * file URI.
 */
package com.adobe.platform.operation.internal.api;

import com.adobe.platform.operation.internal.InternalClientContext;
import com.adobe.platform.operation.internal.discovery.DiscoveryKey;
import com.adobe.platform.operation.internal.dto.request.PDFActionRequestDto;
import com.adobe.platform.operation.internal.dto.response.PollingJobResponseDto;
import com.adobe.platform.operation.internal.http.HttpClient;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpResponse;
import com.adobe.platform.operation.internal.options.CombineOperationInput;
import com.adobe.platform.operation.io.FileRef;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PDFActionApi {
    public static String getCombinedFileUri(InternalClientContext clientContext, String targetFileName,
                                             List<CombineOperationInput> combineInput,
                                                Map<FileRef, String> uploadedFileMap) {
        // Inputs keep their list order in the request; uploadedFileMap must already hold the
        // upload URI for each input's source FileRef, and page ranges are sent as their toString
        // text.
        List<PDFActionRequestDto.FileDetail> fileDetails = combineInput.stream()
                .map(input -> new PDFActionRequestDto.FileDetail(uploadedFileMap
                        .get(input.getSourceFileRef()), input.getPageRanges().toString()))
                        .collect(Collectors.toList());

        PDFActionRequestDto pdfActionRequestDto = new PDFActionRequestDto.Builder(targetFileName, fileDetails).build();
        HttpClient httpClient = HttpClientFactory.getDefaultHttpClient();

        HttpRequest combinePdfRequest = clientContext.getBaseRequest(DiscoveryKey.PDF_ACTIONS)
                                            .withBody(pdfActionRequestDto.getContentAsString());

        HttpResponse<PollingJobResponseDto> combinePdfResponse = httpClient
                                            .send(combinePdfRequest, PollingJobResponseDto.class);
        // This call blocks until the job is done, fails, or polling times out.
        return JobStatusApi.getResultUriAfterPolling(clientContext, combinePdfResponse);
    }
}
