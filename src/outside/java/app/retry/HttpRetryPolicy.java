package app.retry;

import java.util.concurrent.TimeUnit;

/**
 * Determines when the next HTTP request attempt can occur depending on the previous response code.
 */
class HttpRetryPolicy {
    /**
     * Delay after an error response that is not retryable. 24 hours.
     */
    private static final long DEFAULT_DELAY_MS = TimeUnit.HOURS.toMillis(24);

    /**
     * Upper bound of the delay after a retryable error response.
     */
    private static final long MAX_DELAY_MS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Time source for both the jitter added to a retryable delay and the current time compared
     * against nextRequestTime.
     */
    private final com.google.firebase.installations.e_2 clock;

    private long nextRequestTime;
    private int failureCount;

    HttpRetryPolicy() {
        clock = com.google.firebase.installations.e_2.c();
    }

    private synchronized long nextDelay(int status) {
        if (!isRetryableStatus(status)) {
            return DEFAULT_DELAY_MS;
        }
        // Exponential backoff plus clock jitter, capped at MAX_DELAY_MS. failureCount is already
        // incremented, so the first failure gives 2^1 plus jitter and later ones double until the
        // 30-minute cap.
        return (long) Math.min(Math.pow(2, failureCount) + clock.e(), MAX_DELAY_MS);
    }

    private static boolean isRetryableStatus(int status) {
        // 429 and every 5xx code back off exponentially; any other non-success code waits the full
        // DEFAULT_DELAY_MS.
        return status == 429 || (status >= 500 && status < 600);
    }

    /**
     * Checks if a request should be considered successful.
     *
     * <p>
     * A request is considered successful in the following conditions:
     * <ul>
     *     <li>2xx status code [200-300)</li>
     *     <li>401 Unauthorized</li>
     *     <li>404 Not found</li>
     * </ul>
     */
    private static boolean isSuccessStatus(int status) {
        return (status >= 200 && status < 300) || status == 401 || status == 404;
    }

    private synchronized void resetFailures() {
        failureCount = 0;
    }

    /**
     * Whether or not a new request should be attempted.
     */
    public synchronized boolean canRequest() {
        // With no recorded failures requests are always allowed, whatever nextRequestTime holds
        // from an earlier failure.
        return failureCount == 0 || clock.a() > nextRequestTime;
    }

    /**
     * Takes the response's status code, and calculates the time a new request can be performed.
     *
     * @param status
     *         Response's status code
     */
    public synchronized void recordResponse(int status) {
        if (isSuccessStatus(status)) {
            resetFailures();
        } else {
            // The count is raised before nextDelay reads it, so the exponent counts the current
            // failure too.
            failureCount++;
            long delay = nextDelay(status);
            // Absolute time for canRequest; a success only clears failureCount and leaves this
            // value stale but unused.
            nextRequestTime = clock.a() + delay;
        }
    }
}
