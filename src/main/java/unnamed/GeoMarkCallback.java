/*
 * A Retrofit callback for the geo mark request. On a response it stamps the fetch time, replaces
 * the repository's marks with the returned items and reruns the nearby filtering.
 */
package unnamed;

final class GeoMarkCallback implements retrofit2.Callback<ItemsResponse> {

    final LocationPhotoLoader owner;

    GeoMarkCallback(LocationPhotoLoader locationPhotoLoader) {
        owner = locationPhotoLoader;
    }

    @Override
    public final void onResponse(retrofit2.Call<ItemsResponse> call, final retrofit2.Response<ItemsResponse> response) {
        // Stamped before the body is checked, so an empty or error response still restarts the
        // throttle interval.
        LocationPhotoLoader.lastFetchTime = System.currentTimeMillis();

        ItemsResponse jsonResult = response.body();
        // Each level of the body may be null; any null skips the update and keeps the current
        // marks.
        if (jsonResult != null && jsonResult.result != null && jsonResult.result.items != null) {
            owner.photoRepository.replaceFilters(jsonResult.result.items);
            owner.filterAndDownload();
        } else {
            LocationPhotoLoader.LOG.warn("jsonResult is empty");
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<ItemsResponse> call, final Throwable error) {
        // A failure only logs and leaves lastFetchTime unchanged.
        LocationPhotoLoader.LOG.warn(error);
    }
}
