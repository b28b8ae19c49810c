/*
 * Part of the API server stand-in (see ApiServer).
 */
package stub.api;

final class SellhouseBApi {

	SellhouseBApi(ApiServer api) {
	}
}
