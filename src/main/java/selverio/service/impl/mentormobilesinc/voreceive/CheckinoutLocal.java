package selverio.service.impl.mentormobilesinc.voreceive;

public class CheckinoutLocal {

	/**
	 * Field names here follow the getter names, but the check-out setter is named setDataSaida
	 * while its getter is getDataChekout. Bean-based mapping sees these as two different
	 * properties.
	 */
	private Long identificador;
	private Long dataCheckin;
	private Long dataChekout;
	private Double tempoVisita;
	private Long idTipoCheckInVisita;
	private Long idLocalCheckinout;
	private Double longitude;
	private Double latitude;
	private Double distanciaLocal;
	private String foto;
	private Long idUsuario;

	/**
	 * @return the identificador
	 */
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the dataCheckin
	 */
	public Long getDataCheckin() {
		return dataCheckin;
	}

	/**
	 * @param dataCheckin
	 *            the dataCheckin to set
	 */
	public void setDataCheckin(Long dataCheckin) {
		this.dataCheckin = dataCheckin;
	}

	/**
	 * @return the dataChekout
	 */
	public Long getDataChekout() {
		return dataChekout;
	}

	/**
	 * @param dataChekout
	 *            the dataChekout to set
	 */
	public void setDataSaida(Long dataChekout) {
		this.dataChekout = dataChekout;
	}

	/**
	 * @return the tempoVisita
	 */
	public Double getTempoVisita() {
		return tempoVisita;
	}

	/**
	 * @param tempoVisita
	 *            the tempoVisita to set
	 */
	public void setTempoVisita(Double tempoVisita) {
		this.tempoVisita = tempoVisita;
	}

	/**
	 * @return the idTipoCheckInVisita
	 */
	public Long getIdTipoCheckInVisita() {
		return idTipoCheckInVisita;
	}

	/**
	 * @param idTipoCheckInVisita
	 *            the idTipoCheckInVisita to set
	 */
	public void setIdTipoCheckInVisita(Long idTipoCheckInVisita) {
		this.idTipoCheckInVisita = idTipoCheckInVisita;
	}

	/**
	 * @return the idLocalCheckinout
	 */
	public Long getIdLocalCheckinout() {
		return idLocalCheckinout;
	}

	/**
	 * @param idLocalCheckinout
	 *            the idLocalCheckinout to set
	 */
	public void setIdLocalCheckinout(Long idLocalCheckinout) {
		this.idLocalCheckinout = idLocalCheckinout;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the distanciaLocal
	 */
	public Double getDistanciaLocal() {
		return distanciaLocal;
	}

	/**
	 * @param distanciaLocal
	 *            the distanciaLocal to set
	 */
	public void setDistanciaLocal(Double distanciaLocal) {
		this.distanciaLocal = distanciaLocal;
	}

	/**
	 * @return the foto
	 */
	public String getFoto() {
		return foto;
	}

	/**
	 * @param foto
	 *            the foto to set
	 */
	public void setFoto(String foto) {
		this.foto = foto;
	}

	/**
	 * @return the idUsuario
	 */
	public Long getIdUsuario() {
		return idUsuario;
	}

	/**
	 * @param idUsuario
	 *            the idUsuario to set
	 */
	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

}
