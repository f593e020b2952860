/*
 * Turns the first response of an asynchronous remote job into its result file URI by polling the
 * job's status endpoint. The job URI from that response is bound into one status request, which is
 * resent until the status reads "done", the status reads "failed", or ten minutes pass, sleeping
 * the interval each response suggests between polls.
 */
package com.adobe.platform.operation.internal.api;

import com.adobe.platform.operation.exception.SdkException;
import com.adobe.platform.operation.internal.InternalClientContext;
import com.adobe.platform.operation.internal.discovery.DiscoveryKey;
import com.adobe.platform.operation.internal.dto.response.ErrorResponse;
import com.adobe.platform.operation.internal.dto.response.PollingJobResponseDto;
import com.adobe.platform.operation.internal.exception.OperationException;
import com.adobe.platform.operation.internal.http.HttpClient;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpResponse;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobStatusApi {
    private static final Logger LOGGER = LoggerFactory.getLogger(JobStatusApi.class);
    private static final String DONE = "done";
    private static final String FAILED = "failed";
    private static final String JOB_URI_PARAM_NAME = "job_uri";

    /**
     * Polls repeatedly until the job execution either
     * times out, errors or successfully completes.
     * @param clientContext ClientContext instance to perform remote call
     * @param pollingJobResponse initial job uri response which initiated
     *                           the operation execution
     * @return the result file URI in case of successful execution;
     *         throws <code>OperationException</code> in case of
     *         error or timeout
     */
    public static String getResultUriAfterPolling(InternalClientContext clientContext,
                                            HttpResponse<PollingJobResponseDto> pollingJobResponse) {
        HttpClient httpClient = HttpClientFactory.getDefaultHttpClient();
        PollingJobResponseDto pollingJobResponseDto = pollingJobResponse.getBody();

        HttpRequest jobRequest = clientContext
                        .getBaseRequest(DiscoveryKey.JOB_STATUS)
                        .withUriParam(JOB_URI_PARAM_NAME, pollingJobResponseDto.getJobUri());

        long startTimeMs = System.currentTimeMillis();
        // polling time limit of 10 minutes
        long timeLimitMs = 600000;
        HttpResponse<PollingJobResponseDto> updatedJobResponse = pollingJobResponse;
        PollingJobResponseDto updatedJobDto = pollingJobResponseDto;

        // A job already "done" in the first response skips the loop entirely, and its result is
        // read from that first body.
        String jobStatus = pollingJobResponseDto.getJobStatus();
        while(!DONE.equals(jobStatus)) {
            LOGGER.debug("Polling for job status ");

            // The limit is checked only before each poll, so the total can run over by one request
            // plus one sleep; for example with a 5000 ms interval at most about 120 polls fit in
            // 600000 ms. The exception carries the status code and request ID of the last response
            // received, which is the initial one if no poll has run yet.
            if(System.currentTimeMillis() - startTimeMs > timeLimitMs) {
                LOGGER.debug("Polling Timeout reached. Something's wrong, file operation took too long");
                throw new OperationException("Operation execution has timed out! Please find the last " +
                        "successful polling response", updatedJobResponse.getStatusCode(),
                        updatedJobResponse.getRequestId(), null, null, null);
            }

            updatedJobResponse = httpClient.send(jobRequest, PollingJobResponseDto.class);
            updatedJobDto = updatedJobResponse.getBody();
            jobStatus = updatedJobDto.getJobStatus();

            // A failed job ends polling at once, passing the error code and message from the job
            // body into the exception.
            if(FAILED.equals(jobStatus)) {
                ErrorResponse error = updatedJobDto.getError();
                LOGGER.error("Polling job failed while executing operation");
                throw new OperationException("Polling job failed for operation ", updatedJobResponse.getStatusCode(),
                        updatedJobResponse.getRequestId(), error.getCode(), error.getMessage(), null);
            }

            // Any status other than "done" or "failed" counts as still running, and the wait
            // length comes from each new response rather than a fixed value.
            if(!DONE.equals(jobStatus)) {
                int retryIntervalMs = updatedJobDto.getRetryInterval();
                try {
                    TimeUnit.MILLISECONDS.sleep(retryIntervalMs);
                } catch (InterruptedException ex) {
                    throw new SdkException("Thread interrupted while waiting for operation execution status!!", ex);
                }
            }
        }

        LOGGER.debug("Job completed in {}", System.currentTimeMillis() - startTimeMs);
        // The result URI is read from the last body fetched, which is the one whose status was
        // "done".
        return updatedJobDto.getAssetOperationResponse().getFileUri();
    }
}
