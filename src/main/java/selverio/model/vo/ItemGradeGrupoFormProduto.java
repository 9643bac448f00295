/*
 * JPA entity for one grid line of a formulation characteristic group. It binds a
 * GrupoCaractFormulacao to a GradeCor and holds a quantity, a breakage percentage, a
 * NaturezaRequisicao and a Short flag. The annotated getters give property access, and ids come
 * from sequence GEN_ITEM_GRADE_GR_FORM_PRODUTO. The group and colour relations are lazy, while
 * naturezaRequisicao keeps the eager default of @ManyToOne. Equality and hashing follow the id.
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
@Table(name = "ITEM_GRADE_GR_FORM_PRODUTO")
@DinamycReportClass(name = "Item Grade Grupo Formula Produto")
public class ItemGradeGrupoFormProduto implements Serializable {

	private Long identificador;
	private GrupoCaractFormulacao grupoCaractFormulacao;
	private GradeCor gradeCor;
	private Double quantidade;
	private Double percQuebra;
	private Short naoRequisitarAutomatico;
	private NaturezaRequisicao naturezaRequisicao;

	/**
	 * Zeroes quantidade and percQuebra and sets the flag to 0, so a line built this way has no
	 * null numbers.
	 */
	public ItemGradeGrupoFormProduto() {
		this.quantidade = 0D;
		this.percQuebra = 0D;
		this.naoRequisitarAutomatico = 0;
	}

	/**
	 * Keeps quantidade and percQuebra exactly as passed, nulls included. Unlike the no-arg
	 * constructor, it leaves naoRequisitarAutomatico null, and grupoCaractFormulacao must be set
	 * separately.
	 */
	public ItemGradeGrupoFormProduto(GradeCor gradeCor, Double quantidade, Double percQuebra) {
		this.gradeCor = gradeCor;
		this.quantidade = quantidade;
		this.percQuebra = percQuebra;
	}

	@Id
	@Column(name = "ID_ITEM_GRADE_GR_FORM_PRODUTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_GRADE_GR_FORM_PRODUTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_GRADE_GR_FORM_PR_GR_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	/**
	 * The property percQuebra is persisted in the column named quebra, not in a column named after
	 * the property.
	 */
	@Column(name = "quebra", scale = 15, precision = 4)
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

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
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

	/**
	 * Always returns the empty string, so any list or log that renders a line through toString
	 * shows nothing for it.
	 */
	public String toString() {
		return "";
	}

	public boolean equals(Object other) {
		if (!(other instanceof ItemGradeGrupoFormProduto))
			return false;

		ItemGradeGrupoFormProduto castOther = (ItemGradeGrupoFormProduto) other;
		// If either id is null, this uses Object.equals, meaning only the same reference is equal;
		// otherwise lines with ids 4 and 4 are equal regardless of their quantities.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends only on the id: it is 629 for a null id and 629 plus the id's hash once an
	 * id is set, so id 2 gives 631.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "nao_requisitar_automatico")
	@DinamycReportMethods(name = "nao_requisitar_automatico")
	public Short getNaoRequisitarAutomatico() {
		return naoRequisitarAutomatico;
	}

	public void setNaoRequisitarAutomatico(Short naoRequisitarAutomatico) {
		this.naoRequisitarAutomatico = naoRequisitarAutomatico;
	}

	/**
	 * Without a fetch attribute this relation is eager, so the nature is loaded with each line
	 * instead of being left as a lazy proxy.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@ForeignKey(name = "FK_ITEM_GRADE_GR_FORM_PR_NAT_RE")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_CARACT_FORMULACAO")
	@DinamycReportMethods(name = "Grupo Caracteristicas Formulacao")
	@ForeignKey(name = "FK_ITEM_GRADE_GR_FORM_PR_GR_CAR")
	public GrupoCaractFormulacao getGrupoCaractFormulacao() {
		return grupoCaractFormulacao;
	}

	public void setGrupoCaractFormulacao(GrupoCaractFormulacao grupoCaractFormulacao) {
		this.grupoCaractFormulacao = grupoCaractFormulacao;
	}
}
