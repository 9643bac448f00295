/*
 * Maps table lanc_cont_adic_doc_fin as a JPA entity with property access, pairing a debit
 * PlanoConta and a credit PlanoConta with a HistoricoPadrao and a TipoDoc under a short
 * description. All four links are many-to-one references loaded eagerly by JPA default, each in
 * its own join column, so several of these rows may share the same accounts, history or document
 * type. Identity comes from the generated identifier alone.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lanc_cont_adic_doc_fin")
@DinamycReportClass(name = "Lancamento Contabil Adic. Doc. financeiro")
public class LancContAdicDocFinanceiro implements Serializable {

	private Long identificador;
	private String descricao;
	private PlanoConta pcDebito;
	private PlanoConta pcCredito;
	private HistoricoPadrao historicoPadrao;
	private TipoDoc tipoDoc;

	public LancContAdicDocFinanceiro() {
		super();
	}

	@Id
	@Column(name = "ID_lanc_cont_adic_doc_fin")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_lanc_cont_adic_doc_fin")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Debit and credit share one target type and are told apart only by their join columns
	 * id_pc_debito and id_pc_credito; setting one leaves the other unchanged, and both may
	 * reference the same PlanoConta.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pc_debito")
	@DinamycReportMethods(name = "Plano de conta debito")
	@ForeignKey(name = "FK_LANC_CONT_ADIC_DOC_FIN_PC_DE")
	public PlanoConta getPcDebito() {
		return pcDebito;
	}

	public void setPcDebito(PlanoConta pcDebito) {
		this.pcDebito = pcDebito;
	}

	@ManyToOne
	@JoinColumn(name = "id_pc_credito")
	@DinamycReportMethods(name = "Plano de conta credito")
	@ForeignKey(name = "FK_LANC_CONT_ADIC_DOC_FIN_PC_CR")
	public PlanoConta getPcCredito() {
		return pcCredito;
	}

	public void setPcCredito(PlanoConta pcCredito) {
		this.pcCredito = pcCredito;
	}

	@ManyToOne
	@JoinColumn(name = "id_historico_padrao")
	@DinamycReportMethods(name = "Historico Padrao")
	@ForeignKey(name = "FK_LANC_CONT_ADIC_DOC_FIN_HIST")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_doc")
	@DinamycReportMethods(name = "Tipo de Documento")
	@ForeignKey(name = "FK_LANC_CONT_ADIC_DOC_FIN_TP_D")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	@Override
	public String toString() {
		// Reads the description through its getter, so this returns null when none was set.
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancContAdicDocFinanceiro))
			return false;
		// Identifier-only comparison: two entries with the same id are equal even if their
		// accounts differ, and two unsaved entries, both with null ids, are equal too.
		LancContAdicDocFinanceiro castOther = (LancContAdicDocFinanceiro) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hash of the identifier alone, matching equals: for id 12, the builder's defaults give
		// 17*37 + 12 = 641.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The description column holds up to 100 characters; its mapping sits on the getter like the
	 * others, since this entity uses property access.
	 */
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
