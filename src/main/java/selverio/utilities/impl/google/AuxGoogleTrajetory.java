/*
 * Fetches driving directions between two addresses from the Directions XML service and parses them
 * into a GoogleTrajetory with its steps; it also downloads static map images that draw a path
 * between points. An address request goes through getUrl, then a download (through a proxy when
 * getProxy returns one), then transform. transform checks the route and status, fills the leg
 * summary via getGoogleTrajetory and builds the step list via setSteps. The image overloads only
 * build a staticmap URL and return the downloaded bytes.
 */
package selverio.utilities.impl.google;

import contatocore.util.CoreDownloadFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionGoogleLocation;
import selverio.model.vo.Proxy;
import selverio.tools.StringUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.google.model.GoogleLocEndereco;
import selverio.utilities.impl.google.model.GooglePoint;
import selverio.utilities.impl.google.model.GoogleStepTrajetory;
import selverio.utilities.impl.google.model.GoogleTrajetory;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

@SuppressWarnings("unchecked")
class AuxGoogleTrajetory {

	private static Logger logger = Logger.getLogger(AuxGoogleTrajetory.class);
	
	/**
	 * Status text the response must carry; it is compared ignoring case.
	 */
	private final String OK="OK";

	
	/**
	 * origem and destino must not be null; their state, city, street and number become the origin
	 * and destination of the query.
	 */
	public GoogleTrajetory comoChegar(GoogleLocEndereco origem, GoogleLocEndereco destino, Proxy p) throws ExceptionGoogleLocation{		
		
		// The proxy is resolved before the try, so anything getProxy throws is not mapped by the
		// catches below.
		CoreDownloadFile.InternalProxy d = this.getProxy(p);
		
		try{
			String url = getUrl(origem.getUf(), origem.getCidade(), origem.getLogradouro(), origem.getNumero(), 
					destino.getUf(), destino.getCidade(), destino.getLogradouro(),destino.getNumero());
			byte[] b;
			// With a proxy, the download goes through the overload that takes a temp file and the
			// proxy; without one, the plain download is used.
			if (d!=null){
				b = CoreDownloadFile.downloadFileToServerByteArray(CoreUtilityFactory.getUtilityFile().crateTempFile("teste", ".bin"), url, d);		
			}else{
				b = CoreDownloadFile.downloadFileToServerByteArray(url);
			}
			GoogleTrajetory res = transform(b);
			return res;
		} catch (JDOMException ex) {
			logger.error(ex.getClass(),ex);
			throw new ExceptionGoogleLocation("Estrutura de XML inválida. Entre em contato com o suporte tecnico.",ex);
		} catch (MalformedURLException ex) {
			logger.error(ex.getClass(),ex);
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		} catch (IOException ex) {
			logger.error(ex.getClass(),ex);
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		}				
	}
	
	/**
	 * Returns image bytes of a red line from origem to destino, downloaded through the proxy when
	 * one is configured.
	 */
	public byte[] comoChegar(GooglePoint origem, GooglePoint destino, int zoom, Proxy p) throws ExceptionGoogleLocation{
		try{
			CoreDownloadFile.InternalProxy d = this.getProxy(p);					
			String url = getUrlPoints(origem, destino, zoom);			
			if (d!=null){				
				return CoreDownloadFile.downloadFileToServerByteArray(CoreUtilityFactory.getUtilityFile().crateTempFile("teste", ".bin"), url, d);					
			}else{
				return CoreDownloadFile.downloadFileToServerByteArray(url);
			}
		} catch (MalformedURLException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		} catch (IOException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		}			
	}	
	
	/**
	 * Draws a path through points in list order on a map centered on origem; no proxy is used on
	 * this path.
	 */
	public byte[] comoChegar(GooglePoint origem, List<GooglePoint> points, int zoom) throws ExceptionGoogleLocation{
		try{
			String url = getUrl(origem,zoom,points) ;
			return CoreDownloadFile.downloadFileToServerByteArray(url);		
		} catch (MalformedURLException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		} catch (IOException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		}			
	}	

	/**
	 * Runs StringUtil's cleanup and then turns spaces into "+" for the query string, so "Sao
	 * Paulo" ends as "Sao+Paulo" when the cleanup leaves it unchanged.
	 */
	private String getStringFormatada(String in){
		in = StringUtil.clearSpecialCharacXML(in);
		in = in.replaceAll(" ", "+");
		return in;
	}
	
	/**
	 * State and city are always added; street and number are added only when non-blank, each
	 * followed by a comma. Origin SP, Campinas, a blank street and number 10 yields
	 * "origin=SP,Campinas,10,".
	 */
	private String getUrl(String ufSaida, String cidadeSaida, String enderecoSaida, String numeroSaida, String ufChegada,String cidadeChegada, String enderecoChegada, String numeroChegada){
		StringBuilder sb = new StringBuilder();
		sb.append("http://maps.google.com.br/maps/api/directions/xml?");
		sb.append("origin=");
		sb.append(getStringFormatada(ufSaida)).append(",");
		sb.append(getStringFormatada(cidadeSaida)).append(",");
		if ((enderecoSaida!=null) && (enderecoSaida.trim().length() > 0)){
			sb.append(getStringFormatada(enderecoSaida)).append(",");
		}
		if ((numeroSaida!=null) && (numeroSaida.trim().length() > 0)){
			sb.append(getStringFormatada(numeroSaida)).append(",");
		}
		
		sb.append("&destination=");
		sb.append(getStringFormatada(ufChegada)).append(",");
		sb.append(getStringFormatada(cidadeChegada)).append(",");		
		if ((enderecoChegada!=null) && (enderecoChegada.trim().length() > 0)){
			sb.append(getStringFormatada(enderecoChegada)).append(",");
		}
		if ((numeroChegada!=null) && (numeroChegada.trim().length() > 0)){
			sb.append(getStringFormatada(numeroChegada)).append(",");			
		}		
		
		sb.append("&sensor=false");
		return sb.toString();
	}
	
	/**
	 * The path is a red line of weight 5 through every marker in list order, each written as
	 * "lat,lng|".
	 */
	private String getUrl(GooglePoint center,int zoom, List<GooglePoint> markers){
		StringBuilder sb = new StringBuilder();
		sb.append("http://maps.google.com.br/maps/api/staticmap?");
		
		if (center!=null){
			sb.append("center=");
			sb.append(center.getLatitude()).append(",");
			sb.append(center.getLongitude());	
		}		

		sb.append("&zoom=");
		sb.append(zoom);
		sb.append("&path=color:0xff0000ff|weight:5|");
		
		for (GooglePoint m:markers){
			sb.append(m.getLatitude()).append(",");
			sb.append(m.getLongitude()).append("|");
		}		
		
		// remove the trailing path separator
		sb.deleteCharAt(sb.length()-1);
		
		// With an empty markers list, the character removed above is the "|" after weight:5, so
		// the path carries only its style.
		sb.append("&size=800x800&maptype=roadmap&sensor=false");
		
		return sb.toString();
	}	
	
	/**
	 * origem and destino must be non-null; the path has exactly these two vertices, and no center
	 * is given.
	 */
	private String getUrlPoints(GooglePoint origem, GooglePoint destino, int zoom){
		StringBuilder sb = new StringBuilder();
		sb.append("http://maps.googleapis.com/maps/api/staticmap?size=800x800&zoom=").append(zoom).append("&path=color:0xff0000ff|weight:5|");
		sb.append(origem.getLatitude()).append(",");
		sb.append(origem.getLongitude());			
		sb.append("|");				
		sb.append(destino.getLatitude()).append(",");
		sb.append(destino.getLongitude());		
		sb.append("&sensor=false");		
		return sb.toString();
	}
	
	/**
	 * The route check comes before the status check, so a reply with no route element reports that
	 * no trajectory was found, whatever its status says.
	 */
	private GoogleTrajetory transform(byte[] b) throws JDOMException, IOException, ExceptionGoogleLocation{
		SAXBuilder s = new SAXBuilder();
		// the response comes from the network: refuse DOCTYPE declarations and entity expansion
		s.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		s.setExpandEntities(false);
		Document d = s.build(new ByteArrayInputStream(b));
		Element root = d.getRootElement();
		
		if (root.getChild("route")==null)
			throw new ExceptionGoogleLocation("Verifique os endereços informados. Nenhuma trajetória foi localizada.");
				
		// Only the first route and its first leg are read; any other routes or legs are ignored.
		Element leg = root.getChild("route").getChild("leg");
		String status = root.getChildText("status");
		if (!status.equalsIgnoreCase(OK)){
			throw new ExceptionGoogleLocation("Dados do endereço de origem/destino inválidos. Verifique o uso de caracteres especiais como acentos.");			
		}
		GoogleTrajetory g = getGoogleTrajetory(leg);
		setSteps(g, leg.getChildren("step"));
		return g;
	}
	
	/**
	 * Copies the leg's distance, duration, start and end coordinates and addresses into a new
	 * GoogleTrajetory.
	 */
	private GoogleTrajetory getGoogleTrajetory(Element leg){
		GoogleTrajetory g = new GoogleTrajetory();
		
		// distance first child
		Element distancia = leg.getChild("distance");
		// duration 
		Element duration = leg.getChild("duration");
		// start_location        
		Element startLocation = leg.getChild("start_location");
		// end_location				
		Element endLocation = leg.getChild("end_location");
		
		
		g.setDistancia(distancia.getChildText("text"));
		// The total distance value is divided by 1000, so a value of 12345 is stored as 12.345;
		// duration is kept as parsed.
		g.setDistanciaNumero(new Double(distancia.getChildText("value"))/1000.0);
		
		g.setTempo(duration.getChildText("text"));
		g.setTempoNumero(new Double(duration.getChildText("value")));
		
		g.setPontoOrigem(new GooglePoint(startLocation.getChildText("lat"),startLocation.getChildText("lng")));
		g.setPontoDestino(new GooglePoint(endLocation.getChildText("lat"),endLocation.getChildText("lng")));
		
		g.setEnderecoPartida(leg.getChildText("start_address"));
		g.setEnderecoDestino(leg.getChildText("end_address"));
		
		return g;
	}
	
	
	
	/**
	 * Builds one GoogleStepTrajetory per step element, in document order. Unlike the leg total, a
	 * step's distance value is stored without dividing by 1000, and html_instructions is copied as
	 * it is.
	 */
	private void setSteps(GoogleTrajetory g,List<Element> children){
		List<GoogleStepTrajetory> rest = new ArrayList<GoogleStepTrajetory>();
		for (Element step:children){
			GoogleStepTrajetory gs = new GoogleStepTrajetory();
			
			// distance first child
			Element distancia = step.getChild("distance");
			// duration 
			Element duration = step.getChild("duration");
			// start_location        
			Element startLocation = step.getChild("start_location");
			// end_location				
			Element endLocation = step.getChild("end_location");			
			
			gs.setDistancia(distancia.getChildText("text"));
			gs.setDistanciaNumero(new Double(distancia.getChildText("value")));
			
			gs.setTempo(duration.getChildText("text"));
			gs.setTempoNumero(new Double(duration.getChildText("value")));
			
			gs.setPontoOrigem(new GooglePoint(startLocation.getChildText("lat"),startLocation.getChildText("lng")));
			gs.setPontoDestino(new GooglePoint(endLocation.getChildText("lat"),endLocation.getChildText("lng")));
			
			gs.setInstrucoes(step.getChildText("html_instructions"));
			rest.add(gs);			
		}
		g.setSteps(rest);
	}
	
	/**
	 * Returns a proxy only when the type code is 2. With the authentication flag at 1, the user
	 * and password are passed as well; otherwise only host and port are passed. A null p, or any
	 * other type code, gives null, which means a direct download.
	 */
	private CoreDownloadFile.InternalProxy getProxy(Proxy p){
		CoreDownloadFile.InternalProxy d = null;
		if ((p!=null) && (p.getTipoProxy()!=null) && (p.getTipoProxy().shortValue()==2)){
			if ((p.getRequerAutenticacao()!=null) && (p.getRequerAutenticacao().shortValue()==1)){
				d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort().intValue(), p.getUsuario(), p.getSenha());
			}else{
				d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort().intValue());
			}
		}
		return d;
	}
}
