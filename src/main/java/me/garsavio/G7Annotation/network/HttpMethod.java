package me.garsavio.G7Annotation.network;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    /**
     * The HTTP verbs this package can name for a request.
     */
    GET, POST, DELETE, PUT
}
