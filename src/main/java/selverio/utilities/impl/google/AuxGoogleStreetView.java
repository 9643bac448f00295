/*
 * Downloads a Street View image of a point, facing a given heading, and returns the bytes. The
 * one-argument overload supplies a default heading. Both build the URL in getUrl and turn download
 * errors into ExceptionGoogleLocation.
 */
package selverio.utilities.impl.google;

import contatocore.util.CoreDownloadFile;

import java.io.IOException;
import java.net.MalformedURLException;

import selverio.exceptions.ExceptionGoogleLocation;
import selverio.utilities.impl.google.model.GooglePoint;

class AuxGoogleStreetView {
	
	
	/**
	 * Heading used by streetView(ponto) when the caller gives none.
	 */
	private final int ANGULO_DEFAULT = 90;

	/**
	 * ponto must not be null; its latitude and longitude strings go into the URL as they are.
	 */
	byte[] streetView(GooglePoint ponto,int angulo) throws ExceptionGoogleLocation{
		try{
			String url = getUrl(ponto.getLatitude(),ponto.getLongitude(),angulo) ;
			return CoreDownloadFile.downloadFileToServerByteArray(url);
		
		} catch (MalformedURLException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		} catch (IOException ex) {
			throw new ExceptionGoogleLocation("URL inválida. Verifique os dados dos endereços informados.",ex);
		}			
	}
	
	public byte[] streetView(GooglePoint ponto) throws ExceptionGoogleLocation {
		return streetView(ponto, ANGULO_DEFAULT);
	}	
	
	/**
	 * Image size, field of view and pitch are fixed; only location and heading vary, so heading
	 * 180 adds "&heading=180".
	 */
	private String getUrl(String latitude, String longitude,int angulo){
		StringBuilder sb = new StringBuilder();
		sb.append("http://maps.googleapis.com/maps/api/streetview?size=400x400");
		sb.append("&location=");
		sb.append(latitude);
		sb.append(",");
		sb.append(longitude);		
		sb.append("&fov=90");
		sb.append("&heading=");
		sb.append(angulo);
		sb.append("&pitch=10&sensor=false");			
		sb.append("&sensor=false");
		return sb.toString();
	}
	
}
