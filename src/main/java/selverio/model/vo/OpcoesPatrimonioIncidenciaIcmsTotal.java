/*
 * Links one OpcoesPatrimonio record to one IncidenciaIcms and an optional TipoValorCalculoCiap,
 * stored as one row of OP_PATRIM_INC_ICMS_TOTAL with its own sequence id. This side owns
 * ID_OPCOES_PATRIMONIO, so the parent's incidenciaIcmsTotais list is filled from this column, and
 * the parent's cascade saves and deletes these rows along with it.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows one row per IncidenciaIcms for a given parent; adding the same pair
 * twice fails at flush with a constraint violation from the database.
 */
@Entity
@Table(name = "OP_PATRIM_INC_ICMS_TOTAL", uniqueConstraints = @UniqueConstraint(name = "UNQ1_OP_PATRIM_INC_ICMS_TOTAL", columnNames = { "ID_OPCOES_PATRIMONIO", "ID_INCIDENCIA_ICMS" }))
@DinamycReportClass(name = "Opcoes Patrimonio Incidencia Icms Total")
public class OpcoesPatrimonioIncidenciaIcmsTotal implements Serializable {

	private Long identificador;
	private OpcoesPatrimonio opcoesPatrimonio;
	private IncidenciaIcms incidenciaIcms;
	private TipoValorCalculoCiap tipoValorCalculoCiap;

	public OpcoesPatrimonioIncidenciaIcmsTotal() {
	}

	@Id
	@Column(name = "ID_OP_PATRIM_INC_ICMS_TOTAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OP_PATRIM_INC_ICMS_TOTAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Many-to-one fetches eagerly by default, so loading this row also loads its parent; the same
	// holds for the other two links here.
	@ManyToOne
	@JoinColumn(name = "ID_OPCOES_PATRIMONIO")
	@DinamycReportMethods(name = "Opcoes Patrimonio")
	@ForeignKey(name = "FK_OP_PATR_INC_ICMS_TOTAL_OPC")
	public OpcoesPatrimonio getOpcoesPatrimonio() {
		return opcoesPatrimonio;
	}

	public void setOpcoesPatrimonio(OpcoesPatrimonio opcoesPatrimonio) {
		this.opcoesPatrimonio = opcoesPatrimonio;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_ICMS")
	@DinamycReportMethods(name = "Incidencia Icms")
	@ForeignKey(name = "FK_OP_PAT_INC_ICMS_TOTAL_INC")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	public String toString() {
		// Shows the IncidenciaIcms's own text; without one it falls back to Object's
		// class-and-hash text, whose hash comes from the id-based hashCode.
		return this.getIncidenciaIcms() != null ? getIncidenciaIcms().toString() : super.toString();
	}

	// Falls back to Object identity when either id is null, otherwise compares ids; the cast in
	// the second check runs only after instanceof has passed.
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesPatrimonioIncidenciaIcmsTotal))
			return false;
		else if (!(this.getIdentificador() != null) || !(((OpcoesPatrimonioIncidenciaIcmsTotal) other).getIdentificador() != null))
			return super.equals(other);
		else {
			OpcoesPatrimonioIncidenciaIcmsTotal castOther = (OpcoesPatrimonioIncidenciaIcmsTotal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	// Hashes the id alone, so the value changes when a new row is first persisted.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_TIPO_VALOR_CALC_CIAP")
	@DinamycReportMethods(name = "Tipo Valor Calculo ciap")
	@ForeignKey(name = "FK_OP_PATR_INC_ICMS_TOT_TIP_VAL")
	public TipoValorCalculoCiap getTipoValorCalculoCiap() {
		return tipoValorCalculoCiap;
	}

	public void setTipoValorCalculoCiap(TipoValorCalculoCiap tipoValorCalculoCiap) {
		this.tipoValorCalculoCiap = tipoValorCalculoCiap;
	}

}
