/*
 * Maps one row of TANQUE_COMBUSTIVEL to a persistent bean that ties a tank number and a capacity
 * to one CentroEstoque. The mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through the getters and setters. The provider takes the identifier from
 * the GEN_TANQUE_COMBUSTIVEL sequence on persist and stamps dataAtualizacao on each update.
 * Equality and hashing rest on the identifier alone, and the tank number is the display text.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TANQUE_COMBUSTIVEL.
 */
@Entity
@Table(name = "TANQUE_COMBUSTIVEL")
@QueryClassFinder(name = "Tanque Combustivel")
@DinamycReportClass(name = "Tanque Combustivel")
public class TanqueCombustivel implements Serializable {

	private Long identificador;
	private CentroEstoque centroEstoque;
	private Long numeroTanque;
	/**
	 * Starts at 0.0, so a new tank reports zero capacity rather than null until one is set; the
	 * column keeps two decimal places.
	 */
	private Double capacidadeTanque = 0.0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TANQUE_COMBUSTIVEL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TANQUE_COMBUSTIVEL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The stock centre is loaded lazily, on first access through ID_CENTRO_ESTOQUE, so reading it
	 * needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_TANQUE_COMBU_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@Column(name = "NUMERO_TANQUE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numeroTanque", name = "Numero Tanque")})
	@DinamycReportMethods(name = "Numero Tanque")
	public Long getNumeroTanque() {
		return numeroTanque;
	}

	public void setNumeroTanque(Long numeroTanque) {
		this.numeroTanque = numeroTanque;
	}

	@Column(name = "CAPACIDADE_TANQUE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Capacidade Tanque")
	public Double getCapacidadeTanque() {
		return capacidadeTanque;
	}

	public void setCapacidadeTanque(Double capacidadeTanque) {
		this.capacidadeTanque = capacidadeTanque;
	}

	/**
	 * Serves as the optimistic-lock version: the provider writes a new timestamp on each update
	 * and rejects an update whose stored timestamp no longer matches the one this copy was read
	 * with.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Normally left to the provider; a value set by hand becomes the version that the next update
	 * is checked against.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Checked first, so an unsaved tank still equals itself even though the identifier test
		// below would return false.
		if (this == other) {
			return true;
		}
		if (!(other instanceof TanqueCombustivel)) {
			return false;
		}
		TanqueCombustivel castOther = (TanqueCombustivel) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identifier hashes to 629
		// and identifier 5 to 634; the hash therefore changes once the row is saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Tank number 3 prints as "3"; a tank with no number prints as "null".
		return String.valueOf(getNumeroTanque());
	}
}
