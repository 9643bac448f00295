/*
 * The root of the made-to-order sale price analysis. It ties a RoteiroProducao, a FormulacaoFases
 * and a one-to-one AnalisePrecoVendaProduto to the list of per-cell entries and a total value.
 * Saving or deleting it cascades to the cells, and from them to their material and function items,
 * so the whole tree is written or removed from here. valorTotal is stored as given, and no code
 * here sums the cells into it.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_pr_Venda_pr_enc")
@DinamycReportClass(name = "Analise preco venda PCP Sob encomenda")
public class AnalisePrVendaProdEnc implements Serializable{

	/**
	 * Null until saved, when the value comes from the GEN_analise_pr_Venda_pr_enc sequence named
	 * on the getter.
	 */
	private Long identificador;
	private RoteiroProducao roteiroProducao;
	private FormulacaoFases formulacaoFases;
	/**
	 * The list starts empty. Each cell joins it through its analisePrVendaProdPCPEnc reference,
	 * which is what the database records.
	 */
	private List<AnalisePrVendaProdCelEnc> itensCelulaAnalPreco = new ArrayList<AnalisePrVendaProdCelEnc>();
	private AnalisePrecoVendaProduto analisePrecoVendaProduto;
	private Double valorTotal = 0.0;
	
	
	@Id
	@Column(name = "ID_analise_pr_Venda_pr_enc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_pr_Venda_pr_enc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Both this route and the formulation below are lazily fetched many-to-one references, so each
	 * is loaded only when first used.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_roteiro_producao")
	@DinamycReportMethods(name = "Roteiro Producao")
	@ForeignKey(name = "FK_ANA_PR_VEN_PR_ENC_ROT_PROD")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}
	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_formulacao_fases")
	@DinamycReportMethods(name = "Formulacao Fases")
	@ForeignKey(name = "FK_ANA_PR_VEN_PR_ENC_FORM_FASES")
	public FormulacaoFases getFormulacaoFases() {
		return formulacaoFases;
	}
	
	
	public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
		this.formulacaoFases = formulacaoFases;
	}
	
	@Override
	public boolean equals(Object other) {
		// Ids are compared even when null, unlike the cell and item entities. Two unsaved
		// instances, both with null ids, are therefore equal, while a saved one and an unsaved one
		// are not.
		if (!(other instanceof AnalisePrVendaProdEnc))
			return false;
		AnalisePrVendaProdEnc castOther = (AnalisePrVendaProdEnc) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses the identifier alone, which matches equals, including the null-id case.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * DELETE_ORPHAN deletes cells removed from this list, and their own cascades then delete those
	 * cells' items.
	 */
	@OneToMany(mappedBy = "analisePrVendaProdPCPEnc")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Celulas")
	public List<AnalisePrVendaProdCelEnc> getItensCelulaAnalPreco() {
		return itensCelulaAnalPreco;
	}
	public void setItensCelulaAnalPreco(List<AnalisePrVendaProdCelEnc> itensCelulaAnalPreco) {
		this.itensCelulaAnalPreco = itensCelulaAnalPreco;
	}
	
	/**
	 * No fetch type is given, so the JPA one-to-one default applies and the linked analysis is
	 * loaded eagerly together with this row.
	 */
	@OneToOne
	@JoinColumn(name = "id_analise_preco_venda_prod")
	@DinamycReportMethods(name = "Analise Preco Venda Produto")
	@ForeignKey(name = "FK_ANA_PR_V_PR_ENC_PR_VEND_PR")
	public AnalisePrecoVendaProduto getAnalisePrecoVendaProduto() {
		return analisePrecoVendaProduto;
	}
	public void setAnalisePrecoVendaProduto(AnalisePrecoVendaProduto analisePrecoVendaProduto) {
		this.analisePrecoVendaProduto = analisePrecoVendaProduto;
	}
	
	@Column(name = "valor_total",precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}
	/**
	 * Stores the total as passed, with no null-to-zero step, even though the field starts at 0.0.
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

}
