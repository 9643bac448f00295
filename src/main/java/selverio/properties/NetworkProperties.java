/*
 * Lazily creates one shared instance and converts an application proxy object into the
 * downloader's internal proxy type before handing the address lookup to the inherited method.
 */
package selverio.properties;

import selverio.model.vo.Proxy;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorproperties.local.NetworkPropertiesLocal;
import com.touchcomp.basementorservice.components.proxy.CompProxy;
import com.touchcomp.basementortools.tools.downloadweb.ToolDownloadWeb;

public class NetworkProperties
	extends NetworkPropertiesLocal {

	private static NetworkProperties instance;

	private NetworkProperties() {
	}

	public static NetworkProperties getInstance() {
		// The first call creates the instance, and later calls return that same object.
		if (instance == null) {
			instance = new NetworkProperties();
		}
		return instance;
	}


	public String getEnderecoServidorAtendimentos(Proxy proxy) throws ExceptionBase {
		// The conversion lets the inherited overload, which takes the internal proxy type, be
		// reused.
		ToolDownloadWeb.InternalProxy internalProxy = CompProxy.getProxy(proxy);
		return super.getEnderecoServidorAtendimentos(internalProxy);
	}

}
