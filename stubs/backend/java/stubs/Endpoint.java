/*
 * One endpoint of the backend replacement, registered with Backend.register(name, endpoint).
 * It returns a JSONObject, JSONArray, String, byte[] or Res (see Res for the content types),
 * or throws Res.abort(...) to answer with an error status. Any other exception becomes a 500.
 */
package stubs;

@FunctionalInterface
public interface Endpoint {
    Object handle(Req r) throws Exception;
}
