/*
 * Builds a multipart/form-data request body from text fields and file parts, and hands the raw
 * network response to a listener without parsing it. getBody first writes every entry of
 * getParams(), then every DataPart that a subclass returns from getByteData(), and ends with the
 * closing boundary. Each part is a boundary line, a Content-Disposition line, an optional
 * Content-Type line, a blank line, the content and a CRLF. The boundary is fixed once per
 * instance, so the header from getBodyContentType and the body always name the same one.
 * parseNetworkResponse attaches Volley's cache headers, and deliverResponse passes the response to
 * the listener given to the constructor.
 */
package com.jalrivo.gov_attendance;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the text fields of getParams() and the files of getByteData() as multipart/form-data and
 * hands the raw NetworkResponse to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    /**
     * Set once from the clock when the request is built, for example "apiclient-" followed by the
     * current milliseconds, and read by both getBodyContentType and getBody.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text field becomes "--boundary", then the name="key" disposition line,
                    // a blank line, the value and a CRLF.
                    writeHeader(dos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                    dos.write(LINE_END.getBytes(StandardCharsets.UTF_8));
                    // String.valueOf writes a null value as the text "null" rather than throwing.
                    dos.write(String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
                    dos.write(LINE_END.getBytes(StandardCharsets.UTF_8));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    writeHeader(dos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"");
                    // A null or blank type adds no Content-Type line, and the part headers end
                    // after the disposition line.
                    if (part.getType() != null && !part.getType().trim().isEmpty()) {
                        dos.write(("Content-Type: " + part.getType() + LINE_END).getBytes(StandardCharsets.UTF_8));
                    }
                    // This blank line separates the part's headers from its raw bytes, which are
                    // written unchanged.
                    dos.write(LINE_END.getBytes(StandardCharsets.UTF_8));
                    dos.write(part.getContent());
                    dos.write(LINE_END.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The closing delimiter "--boundary--" comes after the last part, including when there
            // are no fields and no files.
            dos.write(("--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the delimiter line and the given disposition line, each ending in CRLF.
     */
    private void writeHeader(DataOutputStream dos, String disposition) throws IOException {
        dos.write(("--" + boundary + LINE_END + disposition + LINE_END).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The files to send, by form field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // No files by default, so only text fields are sent unless a subclass overrides this.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception while reading the cache headers is turned into a ParseError response.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * Holds one file part: its file name, its bytes and its MIME type; the constructor keeps the
     * given array itself.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] data, String mimeType) {
            this.fileName = fileName;
            this.content = data;
            this.type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
