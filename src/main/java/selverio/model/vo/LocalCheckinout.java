/*
 * Stores a named place used for check-in and check-out in local_check_in_out, with coordinates, a
 * limit distance, notes and an owned Endereco. Hibernate reads the annotated getters, writes a new
 * version timestamp on each update, and carries every operation on the location over to its
 * address. Equality is id-based, but the hash is fixed per class, so an instance keeps the same
 * hash before and after its id is assigned.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "local_check_in_out")
@DinamycReportClass(name="Local Check in/out")
public class LocalCheckinout implements Serializable {
	private Long identificador;
	private String descricao;
	private String observacao;
	/**
	 * Coordinates and the limit distance default to zero, so a location saved without them stores
	 * 0 rather than null.
	 */
	private Double longitude = 0.0;
	private Double latitude = 0.0;
	private Endereco endereco;
	private Long distanciaLimite = 0L;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name = "ID_local_check_in_out", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_local_check_in_out")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	 
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	 
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "longitude", precision = 6, scale = 15)
	@DinamycReportMethods(name = "Longitude")
	public Double getLongitude() {
		return longitude;
	}
	 
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Column(name = "latitude", precision = 6, scale = 15)
	@DinamycReportMethods(name = "Latitude")
	public Double getLatitude() {
		return latitude;
	}
	 
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN means saving, merging or deleting the location does the same
	 * to its address. The address itself is fetched lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_endereco")
	@DinamycReportMethods(name="Endereco")
	@ForeignKey(name = "FK_orig_check_list_endereco")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })		
	public Endereco getEndereco() {
		return endereco;
	}
	
	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}
	
	@Column(name="distancia_limite")
	@DinamycReportMethods(name="Distancia Limite")
	public Long getDistanciaLimite() {
		return distanciaLimite;
	}

	public void setDistanciaLimite(Long distanciaLimite) {
		this.distanciaLimite = distanciaLimite;
	}
	
	@Override
	public String toString() {
		// The city part is added only when both address and city are present. The city's Uf is
		// read without a check, so any city reached here needs one. For example, descricao Matriz
		// with city Campinas in SP gives "Local: Matriz Campinas - SP"; without an address the
		// result is just "Local: Matriz".
		String st = "Local: " + this.getDescricao();
		if (this.getEndereco() != null) { 
			if (this.getEndereco().getCidade() != null) {
				st += " " + this.getEndereco().getCidade().getDescricao() + " - "
						 + this.getEndereco().getCidade().getUf().getSigla();
			}
		}
		
		return st;
	}
	
	/**
	 * Only the ids are compared. An unsaved location, with a null id, equals only itself.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof LocalCheckinout))
			return false;
		LocalCheckinout castOther = (LocalCheckinout) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Every instance returns the class's own hash, which stays consistent with id-based equals
		// even when the id changes on save. The cost is that all locations share one bucket in
		// hash collections.
		return LocalCheckinout.class.hashCode();
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	
}
