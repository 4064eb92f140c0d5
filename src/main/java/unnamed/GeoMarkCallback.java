package unnamed;

/**
 * Handles the geo mark response for the loader it was created with.
 */
final class GeoMarkCallback implements Callback<ItemsResponse> {

    final LocationPhotoLoader owner;

    GeoMarkCallback(LocationPhotoLoader locationPhotoLoader) {
        owner = locationPhotoLoader;
    }

    @Override
    public final void onSuccess(final Response<ItemsResponse> response) {
        // Recorded on every success, even with an empty body. A failure leaves it unchanged, so
        // the next throttled request fetches again.
        LocationPhotoLoader.lastFetchTime = System.currentTimeMillis();

        ItemsResponse jsonResult = response.getBody();
        if (jsonResult != null && jsonResult.result != null && jsonResult.result.items != null) {
            owner.photoRepository.replaceFilters(jsonResult.result.items);
            owner.filterAndDownload();
        } else {
            LocationPhotoLoader.LOG.warn("jsonResult is empty");
        }
    }

    @Override
    public final void onFailure(final Throwable error) {
        LocationPhotoLoader.LOG.warn(error);
    }
}
