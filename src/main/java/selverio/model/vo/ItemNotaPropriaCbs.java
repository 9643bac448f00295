/*
 * Maps one row of ITEM_NOTA_PROPRIA_CBS, a set of CBS tax figures in which every amount and rate
 * is a Double defaulting to 0.0. It links lazily to ClassificacaoTributariaCbsIbs twice and to
 * IncidenciaCbsIbs twice, each link on its own join column. Within each pair one link carries the
 * Reg suffix, so the two may point at different rows or at the same one. No value is computed
 * here: rates, reductions and amounts are stored exactly as callers set them. Hibernate uses
 * property access through the annotated getters, sets a timestamp version for optimistic locking
 * and draws the id from a sequence.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Nota Propria Cbs.
 */
@Entity
@Table(name = "ITEM_NOTA_PROPRIA_CBS")
@QueryClassFinder(name = "Item Nota Propria Cbs")
@DinamycReportClass(name = "Item Nota Propria Cbs")
public class ItemNotaPropriaCbs implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;
	/**
	 * Each 0.0 default covers only new instances. A setter given null replaces it, and loading a
	 * row whose column is null sets the field to null through the setter.
	 */
	private Double valorCBS = 0.0;
	private Double aliquotaCBS = 0.0;
	private Double percRedAliquotaCBS = 0.0;
	private Double aliquotaEfetivaCBS = 0.0;
	private Double aliquotaDiferimentoCBS = 0.0;
	private Double valorDiferimentoCBS = 0.0;
	private Double valorDevCBS = 0.0;
	private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;
	private IncidenciaCbsIbs incidenciaTributariaReg;
	private Double aliquotaEfetivaCBSReg = 0.0;
	private Double valorCBSReg = 0.0;
	private Double aliquotaCredPresumidoCBS = 0.0;
	private Double valorCredPresCBS = 0.0;
	private Double valorEstornoCreditoCbs = 0.0;
	private IncidenciaCbsIbs incidenciaTributaria;

	/**
	 * The id stays null until GEN_ITEM_NOTA_PROPRIA_CBS supplies it at persist, and equals and
	 * hashCode depend on whether it is set.
	 */
	@Id
	@Column(name = "ID_ITEM_NOTA_PROPRIA_CBS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_PROPRIA_CBS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate writes this timestamp on insert and update and checks it on each update. A session
	 * holding an older value fails its update with an optimistic-lock error instead of silently
	 * replacing the newer tax figures.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This link uses ID_INCIDENCIA_TRIB_CLASS. The Reg variant below maps the same entity type
	 * through ID_INCIDENCIA_TRIB_CLASS_REG, so the two links are set and loaded independently.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoTributariaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIB_CLASS")
	@ForeignKey(name = "FK_ITE_NOT_PRO_CBS_INC_TRIB_CLA")
	@DinamycReportMethods(name = "Incidencia Tributaria Class")
	public ClassificacaoTributariaCbsIbs getIncidenciaTributariaClass() {
		return incidenciaTributariaClass;
	}

	public void setIncidenciaTributariaClass(ClassificacaoTributariaCbsIbs incidenciaTributariaClass) {
		this.incidenciaTributariaClass = incidenciaTributariaClass;
	}

	@Column(name = "VALOR_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor CBS")
	public Double getValorCBS() {
		return valorCBS;
	}

	public void setValorCBS(Double valorCBS) {
		this.valorCBS = valorCBS;
	}

	/**
	 * Scale 2 applies to rates as well as amounts when Hibernate generates the column. A rate such
	 * as 0.925 keeps only two decimals there, while the Double in memory is left unrounded.
	 */
	@Column(name = "ALIQUOTA_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota CBS")
	public Double getAliquotaCBS() {
		return aliquotaCBS;
	}

	public void setAliquotaCBS(Double aliquotaCBS) {
		this.aliquotaCBS = aliquotaCBS;
	}

	@Column(name = "PERC_RED_ALIQUOTA_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Red Aliquota CBS")
	public Double getPercRedAliquotaCBS() {
		return percRedAliquotaCBS;
	}

	public void setPercRedAliquotaCBS(Double percRedAliquotaCBS) {
		this.percRedAliquotaCBS = percRedAliquotaCBS;
	}

	/**
	 * The effective rate is held as set, and nothing here derives it from aliquotaCBS and
	 * percRedAliquotaCBS. Changing either of those leaves this value as it was.
	 */
	@Column(name = "ALIQUOTA_EFETIVA_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva CBS")
	public Double getAliquotaEfetivaCBS() {
		return aliquotaEfetivaCBS;
	}

	public void setAliquotaEfetivaCBS(Double aliquotaEfetivaCBS) {
		this.aliquotaEfetivaCBS = aliquotaEfetivaCBS;
	}

	@Column(name = "ALIQUOTA_DIFERIMENTO_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Diferimento CBS")
	public Double getAliquotaDiferimentoCBS() {
		return aliquotaDiferimentoCBS;
	}

	public void setAliquotaDiferimentoCBS(Double aliquotaDiferimentoCBS) {
		this.aliquotaDiferimentoCBS = aliquotaDiferimentoCBS;
	}

	/**
	 * The deferral amount is independent of aliquotaDiferimentoCBS in this class. Both must be
	 * kept consistent by whoever fills them.
	 */
	@Column(name = "VALOR_DIFERIMENTO_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Diferimento CBS")
	public Double getValorDiferimentoCBS() {
		return valorDiferimentoCBS;
	}

	public void setValorDiferimentoCBS(Double valorDiferimentoCBS) {
		this.valorDiferimentoCBS = valorDiferimentoCBS;
	}

	@Column(name = "VALOR_DEV_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Dev CBS")
	public Double getValorDevCBS() {
		return valorDevCBS;
	}

	public void setValorDevCBS(Double valorDevCBS) {
		this.valorDevCBS = valorDevCBS;
	}

	/**
	 * This constraint name differs from the one on ID_INCIDENCIA_TRIB_CLASS by a single letter,
	 * which keeps the two generated constraint names distinct.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoTributariaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIB_CLASS_REG")
	@ForeignKey(name = "FK_ITE_NOT_PRO_CBS_INC_TRI_CLA")
	@DinamycReportMethods(name = "Incidencia Tributaria Class Reg")
	public ClassificacaoTributariaCbsIbs getIncidenciaTributariaClassReg() {
		return incidenciaTributariaClassReg;
	}

	public void setIncidenciaTributariaClassReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
		this.incidenciaTributariaClassReg = incidenciaTributariaClassReg;
	}

	/**
	 * This link pairs with the Reg classification above. IncidenciaCbsIbs is mapped again through
	 * ID_INCIDENCIA_TRIBUTARIA by getIncidenciaTributaria, so the two links may refer to different
	 * rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIB_REG")
	@ForeignKey(name = "FK_ITE_NOT_PRO_CBS_INC_TRIB_REG")
	@DinamycReportMethods(name = "Incidencia Tributaria Reg")
	public IncidenciaCbsIbs getIncidenciaTributariaReg() {
		return incidenciaTributariaReg;
	}

	public void setIncidenciaTributariaReg(IncidenciaCbsIbs incidenciaTributariaReg) {
		this.incidenciaTributariaReg = incidenciaTributariaReg;
	}

	/**
	 * The Reg figures occupy their own columns apart from ALIQUOTA_EFETIVA_CBS and VALOR_CBS.
	 * Setting one group does not touch the other.
	 */
	@Column(name = "ALIQUOTA_EFETIVA_CBSREG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Efetiva CBSReg")
	public Double getAliquotaEfetivaCBSReg() {
		return aliquotaEfetivaCBSReg;
	}

	public void setAliquotaEfetivaCBSReg(Double aliquotaEfetivaCBSReg) {
		this.aliquotaEfetivaCBSReg = aliquotaEfetivaCBSReg;
	}

	@Column(name = "VALOR_CBSREG", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor CBSReg")
	public Double getValorCBSReg() {
		return valorCBSReg;
	}

	public void setValorCBSReg(Double valorCBSReg) {
		this.valorCBSReg = valorCBSReg;
	}

	@Column(name = "ALIQUOTA_CRED_PRESUMIDO_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cred Presumido CBS")
	public Double getAliquotaCredPresumidoCBS() {
		return aliquotaCredPresumidoCBS;
	}

	public void setAliquotaCredPresumidoCBS(Double aliquotaCredPresumidoCBS) {
		this.aliquotaCredPresumidoCBS = aliquotaCredPresumidoCBS;
	}

	/**
	 * The presumed-credit amount is stored apart from aliquotaCredPresumidoCBS, and no product of
	 * the rate and a base is taken here.
	 */
	@Column(name = "VALOR_CRED_PRES_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cred Pres CBS")
	public Double getValorCredPresCBS() {
		return valorCredPresCBS;
	}

	public void setValorCredPresCBS(Double valorCredPresCBS) {
		this.valorCredPresCBS = valorCredPresCBS;
	}

	@Column(name = "VALOR_ESTORNO_CREDITO_CBS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Estorno Credito Cbs")
	public Double getValorEstornoCreditoCbs() {
		return valorEstornoCreditoCbs;
	}

	public void setValorEstornoCreditoCbs(Double valorEstornoCreditoCbs) {
		this.valorEstornoCreditoCbs = valorEstornoCreditoCbs;
	}

	/**
	 * This field is declared last, but property access makes the mapping follow this getter, so
	 * field order plays no part in the schema or in loading.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaCbsIbs.class)
	@JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
	@ForeignKey(name = "FK_ITEM_NOTA_PRO_CBS_INCI_TRIB")
	@DinamycReportMethods(name = "Incidencia Tributaria")
	public IncidenciaCbsIbs getIncidenciaTributaria() {
		return incidenciaTributaria;
	}

	public void setIncidenciaTributaria(IncidenciaCbsIbs incidenciaTributaria) {
		this.incidenciaTributaria = incidenciaTributaria;
	}

	@Override
	public String toString() {
		// Until an id exists, this prints Object's default class-and-hash text rather than the
		// labelled form.
		return identificador == null ? super.toString() : "Item Nota Propria Cbs: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNotaPropriaCbs)) {
			return false;
		}
		ItemNotaPropriaCbs castOther = (ItemNotaPropriaCbs) other;
		// With either id null, only the same reference is equal, so none of the tax figures or
		// links take part in equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance shares the null-id hash, and the value changes when the sequence
		// assigns the id at persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
