/*
 * Builds a static map image request from a center point, a zoom level and a list of markers, then
 * downloads it and returns the raw image bytes. Both convenience overloads delegate to the
 * three-argument staticMap. That method builds the URL with getUrl and turns any download failure
 * into ExceptionGoogleLocation.
 */
package selverio.utilities.impl.google;

import contatocore.util.CoreDownloadFile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionGoogleLocation;
import selverio.utilities.impl.google.model.GooglePoint;

class AuxGoogleStaticMaps {

	/**
	 * Zoom used by staticMap(center), which passes an empty marker list.
	 */
	private final int DEFAULT_ZOOM = 20;
	
	
	/**
	 * markers must not be null, because getUrl iterates it; an empty list gives a map with no
	 * markers. Malformed URLs and I/O errors both surface with the same message.
	 */
	byte[] staticMap(GooglePoint center, int zoom,List<GooglePoint> markers) throws ExceptionGoogleLocation{
		try{
			String url = getUrl(center,zoom,markers);
			return CoreDownloadFile.downloadFileToServerByteArray(url);
		
		} catch (MalformedURLException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		} catch (IOException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		}			
	}
	
	byte[] staticMap(GooglePoint center) throws ExceptionGoogleLocation{
		return staticMap(center, DEFAULT_ZOOM, new ArrayList<GooglePoint>());
	}	
	
	/**
	 * Same as staticMap(center, zoom, markers); only the argument order differs.
	 */
	byte[] staticMap(GooglePoint center,List<GooglePoint> markers, int zoom) throws ExceptionGoogleLocation{
		return staticMap(center, zoom, markers);
	}		
	
	private String getUrl(GooglePoint center,int zoom, List<GooglePoint> markers){
		StringBuilder sb = new StringBuilder();
		sb.append("http://maps.google.com.br/maps/api/staticmap?");
		
		// A null center leaves the center parameter out, so the query string goes straight to
		// "&zoom=".
		if (center!=null){
			sb.append("center=");
			sb.append(center.getLatitude()).append(",");
			sb.append(center.getLongitude());			
		}		

		sb.append("&zoom=");
		sb.append(zoom);			
		
		
		
		for (GooglePoint m:markers){
			// Each marker is blue and labelled "S" when it has no label of its own; %7C is the
			// encoded "|" between style and position, so label A at -23.5,-46.6 gives
			// "&markers=color:blue%7Clabel:A%7C-23.5,-46.6".
			sb.append("&markers=color:blue%7Clabel:").append((m.getLabelPoint()==null?"S":m.getLabelPoint())).append("%7C");
			sb.append(m.getLatitude()).append(",");
			sb.append(m.getLongitude());
		}		
		
		sb.append("&size=800x800&maptype=roadmap&sensor=false");
		
		
		return sb.toString();
	}	
	
}
