/*
 * Performs a blocking GET and returns the response body as text only when the status is 200,
 * otherwise an empty string. Each call builds its own client and shuts its connection manager down
 * in the finally block, even when execute throws.
 */
package cn.privara.lolrank;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HTTP {

	static String get(String url) throws Exception{
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse=httpclient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				return EntityUtils.toString(httpResponse.getEntity());
			}else{
				return "";
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
