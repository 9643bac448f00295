/*
 * Stores one material item of a cell in the made-to-order price analysis. It references a GradeCor
 * and its owning AnalisePrVendaProdCelEnc, whose itemMatCelulas list is mapped by this entity's
 * back-reference. It keeps quantity, value and unit value together with copied grade text:
 * description, unit of measure and auxiliary code, plus a note and a short type code. Only the
 * back-reference column ties a row to its cell, so it has to be set before saving through the
 * parent's cascade. Equality and hashing follow the identifier.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "anal_pr_venda_prod_cel_m_enc")
@DinamycReportClass(name = "Analise Preco Venda Produtos Materiais sob Encomenda")
public class AnalisePrVendaProdCelMatEnc implements Serializable{

	/**
	 * Null until the entity is saved, when the value comes from the
	 * GEN_anal_pr_venda_prod_cel_m_en sequence.
	 */
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * The numeric fields start at 0.0. Their setters store the argument as given, with no
	 * null-to-zero step.
	 */
	private Double quantidade = 0.0;
	private Double valor = 0.0;
	private Double valorUnitario = 0.0;
	private AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc;
	private String observacao;
	/**
	 * The grade description, unit and auxiliary code sit in their own columns beside the gradeCor
	 * reference. Nothing here keeps them in step with the referenced GradeCor, so they keep
	 * whatever was last set.
	 */
	private String descricaoGrade;
	private String unidMedidaGrade;
	private String codAuxiliarGrade;
	/**
	 * A short code that starts at 0. No range is enforced here.
	 */
	private Short tipoGradeInf = 0;
	
	
	/**
	 * With the annotations on the getters, the provider uses property access and goes through
	 * these accessors for every field.
	 */
	@Id	
	@Column(name = "ID_anal_pr_venda_prod_cel_m_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_anal_pr_venda_prod_cel_m_en")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazily fetched, so the GradeCor is loaded only on first use.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ANA_PR_VEN_CEL_MAT_ENC_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "quantidade", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	@Column(name = "valor", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Value equality by id applies only when both ids are set. For example, ids 3 and 3 are
		// equal, while two unsaved items are equal only if they are the same reference.
		if (!(other instanceof AnalisePrVendaProdCelMatEnc)) {
			return false;
		} else if (this.getIdentificador() != null && ((AnalisePrVendaProdCelMatEnc) other).getIdentificador() != null) {
			AnalisePrVendaProdCelMatEnc castOther = (AnalisePrVendaProdCelMatEnc) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash uses the identifier alone, so every unsaved item shares the hash of a null id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "valor_unitario", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return valorUnitario;
	}
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * This is the owning side of the cell link. Setting this reference fills
	 * id_anal_pr_venda_prod_cel_enc, and it is lazily fetched.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_anal_pr_venda_prod_cel_enc")
	@DinamycReportMethods(name = "Analise Preco Venda Produtos Celulas")
	@ForeignKey(name = "FK_ANA_PR_VEN_CEL_MAT_ENC_PR_V")
	public AnalisePrVendaProdCelEnc getAnalisePrVendaProdCelPCPEnc() {
		return analisePrVendaProdCelPCPEnc;
	}
	public void setAnalisePrVendaProdCelPCPEnc(AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc) {
		this.analisePrVendaProdCelPCPEnc = analisePrVendaProdCelPCPEnc;
	}
	
	/**
	 * The description can hold up to 1000 characters, while the unit of measure and the auxiliary
	 * code below are limited to 100 each.
	 */
	@Column(name = "descricao_grade", length = 1000)
	@DinamycReportMethods(name = "Descricao Grade")
	public String getDescricaoGrade() {
		return descricaoGrade;
	}
	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}
	
	@Column(name = "tipo_grade_inf")
	@DinamycReportMethods(name = "Tipo Grade Informada")
	public Short getTipoGradeInf() {
		return tipoGradeInf;
	}
	public void setTipoGradeInf(Short tipoGradeInf) {
		this.tipoGradeInf = tipoGradeInf;
	}
	
	@Column(name = "unid_medida_Grade", length = 100)
	@DinamycReportMethods(name = "Unidade Medida Grade")
	public String getUnidMedidaGrade() {
		return unidMedidaGrade;
	}
	public void setUnidMedidaGrade(String unidMedidaGrade) {
		this.unidMedidaGrade = unidMedidaGrade;
	}
	
	@Column(name = "cod_auxiliar_Grade", length = 100)
	@DinamycReportMethods(name = "Codigo Auxiliar Grade")
	public String getCodAuxiliarGrade() {
		return codAuxiliarGrade;
	}
	public void setCodAuxiliarGrade(String codAuxiliarGrade) {
		this.codAuxiliarGrade = codAuxiliarGrade;
	}

}
