/*
 * Maps an adjustment entry to AJUSTE_CONTR_PREV_PIS_COFINS. It holds an indicator, a value, a
 * process number, a description and a date, and links to a CodigoAjusteContribuicaoCredito and to
 * the SpedPisCofins it belongs to. The getter annotations give Hibernate property access, and both
 * references load eagerly by the JPA default with no cascade. equals and hashCode follow the id,
 * with an identity fallback while the entry is unsaved.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "AJUSTE_CONTR_PREV_PIS_COFINS")
@DinamycReportClass(name = "Ajuste Contribuicao Previdenciaria Pis/Cofins")
public class AjusteContribuicaoPrevidenciaPisCofins implements Serializable {

	private Long identificador;
	/**
	 * Set to 0 by the constructor, so a new entry has an indicator before any caller assigns one.
	 */
	private Short indicadorAjuste;
	/**
	 * Defaults to 0 to meet the not-null valor_ajuste mapping.
	 */
	private Double valorAjuste = 0d;
	private String nrProcesso;
	private String descricaoAjuste;
	private Date dataAjuste;
	private CodigoAjusteContribuicaoCredito codigoAjuste;
	private SpedPisCofins spedPisCofins;

	public AjusteContribuicaoPrevidenciaPisCofins() {
		indicadorAjuste = 0;
	}

	@Id
	@Column(name = "ID_AJUSTE_CONTR_PREV_PIS_COFINS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_AJUSTE_CONTR_PREV_PIS_COFIN")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Indicador_ajuste")
	@DinamycReportMethods(name = "Indicador Tipo de Ajuste")
	public Short getIndicadorAjuste() {
		return indicadorAjuste;
	}

	public void setIndicadorAjuste(Short indicadorAjuste) {
		this.indicadorAjuste = indicadorAjuste;
	}

	@Column(name = "valor_ajuste", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@Column(name = "nr_processo", length = 10)
	@DinamycReportMethods(name = "Numero Processo")
	public String getNrProcesso() {
		return nrProcesso;
	}

	public void setNrProcesso(String nrProcesso) {
		this.nrProcesso = nrProcesso;
	}

	@Column(name = "descricao_ajuste", length = 200)
	@DinamycReportMethods(name = "Descricao Ajuste")
	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day in the Date is dropped on
	 * store and the value reads back with no time.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_ajuste")
	@DinamycReportMethods(name = "Data Ajuste")
	public Date getDataAjuste() {
		return dataAjuste;
	}

	public void setDataAjuste(Date dataAjuste) {
		this.dataAjuste = dataAjuste;
	}

	@ManyToOne
	@JoinColumn(name = "id_codigo_ajuste_contr_cred")
	@DinamycReportMethods(name = "Codigo Ajuste Contribuicao ou Creditos")
	@ForeignKey(name = "FK_AJ_CONT_PREV_PIS_COF_COD_AJ")
	public CodigoAjusteContribuicaoCredito getCodigoAjuste() {
		return codigoAjuste;
	}

	public void setCodigoAjuste(CodigoAjusteContribuicaoCredito codigoAjuste) {
		this.codigoAjuste = codigoAjuste;
	}

	/**
	 * This entity carries the id_sped_pis_cofins foreign key, so setting this reference is what
	 * attaches the adjustment to its record.
	 */
	@ManyToOne
	@JoinColumn(name = "id_sped_pis_cofins")
	@DinamycReportMethods(name = "Sped Pis/Cofins")
	@ForeignKey(name = "FK_AJ_CONT_PREV_PIS_COF_SPED")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}

	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}

	/**
	 * With no description it falls back to Object.toString, which gives the class name, @ and the
	 * hex of the id-based hashCode, so the result is never null.
	 */
	@Override
	public String toString() {
		return getDescricaoAjuste() != null ? getDescricaoAjuste() : super.toString();
	}

	/**
	 * Compares ids only when both are set, so ids 3 and 3 are equal whatever the dates or values.
	 * Otherwise it falls back to identity, and an unsaved entry equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AjusteContribuicaoPrevidenciaPisCofins))
			return false;
		if ((this.getIdentificador() != null) && (((AjusteContribuicaoPrevidenciaPisCofins) other).getIdentificador() != null)) {
			AjusteContribuicaoPrevidenciaPisCofins castOther = (AjusteContribuicaoPrevidenciaPisCofins) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);

	}

	/**
	 * The hash comes from the id only, so it is the same for every unsaved entry and changes once
	 * the sequence assigns an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
