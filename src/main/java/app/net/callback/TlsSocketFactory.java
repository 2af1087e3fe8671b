/*
 * Socket factory that delegates to a default TLS SSLContext and limits every SSL socket it creates
 * to TLSv1, TLSv1.1 and TLSv1.2. Each createSocket overload passes its arguments straight to the
 * delegate and then runs the result through enableTls.
 */
package app.net.callback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	public SSLSocketFactory delegate;

	public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key and trust managers make the context use the platform defaults.
		context.init(null, null, new SecureRandom());
		delegate = context.getSocketFactory();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean bool) throws IOException {
		Socket ss = delegate.createSocket(socket, host, port, bool);
		return enableTls(ss);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		Socket socket = delegate.createSocket(host, port);
		return enableTls(socket);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		Socket socket =  delegate.createSocket(host, port, localHost, localPort);
		return enableTls(socket);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		Socket socket = delegate.createSocket(host, port);
		return enableTls(socket);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		Socket socket = delegate.createSocket(address, port, localAddress, localPort);
		return enableTls(socket);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket, so its protocol list is fixed before it connects.
		Socket socket = delegate.createSocket();
		return enableTls(socket);
	}

	/**
	 * Non-SSL sockets and null pass through unchanged. setEnabledProtocols throws
	 * IllegalArgumentException if the platform does not support one of the named versions.
	 */
	public final Socket enableTls(Socket socket) {
		if (socket != null && (socket instanceof SSLSocket)) {
			((SSLSocket)socket).setEnabledProtocols(new String[] {
				"TLSv1.1",
				"TLSv1.2",
				"TLSv1"
			});
		}
		return socket;
	}

}
