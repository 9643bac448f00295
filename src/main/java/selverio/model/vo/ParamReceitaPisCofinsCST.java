/*
 * Maps one row of PARAM_RECEITA_PIS_COFINS_CST, which joins a ParamReceitaPisCofins record, an
 * IncidenciaPisCofins and a PlanoConta through three lazily loaded many-to-one links. Its key is
 * drawn from the sequence GEN_PARAM_RECEI_PIS_COFINS_CST. The JPA annotations sit on the getters,
 * so the provider reads and writes state through the accessor pairs and not through the fields
 * directly. Equality, hash and text all come from identificador alone, so comparing two instances
 * never touches the lazy associations.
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
 * JPA entity for table PARAM_RECEITA_PIS_COFINS_CST.
 */
@Entity
@Table(name = "PARAM_RECEITA_PIS_COFINS_CST")
@QueryClassFinder(name = "Param. Receita Pis Cofins CST")
@DinamycReportClass(name = "Param. Receita Pis Cofins CST")
public class ParamReceitaPisCofinsCST implements Serializable {

	/**
	 * Stays null until the provider assigns the next sequence value on persist; equals, hashCode
	 * and toString read nothing else.
	 */
	private Long identificador;
	private ParamReceitaPisCofins paramReceitaPisCofins;
	private IncidenciaPisCofins incidenciaPisCofins;
	private PlanoConta planoConta;

	@Id
	@Column(name = "ID_PARAM_RECEITA_PIS_COFINS_CST")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_RECEI_PIS_COFINS_CST")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Because the association is lazy, the getter may hand back an uninitialized proxy whose state
	 * is only fetched on first access, which in Hibernate needs the owning session to still be
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PARAM_RECEITA_PIS_COFINS")
	@ForeignKey(name = "FK_PARAM_REC_PC_CST_PARAM")
	@DinamycReportMethods(name = "Param Receita Pis Cofins")
	public ParamReceitaPisCofins getParamReceitaPisCofins() {
		return paramReceitaPisCofins;
	}

	public void setParamReceitaPisCofins(ParamReceitaPisCofins paramReceitaPisCofins) {
		this.paramReceitaPisCofins = paramReceitaPisCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_PAR_REC_PIS_COF_CST_INC_PIS_")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_PAR_REC_PIS_COF_CST_PLA_CON")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ParamReceitaPisCofinsCST)) {
			return false;
		}
		ParamReceitaPisCofinsCST castOther = (ParamReceitaPisCofinsCST) other;
		// Tested before the comparison because EqualsBuilder treats two null values as equal;
		// without it, two unsaved instances would compare equal. When only this side is null,
		// EqualsBuilder returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null identifier HashCodeBuilder still yields one fixed value, so every unsaved
		// instance shares a hash. The hash changes once the sequence value is set, so a hashed
		// collection that took the instance before persist no longer finds it under its new hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns a null identifier into the text "null", so an unsaved instance
		// prints as that word and a saved one as its bare number, e.g. 15.
		return String.valueOf(getIdentificador());
	}
}
