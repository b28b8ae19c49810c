// Stand-in for the Baidu search SDK's TransitRouteResult: a parameter type only (no transit plan is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
