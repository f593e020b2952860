/*
 * Maps one job-status reply: the job's URI, its status and progress strings, the retry interval,
 * and a nested FileOperationSuccessResponseDto under asset_result that Jackson builds with that
 * class's own constructor. The class annotation makes Jackson skip unknown keys, so new server
 * fields do not break parsing.
 */
package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents the response object for polling a job status
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PollingJobResponseDto extends BaseResponseDto {

    @JsonProperty("job_uri")
    private String jobUri;

    @JsonProperty("status")
    private String jobStatus;

    @JsonProperty("progress")
    private String progress;

    /**
     * This is a primitive int, so a reply with no retry_interval yields 0 rather than null under
     * Jackson's default settings.
     */
    @JsonProperty("retry_interval")
    private int retryInterval;

    @JsonProperty("asset_result")
    private FileOperationSuccessResponseDto assetOperationResponse;

    /**
     * Jackson matches constructor parameters by their JsonProperty names, not by position, so the
     * order of keys in the reply does not matter.
     */
    @JsonCreator
    public PollingJobResponseDto(@JsonProperty("job_uri") String jobUri,
                                 @JsonProperty("status") String jobStatus,
                                 @JsonProperty("progress") String progress,
                                 @JsonProperty("retry_interval") int retryInterval,
                                 @JsonProperty("asset_result") FileOperationSuccessResponseDto assetOperationResponse,
                                 @JsonProperty("error") ErrorResponse error) {
        super(error);
        this.jobUri = jobUri;
        this.jobStatus = jobStatus;
        this.progress = progress;
        this.assetOperationResponse = assetOperationResponse;
        this.retryInterval = retryInterval;
    }

    public String getJobUri() {
        return jobUri;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public String getProgress() {
        return progress;
    }

    public FileOperationSuccessResponseDto getAssetOperationResponse() {
        return assetOperationResponse;
    }

    public int getRetryInterval() {
        return retryInterval;
    }
}
