package selverio.utilities.impl.google;

import java.util.List;

import selverio.exceptions.ExceptionGoogleLocation;
import selverio.model.vo.Proxy;
import selverio.utilities.impl.google.model.GoogleLocEndereco;
import selverio.utilities.impl.google.model.GooglePoint;
import selverio.utilities.impl.google.model.GoogleTrajetory;

/**
 * Facade for the Google lookups. Every call creates a new helper, and no state is kept between
 * calls.
 */
public class GoogleLocation{

    /**
     * Retorna a trajetória entre dos endereços informados
     * @param origem
     * @param destino
     * @return trajetória entre dos endereços informados
     * @throws ExceptionGoogleLocation
     */	
	public GoogleTrajetory comoChegar(GoogleLocEndereco origem,GoogleLocEndereco destino, Proxy proxy) throws ExceptionGoogleLocation{
		AuxGoogleTrajetory a = new AuxGoogleTrajetory();
		return a.comoChegar(origem, destino,proxy);
	}
	
	/**
	 * Gera uma imagem da região dos pontos de origem e destino
	 * @param origem
	 * @param destino
	 * @return um vetor de bytes da imagem da região dos pontos de origem e destino
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] comoChegar(GooglePoint origem,GooglePoint destino,int zoom, Proxy proxy) throws ExceptionGoogleLocation{
		AuxGoogleTrajetory a = new AuxGoogleTrajetory();
		return a.comoChegar(origem,destino,zoom,proxy);
	}	

	/**
	 * Gera uma imagem da região dos pontos de origem e destino
	 * @param origem
	 * @param destino
	 * @return um vetor de bytes da imagem da região dos pontos de origem e destino
	 * @throws ExceptionGoogleLocation
	 */	
	public byte[] comoChegar(GooglePoint origem, List<GooglePoint> destino, int zoom) throws ExceptionGoogleLocation {
		AuxGoogleTrajetory a = new AuxGoogleTrajetory();
		return a.comoChegar(origem,destino,zoom);		
	}		
	
	/**
	 * Mostra uma representação em imagem do StreetView  
	 * @param center
	 * @return um vetor de bytes da imagem representando o StreetView
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] streetView(GooglePoint center) throws ExceptionGoogleLocation{
		AuxGoogleStreetView g = new AuxGoogleStreetView();
		return g.streetView(center);		
	}
	
	/**
	 * Mostra uma representação em imagem do StreetView  
	 * @param center
	 * @param angulo
	 * @return um vetor de bytes da imagem representando o StreetView na posição center e angulo informados
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] streetView(GooglePoint center, int angulo) throws ExceptionGoogleLocation{
		AuxGoogleStreetView g = new AuxGoogleStreetView();	
		return g.streetView(center,angulo);
	}	
	
	/**
	 * Gera uma imagem do mapa da região do ponto informado
	 * @param center
	 * @return um vetor de bytes da imagem com o mapa da região do ponto informado 
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] staticMap(GooglePoint center) throws ExceptionGoogleLocation{
		AuxGoogleStaticMaps a = new AuxGoogleStaticMaps();
		return a.staticMap(center);		
	}
	
	/**
	 * Gera uma imagem do mapa da região do ponto informado com um determinado nível de zoom
	 * @param center
	 * @param zoom
	 * @return um vetor de bytes da imagem da região do ponto informado com um determinado zoom
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] staticMap(GooglePoint center,int zoom, List<GooglePoint> markers) throws ExceptionGoogleLocation{
		AuxGoogleStaticMaps a = new AuxGoogleStaticMaps();
		return a.staticMap(center,zoom, markers);		
	}	
	
	/**
	 * Gera uma imagem do mapa da região do ponto informado com um determinado nível de zoom
	 * onde cada ponto informado no markers (lista de endereços) será marcado no mapa
	 * @param center
	 * @param markers
	 * @param zoom
	 * @return um vetor de bytes da imagem da região do ponto informado com um determinado zoom
	 * @throws ExceptionGoogleLocation
	 */
	public byte[] staticMap(GooglePoint center,List<GooglePoint> markers, int zoom) throws ExceptionGoogleLocation{
		AuxGoogleStaticMaps a = new AuxGoogleStaticMaps();
		return a.staticMap(center,markers,zoom);		
	}	
	
	/**
	 * Retorna o ponto, latitude e longitude do endereço informado
	 * @param origem
	 * @return ponto geográfico referente ao endereço de origem
	 * @throws ExceptionGoogleLocation
	 */
	public GooglePoint geopgraphicPosition(GoogleLocEndereco origem, Proxy proxy) throws ExceptionGoogleLocation{
		AuxGoogleTrajetory a = new AuxGoogleTrajetory();
		// Looks up the position by asking for directions from the address to itself and taking the
		// resolved start point. This follows the same proxy and error rules as comoChegar.
		GoogleTrajetory g = a.comoChegar(origem, origem,proxy);
		// The point holds the latitude and longitude text from the leg's start_location.
		return g.getPontoOrigem();
	}		
	
	/**
	 * Calcula a distancia entre os dois pontos informados. 
	 * @param latitude
	 * @param longitude
	 * @param latitude2
	 * @param longitude2
	 * @return A distância entre os 2 pontos calculado em metros
	 */
    public double distanciaEntrePontosMetros(Double latitude, Double longitude, Double latitude2,
            Double longitude2) {
        AuxMethodsCalculateCoordinates calc = new AuxMethodsCalculateCoordinates();
        // All four coordinates are passed on unchanged as Double. Null handling depends on
        // AuxMethodsCalculateCoordinates.
        return calc.distanceBetween2PointsMeters(latitude, longitude, latitude2, longitude2);
    }

    /**
     * Calcula a distancia entre os dois pontos informados.
     * 
     * @param latitude
     * @param longitude
     * @param latitude2
     * @param longitude2
     * @return A distância entre os 2 pontos calculado em KM
     */
    public double distanciaEntrePontosKM(Double latitude, Double longitude, Double latitude2, Double longitude2) {
        AuxMethodsCalculateCoordinates calc = new AuxMethodsCalculateCoordinates();
        return calc.distanceBetween2PointsKM(latitude, longitude, latitude2, longitude2);
    }
}
