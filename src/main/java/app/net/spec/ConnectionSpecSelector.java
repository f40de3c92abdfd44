/*
 * Picks which OkHttp ConnectionSpec to apply to an SSL socket, walking the configured list in
 * order across retries. configureSecureSocket must be called first: it takes the next compatible
 * spec at or after nextIndex, records whether any later spec is also compatible, and applies the
 * chosen spec. When a connection attempt fails, retryOnFailure marks later attempts as fallbacks
 * and decides from the exception type whether the next configureSecureSocket call is worth making.
 * nextIndex, isFallback and hasMoreCandidates carry state between these calls, so one selector
 * serves one chain of attempts.
 */
package app.net.spec;

import util.StringUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
    private final List<ConnectionSpec> connectionSpecs;
    /**
     * Position in connectionSpecs where the next search starts; it only moves forward.
     */
    private int nextIndex = 0;
    private boolean isFallback;
    private boolean hasMoreCandidates;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public final ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec spec = null;
        // Example: specs [A, B, C] with A and C compatible. The first call picks A and sets
        // nextIndex to 1; the next call skips B, picks C and sets nextIndex to 3.
        for (int index = this.nextIndex, size = this.connectionSpecs.size(); index < size; ++index) {
            ConnectionSpec candidate = this.connectionSpecs.get(index);
            if (candidate.isCompatible(sslSocket)) {
                spec = candidate;
                this.nextIndex = index + 1;
                break;
            }
        }

        if(spec == null){
            // Thrown when no spec from nextIndex on fits the socket, including an empty list or a
            // list already used up; the message lists the specs and the socket's enabled
            // protocols.
            throw new UnknownServiceException(StringUtils.newBuilder("Unable to find acceptable protocols. isFallback=").append(isFallback).append(", modes=").append(this.connectionSpecs).append(", supported protocols=").append(Arrays.toString(sslSocket.getEnabledProtocols())).toString());
        } else {
            // whether a later spec could still be tried as a fallback
            boolean hasMore = false;
            for (int index = this.nextIndex; index < this.connectionSpecs.size(); ++index) {
                if (this.connectionSpecs.get(index).isCompatible(sslSocket)) {
                    hasMore = true;
                    break;
                }
            }

            // In the example above, the call that picks A sets this true because C remains, and
            // the call that picks C sets it false.
            this.hasMoreCandidates = hasMore;
            // Hands the chosen spec to OkHttp's internal hook to configure the socket, passing
            // whether this attempt is a fallback.
            Internal.instance.apply(spec, sslSocket, this.isFallback);
            return spec;
        }
    }

    public final boolean retryOnFailure(IOException e) {
        // Set before any check, so every later configureSecureSocket call is treated as a
        // fallback, even when this method returns false.
        this.isFallback = true;
        if (!this.hasMoreCandidates) {
            return false;
        } else if (!(e instanceof ProtocolException)) {
            if (!(e instanceof InterruptedIOException)) {
                // A handshake failure caused by certificate validation is not retried; another
                // spec would meet the same certificate.
                if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
                    return false;
                } else {
                    // Only SSLHandshakeException or SSLProtocolException lead to a retry; a
                    // peer-unverified exception and any other IOException do not.
                    return !(e instanceof SSLPeerUnverifiedException) && (e instanceof SSLHandshakeException || e instanceof SSLProtocolException);
                }
            } else {
                // Interrupted I/O, such as a timeout, ends the retries.
                return false;
            }
        } else {
            return false;
        }
    }
}
