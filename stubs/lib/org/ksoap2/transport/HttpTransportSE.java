// Stand-in for the ksoap2 library, written for this project: posts a SOAP 1.1 request and keeps
// the text of the method's result element.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Ignores the envelope's version and dotNet fields and always writes SOAP 1.1 with untyped
	 * text elements, whereas ksoap2 serializes according to those settings.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject rpc = (SoapObject) envelope.bodyOut;
		String ns = rpc.getNamespace();
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(request, "utf-8");
		serializer.startDocument("utf-8", null);
		serializer.setPrefix("soap", ENV);
		serializer.startTag(ENV, "Envelope");
		serializer.startTag(ENV, "Body");
		serializer.setPrefix("", ns);
		serializer.startTag(ns, rpc.getName());
		for (int i = 0; i < rpc.getPropertyCount(); i++) {
			serializer.startTag(ns, rpc.getPropertyName(i));
			serializer.text(String.valueOf(rpc.getProperty(i)));
			serializer.endTag(ns, rpc.getPropertyName(i));
		}
		serializer.endTag(ns, rpc.getName());
		serializer.endTag(ENV, "Body");
		serializer.endTag(ENV, "Envelope");
		serializer.endDocument();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(request.toByteArray());
		out.close();

		// 出错的应答（如 500）里若有 soap:Fault，就带着 faultstring 抛出
		int code = connection.getResponseCode();
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in != null) {
			try {
				// bodyIn gets a plain String here, whereas ksoap2 stores a parsed SoapObject
				// there.
				envelope.bodyIn = readResult(in);
			} catch (XmlPullParserException e) {
				if (code < 400) {
					throw e;
				}
			} finally {
				in.close();
			}
		}
		if (code >= 400) {
			throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
		}
	}

	/** 取出 Body 中方法应答元素的第一个子元素的文本 */
	private String readResult(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "utf-8");
		boolean inBody = false;
		boolean fault = false;
		for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if (parser.getDepth() == 2) {
				inBody = "Body".equals(parser.getName());
			} else if (inBody && parser.getDepth() == 3) {
				fault = "Fault".equals(parser.getName());
			} else if (inBody && parser.getDepth() == 4) {
				if (!fault) {
					return parser.nextText();
				}
				if ("faultstring".equals(parser.getName())) {
					// A fault comes back as a plain IOException, not as ksoap2's SoapFault.
					throw new IOException("SOAP Fault: " + parser.nextText());
				}
			}
		}
		if (fault) {
			throw new IOException("SOAP Fault");
		}
		return "";
	}
}
