/*
 * Maps a row of prev_impostos_ncm_nbm that ties an Ncm, an optional RegraExcecaoNCM and a
 * UnidadeFederativa to four rate values, labelled in the report annotations as federal for
 * imported goods, federal national, state and municipal. The rates start at 0.0 so a new row
 * already satisfies the not-null rate columns before any setter runs. Equality and hashing rest on
 * identificador alone, and toString reads its text through the Ncm association.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "prev_impostos_ncm_nbm")
@QueryClassFinder(name = "Previsao de impostos por NCM / NBM")
@DinamycReportClass(name = "Previsao de impostos por NCM / NBM")
public class PrevisaoImpostosNCMNBM implements Serializable {
	private Long identificador;
	private Ncm ncm;
	private RegraExcecaoNCM regraExcecaoNCM;
	/**
	 * These 0.0 defaults matter because three of the four rate columns are declared nullable =
	 * false; passing null to one of those setters puts the row back in breach of that constraint.
	 */
	private Double aliquotaFederalImp = 0.0;
	private Double aliquotaFederalNac = 0.0;
	private Double aliquotaEstadual = 0.0;
	private Double aliquotaMunicipal = 0.0;
	private UnidadeFederativa unidadeFederativa;

	@Id
	@Column(name = "ID_prev_impostos_ncm_nbm")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prev_impostos_ncm_nbm")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_ncm")
	@DinamycReportMethods(name = "NCM")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "ncm.codigo", name = "Codigo NCM"),
			@QueryFieldFinder(field = "ncm.descricao", name = "NCM") })
	@ForeignKey(name = "FK_PREV_IMPOSTOS_NCM_NBM_NCM")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	/**
	 * Without any cascade, the referenced RegraExcecaoNCM must already be persisted before this
	 * row is flushed; the join column is nullable by default, so the rule may be left empty.
	 */
	@ManyToOne
	@JoinColumn(name = "id_regra_excecao_ncm")
	@DinamycReportMethods(name = "Regra de Excecao NCM")
	@ForeignKey(name = "FK_PREV_IMPOSTOS_NCM_NBM_REG")
	public RegraExcecaoNCM getRegraExcecaoNCM() {
		return regraExcecaoNCM;
	}

	public void setRegraExcecaoNCM(RegraExcecaoNCM regraExcecaoNCM) {
		this.regraExcecaoNCM = regraExcecaoNCM;
	}

	/**
	 * Unlike the other three rate columns this one is not declared nullable = false, so the schema
	 * accepts null here.
	 */
	@Column(name = "aliquota_federal_imp", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota federal importados")
	public Double getAliquotaFederalImp() {
		return aliquotaFederalImp;
	}

	public void setAliquotaFederalImp(Double aliquotaFederalImp) {
		this.aliquotaFederalImp = aliquotaFederalImp;
	}

	@Column(name = "aliquota_federal_nac", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota federal nacional")
	public Double getAliquotaFederalNac() {
		return aliquotaFederalNac;
	}

	public void setAliquotaFederalNac(Double aliquotaFederalNac) {
		this.aliquotaFederalNac = aliquotaFederalNac;
	}

	@Column(name = "aliquota_estadual", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota estadual")
	public Double getAliquotaEstadual() {
		return aliquotaEstadual;
	}

	public void setAliquotaEstadual(Double aliquotaEstadual) {
		this.aliquotaEstadual = aliquotaEstadual;
	}

	@Column(name = "aliquota_municipal", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota municipal")
	public Double getAliquotaMunicipal() {
		return aliquotaMunicipal;
	}

	public void setAliquotaMunicipal(Double aliquotaMunicipal) {
		this.aliquotaMunicipal = aliquotaMunicipal;
	}

	@ManyToOne
	@JoinColumn(name = "id_unidade_federativa")
	@DinamycReportMethods(name = "Unidade Federativa")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "unidadeFederativa.sigla", name = "Sigla UF", size = 2),
			@QueryFieldFinder(field = "unidadeFederativa.descricao", name = "UF") })
	@ForeignKey(name = "FK_PREV_IMPOSTOS_NCM_NBM_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}

	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}

	/**
	 * Builds text such as "1234 - Description" from the Ncm's codigo and descricao; it needs ncm
	 * to be set, since with a null ncm the first getCodigo call throws NullPointerException.
	 */
	@Override
	public String toString() {
		return (getNcm().getCodigo() + " - " + getNcm().getDescricao());
	}

	/**
	 * Matches only by identificador: two rows with id 12 are equal, and two unsaved instances with
	 * null ids are equal too.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevisaoImpostosNCMNBM)) {
			return false;
		}
		PrevisaoImpostosNCMNBM castOther = (PrevisaoImpostosNCMNBM) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Uses the same single field as equals, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
