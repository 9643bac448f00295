/*
 * Maps SPED_PIS_COFINS_INC_MONOFASICO to a JPA entity that pairs one IncidenciaPisCofins with one
 * NaturezaReceitaPisCofins, each loaded lazily through its own join column. Persistence goes
 * through the getters and setters because @Id is on a getter. Equality, hash and text form depend
 * solely on identificador, so equals treats two unsaved rows that link the same pair as different
 * objects.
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
 * JPA entity for table SPED_PIS_COFINS_INC_MONOFASICO.
 */
@Entity
@Table(name = "SPED_PIS_COFINS_INC_MONOFASICO")
@QueryClassFinder(name = "Sped Pis Cofins Inc. Monofasico")
@DinamycReportClass(name = "Sped Pis Cofins Inc. Monofasico")
public class SpedPisCofinsIncMonofasico implements Serializable {

	private Long identificador;
	private IncidenciaPisCofins incidenciaPisCofins;
	private NaturezaReceitaPisCofins natReceitaPisCofins;

	/**
	 * Generated from GEN_SPED_PIS_COFINS_INC_MONOFA when persisted. equals treats a null value
	 * here as an unsaved record.
	 */
	@Id
	@Column(name = "ID_SPED_PIS_COFINS_INC_MONOFASI")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_PIS_COFINS_INC_MONOFA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy link: until initialized it may be a proxy that needs the loading session open before
	 * its fields can be read. The join column allows null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_SPE_PIS_COF_INC_MON_INC_PIS_")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	/**
	 * Second lazy link, with the same proxy and null rules. Nothing here checks that it is set
	 * together with the incidence link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NAT_RECEITA_PIS_COFINS")
	@ForeignKey(name = "FK_SPE_PIS_COF_INC_MON_NAT_REC_")
	@DinamycReportMethods(name = "Nat Receita Pis Cofins")
	public NaturezaReceitaPisCofins getNatReceitaPisCofins() {
		return natReceitaPisCofins;
	}

	public void setNatReceitaPisCofins(NaturezaReceitaPisCofins natReceitaPisCofins) {
		this.natReceitaPisCofins = natReceitaPisCofins;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The reference check keeps an unsaved instance equal to itself. After it, two distinct
		// instances compare by identificador, so ids 4 and 4 are equal.
		if (this == other) {
			return true;
		}
		if (!(other instanceof SpedPisCofinsIncMonofasico)) {
			return false;
		}
		SpedPisCofinsIncMonofasico castOther = (SpedPisCofinsIncMonofasico) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from identificador alone, so it agrees with equals. A null id gives the fixed
		// builder value 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the id, or the text null when unsaved.
		return String.valueOf(getIdentificador());
	}
}
