/*
 * Decides from the failure and the number of retries already made whether a request is repeated.
 */
package unnamed;

import java.io.IOException;

public abstract interface RetryPolicy
{
    public abstract boolean shouldRetry(IOException exception, int retryCount);
}
