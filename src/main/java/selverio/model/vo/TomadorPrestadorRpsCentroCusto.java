/*
 * Links one TomadorPrestadorRps to one CentroCusto as a JPA row with two lazy many-to-one foreign
 * keys, so a tomador can reach several cost centres through several rows. Identity rests only on
 * the id from the GEN_TOMAD_PREST_RPS_CEN_CUSTO sequence. Two rows holding the same pair are
 * therefore distinct objects, and nothing here prevents such duplicates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TOMADOR_PREST_RPS_CENTRO_CUSTO.
 */
@Entity
@Table(name = "TOMADOR_PREST_RPS_CENTRO_CUSTO")
@QueryClassFinder(name = "Tomador Prestador RPS Centro Custo")
@DinamycReportClass(name = "Tomador Prestador RPS Centro Custo")
public class TomadorPrestadorRpsCentroCusto implements Serializable {

	private Long identificador;
	/**
	 * Lazy, so the getter may return an uninitialized Hibernate proxy; reading its fields needs an
	 * open session.
	 */
	private TomadorPrestadorRps tomador;
	/**
	 * Stored in ID_CENTRO_CUSTO; the mapping keeps the JPA default of optional, so it may be null.
	 */
	private CentroCusto centroCusto;

	@Id
	@Column(name = "ID_TOMAD_PREST_RPS_CENTRO_CUSTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TOMAD_PREST_RPS_CEN_CUSTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TOMADOR_PRESTADOR_RPS")
	@ForeignKey(name = "FK_TOM_PRE_RPS_CEN_CUSTO_TOMAD")
	@DinamycReportMethods(name = "Tomador")
	public TomadorPrestadorRps getTomador() {
		return tomador;
	}

	public void setTomador(TomadorPrestadorRps tomador) {
		this.tomador = tomador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_TOM_PRE_RPS_CEN_CUS_CEN_CUS")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TomadorPrestadorRpsCentroCusto)) {
			return false;
		}
		TomadorPrestadorRpsCentroCusto castOther = (TomadorPrestadorRpsCentroCusto) other;
		// The argument's id is read through its getter, so a Hibernate proxy of this entity
		// compares correctly; ids 6 and 6 match.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 6 hashes to 17*37+6 = 635, and the value shifts when persist assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" before persist and "6" for id 6.
		return String.valueOf(getIdentificador());
	}
}
