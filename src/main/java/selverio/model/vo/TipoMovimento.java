/*
 * Maps one row of TIPO_MOVIMENTO: a description, a flag for CRM linking and a number of due days,
 * with the identifier assigned by the caller because no generator is declared. The description and
 * the identifier are offered as search fields, the identifier under the label "Codigo". Equality
 * and hashing use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_MOVIMENTO")
@DinamycReportClass(name = "Tipo Movimento")
public class TipoMovimento implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Both defaults are 0, so a new instance stores zeros rather than nulls, though the columns
	 * accept null if a setter passes one.
	 */
	private Short obrigarVincCRM = 0;
	private Integer nrDiasVencimento = 0;

	@Column(name = "DESCRICAO", nullable = false, length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Id
	@Column(name = "ID_TIPO_MOVIMENTO", unique = true)
	@DinamycReportMethods(name = "Id. Tipo Movimento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Codigo") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Two unsaved instances with null identifiers compare equal under EqualsBuilder.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TipoMovimento))
			return false;
		TipoMovimento castOther = (TipoMovimento) other;
		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Reads the field directly, so an unsaved instance prints as "null - " followed by the
	 * description.
	 */
	public String toString() {
		return identificador + " - " + getDescricao();
	}

	@Column(name = "obrigar_vinc_crm")
	@DinamycReportMethods(name = "Obrigar Vincular CRM")
	public Short getObrigarVincCRM() {
		return obrigarVincCRM;
	}

	public void setObrigarVincCRM(Short obrigarVincCRM) {
		this.obrigarVincCRM = obrigarVincCRM;
	}

	/**
	 * Holds a count of days with a default of 0; nothing in this class checks its sign or range.
	 */
	@Column(name = "nr_dias_vencimento")
	@DinamycReportMethods(name="Nr. Dias Vencimento")
	public Integer getNrDiasVencimento() {
		return nrDiasVencimento;
	}

	public void setNrDiasVencimento(Integer nrDiasVencimento) {
		this.nrDiasVencimento = nrDiasVencimento;
	}

}
