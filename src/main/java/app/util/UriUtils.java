package app.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class UriUtils {

  /**
   * Adds the query parameters from 'params' to 'builder'.
   *
   * @param builder The builder to add the parameters to.
   * @param params The parameters to add.
   * @return The builder with the parameters added.
   */
  public static Uri.Builder appendQueryParams(Uri.Builder builder, Map params) {
    // Parameters are added in the map's iteration order; the LinkedHashMap from toMap keeps
    // argument order.
    for (Map.Entry<String, String> param : ((Set<Map.Entry>) params.entrySet())) {
      // Keys and values are cast to String, so other types throw ClassCastException. Any query the
      // builder already has is kept and added to, not replaced.
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    return builder;
  }

  /**
   * Builds a URI with query parameters from the passed in URI and map of parameters.
   *
   * @param baseUri The base URI to modify.
   * @param params The map of query parameters to add.
   * @return A new URI with the specified query parameters.
   */
  public static Uri buildUriWithQuery(Uri baseUri, Map params) {
    // pathBuilder gets no segments here, so only the query changes.
    return appendQueryParams(pathBuilder(baseUri), params).build();
  }

  /**
   * Builds a URI with query parameters from the passed in string and map of parameters.
   *
   * @param baseUri The base URI string to modify.
   * @param params The map of query parameters to add.
   * @return A new URI with the specified query parameters.
   */
  public static Uri buildUriFromString(String baseUri, Map params) {
    Uri base = Uri.parse(baseUri);
    return buildUriWithQuery(base, params);
  }

  /**
   * Takes key, value pairs: ("a","1","b","2") gives {a=1, b=2}. A repeated key keeps its first
   * position but takes its last value.
   */
  public static Map toMap(String... paramsWithValues) {
    if (paramsWithValues.length % 2 != 0) {
      throw new IllegalArgumentException("Odd number of key and Value");
    }

    Map<String, String> mapParams = new LinkedHashMap<>();
    for (int i = 0; i < paramsWithValues.length; i += 2) {
      mapParams.put(paramsWithValues[i], paramsWithValues[i + 1]);
    }
    return mapParams;
  }

  /**
   * Appends multiple path segments to a URI.
   *
   * @param originalUri The original URI to build upon.
   * @param pathSegments The path segments to append.
   * @return A new URI with the appended path segments.
   */
  public static Uri appendPaths(Uri originalUri, String... pathSegments) {
    return pathBuilder(originalUri, pathSegments).build();
  }

  /**
   * Creates a builder for the given URI and appends multiple path segments.
   *
   * @param originalUri The original URI to build upon.
   * @param pathSegments The path segments to append.
   * @return A Uri.Builder with the appended path segments.
   */
  public static Uri.Builder pathBuilder(Uri originalUri, String... pathSegments) {
    final Uri.Builder builder = originalUri.buildUpon();
    for (String segment : pathSegments) {
      // appendEncodedPath does no encoding, so segments must already be encoded.
      builder.appendEncodedPath(segment);
    }
    return builder;
  }
}
