/*
 * JPA entity for table checkinout_visita recording one check-in/out event. It holds check-in and
 * checkout timestamps, a Double visit time, coordinates, a Double distance, a BigInteger mobile
 * id, and links to its type, its location and a Usuario. Annotations on the getters give property
 * access. Type and location use the default eager fetch and load with the row, while usuario is
 * lazy; equality uses the identifier, and toString joins type and location.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "checkinout_visita")
@DinamycReportClass(name = "Check in/out Visita")
public class CheckInOutVisita implements Serializable{
	private Long identificador;
	private Date dataCheckin;
	private Date dataSaida;
	private Double tempoVisita;
	private Double longitude;
	private Double latitude;
	private Double distanciaLocal;
	private TipoCheckInOutVisita tipoCheckInVisita;
	private LocalCheckinout localCheckinout;
	private BigInteger idMobile;
	private Usuario usuario;
	
	/**
	 * The identifier is drawn from sequence GEN_checkinout_visita on persist and is null before
	 * that.
	 */
	@Id
	@Column(name = "ID_checkinout_visita")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_checkinout_visita")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_checkin")
	@DinamycReportMethods(name = "Data Checkin")
	public Date getDataCheckin() {
		return dataCheckin;
	}
	public void setDataCheckin(Date dataCheckin) {
		this.dataCheckin = dataCheckin;
	}
	
	/**
	 * The property is named dataSaida but maps to column data_checkout, and JPQL queries must use
	 * the property name.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_checkout")
	@DinamycReportMethods(name = "Data Checkout")
	public Date getDataSaida() {
		return dataSaida;
	}
	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}
	
	/**
	 * Holds whatever the setter received, because nothing here computes it from dataCheckin and
	 * dataSaida.
	 */
	@Column(name = "tempo_visita")
	@DinamycReportMethods(name = "Tempo Visita")
	public Double getTempoVisita() {
		return tempoVisita;
	}
	public void setTempoVisita(Double tempoVisita) {
		this.tempoVisita = tempoVisita;
	}
	
	/**
	 * No fetch type is given, so the JPA default of eager fetching for many-to-one applies and the
	 * type loads with the visit.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_checkinout_visita")
	@DinamycReportMethods(name = "Tipo Check in/out Visita")
	@ForeignKey(name = "FK_checkinout_vis_tp_checkinout")
	public TipoCheckInOutVisita getTipoCheckInVisita() {
		return tipoCheckInVisita;
	}
	public void setTipoCheckInVisita(TipoCheckInOutVisita tipoCheckInVisita) {
		this.tipoCheckInVisita = tipoCheckInVisita;
	}
	
	/**
	 * Also eager by default, and toString depends on this value being present.
	 */
	@ManyToOne
	@JoinColumn(name = "id_local_checkinout_visita")
	@DinamycReportMethods(name = "Local Check in/out Visita")
	@ForeignKey(name = "FK_checkinout_visita_local_ch")
	public LocalCheckinout getLocalCheckinout() {
		return localCheckinout;
	}
	public void setLocalCheckinout(LocalCheckinout localCheckinout) {
		this.localCheckinout = localCheckinout;
	}
	
	@Column(name = "longitude", precision = 10, scale = 15)
	@DinamycReportMethods(name = "Longitude")
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	@Column(name = "latitude", precision = 10, scale = 15)
	@DinamycReportMethods(name = "Latitude")
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	@Column(name = "distancia_local", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Distancia Local")
	public Double getDistanciaLocal() {
		return distanciaLocal;
	}
	public void setDistanciaLocal(Double distanciaLocal) {
		this.distanciaLocal = distanciaLocal;
	}

	/**
	 * Set from outside rather than generated, unlike identificador.
	 */
	@Column(name = "id_mobile", precision = 0, scale = 15)
	@DinamycReportMethods(name = "ID Mobile")
	public BigInteger getIdMobile() {
		return idMobile;
	}
	public void setIdMobile(BigInteger idMobile) {
		this.idMobile = idMobile;
	}
	
	/**
	 * Lazy, unlike the other two associations, so usuario may be an uninitialised proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "usuario")
	@ForeignKey(name = "fk_checkinout_visita_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@Override
	public String toString() {
		// getLocalCheckinout() must be non-null, since toString() is called on it directly, while
		// a null type just prints as "null" through string concatenation. A type whose text is "T"
		// and a location whose text is "L" give "T - L".
		return getTipoCheckInVisita() + " - " + getLocalCheckinout().toString();
	}
	
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof CheckInOutVisita) ) return false;
        CheckInOutVisita castOther = (CheckInOutVisita) other;
        // Two unsaved visits, both with null identifiers, compare equal because EqualsBuilder
        // treats a pair of nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, consistent with equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
