/*
 * Maps a row of ITEM_gr_prod_GR_FORM_PRODUTO, which links one GrupoCaractFormulacao to one
 * GrupoProdutos. The row also carries a quantity, a percQuebra value, a Short flag and an optional
 * NaturezaRequisicao. Hibernate reaches the state through the annotated getters. Numeric fields
 * start at 0, and equality and hashing rest on the generated identifier as in
 * ItemGrupoApuracaoVlrContSistemas.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_gr_prod_GR_FORM_PRODUTO")
@DinamycReportClass(name = "Item Grupo Produtos Grupo Formula Produto")
public class ItemGrupoProdGupoFormProduto implements Serializable {

	private Long identificador;
	private GrupoCaractFormulacao grupoCaractFormulacao;
	private GrupoProdutos grupoProdutos;
	/**
	 * Starting at 0 means a fresh instance never unboxes a null quantity or percentage.
	 */
	private Double quantidade = 0d;
	private Double percQuebra = 0d;
	private Short naoRequisitarAutomatico;
	private NaturezaRequisicao naturezaRequisicao;
	
		
	public ItemGrupoProdGupoFormProduto() {
		// The flag starts at 0, but its column has no not-null rule, so null can still be set
		// later.
		naoRequisitarAutomatico = 0;
	}
	
	@Id
	@Column(name = "ID_ITEM_gr_prod_GR_FORM_PRODUTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_gr_prod_GR_FORM_PROD")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "quebra", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Perc. Quebra")
	public Double getPercQuebra() {
		return percQuebra;
	}

	@Column(name = "quantidade", nullable = true, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPercQuebra(Double percQuebra) {
		this.percQuebra = percQuebra;
	}

	@DinamycReportMethods(name = "Quantidade")
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Override
	public String toString() {
		// Always empty, whatever the row holds.
		return "";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemGrupoProdGupoFormProduto))
			return false;
		ItemGrupoProdGupoFormProduto castOther = (ItemGrupoProdGupoFormProduto) other;
		// Equal only when both identifiers are set and match; otherwise instance identity decides,
		// so two unsaved rows with identical values are different.
		return this.getIdentificador() != null && castOther.getIdentificador() != null ? new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so the hash changes when saving assigns one.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name="nao_requisitar_automatico")
	@DinamycReportMethods(name="nao_requisitar_automatico")
	public Short getNaoRequisitarAutomatico() {
		return naoRequisitarAutomatico;
	}

	public void setNaoRequisitarAutomatico(Short naoRequisitarAutomatico) {
		this.naoRequisitarAutomatico = naoRequisitarAutomatico;
	}
	
	/**
	 * No fetch type given, so the JPA many-to-one default, eager, loads the NaturezaRequisicao
	 * with every row.
	 */
	@ManyToOne
	@JoinColumn(name="ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@ForeignKey(name="FK_ITEM_GR_PROD_GR_FORM_PR_N_RE")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	/**
	 * Lazy and without cascade: the group must already be persistent when this row is flushed, and
	 * the same holds for grupoProdutos below.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_GRUPO_CARACT_FORMULACAO")
	@DinamycReportMethods(name = "Grupo Caracteristicas Formulacao")
	@ForeignKey(name="FK_ITEM_GR_PROD_GR_FORM_PR_GR_F")
	public GrupoCaractFormulacao getGrupoCaractFormulacao() {
		return grupoCaractFormulacao;
	}

	public void setGrupoCaractFormulacao(GrupoCaractFormulacao grupoCaractFormulacao) {
		this.grupoCaractFormulacao = grupoCaractFormulacao;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_grupo_produtos")
	@DinamycReportMethods(name = "Grupo Produtos")
	@ForeignKey(name="FK_ITEM_GR_PROD_GR_FORM_PR_GR_P")
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}

	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}
}
