/*
 * Stores one function item of a cell in the made-to-order price analysis. It points at a Funcao
 * and at its owning AnalisePrVendaProdCelEnc, whose itemFunCelulas list is mapped by this entity's
 * back-reference. It also carries a quantity, a value, a unit value, a free-text function name, a
 * note and a short type code. The back-reference column is what the table stores, so it decides
 * which cell the row belongs to. Equality and hashing follow the identifier in the same way as the
 * owning cell.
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
@Table(name = "anal_pr_venda_prod_cel_f_enc")
@DinamycReportClass(name = "Analise Preco Venda Produtos Funcoes sob Encomenda")
public class AnalisePrVendaProdCelFunEnc implements Serializable{

	/**
	 * Null until the entity is saved, when the value comes from the
	 * GEN_ANAL_PR_VENDA_PROD_CEL_F_EN sequence.
	 */
	private Long identificador;
	/**
	 * The numeric fields start at 0.0. Their setters store the argument unchanged, without the
	 * null-to-zero step used by the owning cell.
	 */
	private Double quantidade = 0.0;
	private Double valor = 0.0;
	private Double valorUnitario = 0.0;
	private AnalisePrVendaProdCelEnc  analisePrVendaProdCelPCPEnc;
	private Funcao funcao;
	/**
	 * This is a plain text column of up to 500 characters, kept apart from the funcao reference.
	 * No code here fills it from funcao.
	 */
	private String nomeFuncao;
	private String observacao;
	/**
	 * A short code that starts at 0. No range is enforced here.
	 */
	private Short tipoInfFuncao = 0;
	
	
	/**
	 * With the annotations on the getters, the provider reads and writes every field through these
	 * accessors.
	 */
	@Id
	@Column(name = "ID_anal_pr_venda_prod_cel_f_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ANAL_PR_VENDA_PROD_CEL_F_EN")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
		// Two items with ids, say 12 and 12, are equal by value. If either id is null, the
		// comparison drops to Object identity, so two unsaved items are equal only if they are the
		// same reference.
		if (!(other instanceof AnalisePrVendaProdCelFunEnc)) {
			return false;
		} else if (this.getIdentificador() != null && ((AnalisePrVendaProdCelFunEnc) other).getIdentificador() != null) {
			AnalisePrVendaProdCelFunEnc castOther = (AnalisePrVendaProdCelFunEnc) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash uses the identifier only. That matches equals for saved items, and all unsaved
		// items share the hash of a null id.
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
	
	/**
	 * Lazily fetched, so the Funcao is loaded only when first used.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_funcao")
	@DinamycReportMethods(name = "Funcao")
	@ForeignKey(name = "FK_ANA_PR_VEN_CEL_ENC_FUNCAO")
	public Funcao getFuncao() {
		return funcao;
	}
	
	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * This is the owning side of the cell association. Setting this reference, rather than only
	 * adding to the cell's list, is what writes id_anal_pr_Venda_prod_cel_enc.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_anal_pr_Venda_prod_cel_enc")
	@DinamycReportMethods(name = "Analise Preco Venda Produto Celula")
	@ForeignKey(name = "FK_ANA_PR_VEN_CEL_ENC_CEL_PCP_E")
	public AnalisePrVendaProdCelEnc getAnalisePrVendaProdCelPCPEnc() {
		return analisePrVendaProdCelPCPEnc;
	}
	public void setAnalisePrVendaProdCelPCPEnc(AnalisePrVendaProdCelEnc analisePrVendaProdCelPCPEnc) {
		this.analisePrVendaProdCelPCPEnc = analisePrVendaProdCelPCPEnc;
	}
	
	@Column(name = "nome_funcao", length = 500)
	@DinamycReportMethods(name = "Funcao")
	public String getNomeFuncao() {
		return nomeFuncao;
	}
	public void setNomeFuncao(String nomeFuncao) {
		this.nomeFuncao = nomeFuncao;
	}
	
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name  = "tipo_inf_funcao")
	@DinamycReportMethods(name = "Tipo Informado Funcao")
	public Short getTipoInfFuncao() {
		return tipoInfFuncao;
	}
	public void setTipoInfFuncao(Short tipoInfFuncao) {
		this.tipoInfFuncao = tipoInfFuncao;
	}

}
