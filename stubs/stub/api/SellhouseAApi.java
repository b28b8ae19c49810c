/*
 * Part of the API server stand-in (see ApiServer).
 */
package stub.api;

final class SellhouseAApi {

	SellhouseAApi(ApiServer api) {
	}
}
