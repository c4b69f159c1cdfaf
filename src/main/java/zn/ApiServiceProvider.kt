package zn

/**
 * id may be null; LocationFetcher passes null.
 */
interface ApiServiceProvider {

    /**
     * Returns the api model for the given id
     *
     * @param id to be used
     * @return api model
     */
    fun getModel(id: Int?): ApiService
}
