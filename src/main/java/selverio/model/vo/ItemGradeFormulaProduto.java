/*
 * JPA entity for one line of a product formula grid. It ties a GradeFormulaProduto to a GradeCor
 * and carries a quantity, an additional percentage, an optional substitute GradeCor, a
 * NaturezaRequisicao, a reference code and quantity, a note, and four dimensions. The annotated
 * getters make the provider use property access, and the id comes from sequence
 * GEN_ITEM_GRADE_FORMULA_PRODUTO. Every relation is lazy, so related objects may be proxies that
 * need an open persistence context. Numeric fields start at zero and naoRequisitarAutomatico
 * starts at 0, so a new line has no null numbers, and equality and hashing follow the id.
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
@Table(name = "ITEM_GRADE_FORMULA_PRODUTO")
@DinamycReportClass(name = "Item Grade Formula Produto")
public class ItemGradeFormulaProduto implements Serializable {

	private Long identificador;
	private GradeFormulaProduto gradeFormulaProduto;
	private GradeCor gradeCor;
	private Double quantidade = 0D;
	private Double percAdicional = 0D;
	/**
	 * Stored as a Short in column nao_requisitar_automatico; the constructor starts it at 0, while
	 * the numeric fields get their zeros from the field initialisers.
	 */
	private Short naoRequisitarAutomatico;
	private NaturezaRequisicao naturezaRequisicao;
	/**
	 * A second GradeCor link with its own join column, ID_GRADE_COR_SUBSTITUTO, kept separate from
	 * gradeCor.
	 */
	private GradeCor gradeCorSubstituto;
	private String codReferencia;
	private Double qtdReferencia = 0D;
	private String observacao;
	private Double comprimento = 0.0;
	private Double altura = 0.0;
	private Double largura = 0.0;
	private Double volume = 0.0;

	public ItemGradeFormulaProduto() {
		naoRequisitarAutomatico = 0;
	}

	@Id
	@Column(name = "ID_ITEM_GRADE_FORMULA_PRODUTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_GRADE_FORMULA_PRODUTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_GRADE_FORM_PRODUTO_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeFormulaProduto.class)
	@JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name = "FK_ITEM_GRADE_FORM_PROD_GR_FORM")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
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

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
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
	 * Delegates to the GradeCor's toString, so calling it while gradeCor is null throws
	 * NullPointerException. If gradeCor is a lazy proxy, this call may also trigger loading it.
	 */
	public String toString() {
		return this.getGradeCor().toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof ItemGradeFormulaProduto))
			return false;

		ItemGradeFormulaProduto castOther = (ItemGradeFormulaProduto) other;
		// If either side lacks an id, this falls back to Object.equals, which is reference
		// identity. Two unsaved lines with identical data are therefore unequal, and a saved line
		// never equals an unsaved one. When both ids are set, ids 7 and 7 are equal whatever the
		// other fields hold.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id: the result is 629 while identificador is null, and 17*37 plus the id's
	 * hash afterwards, so id 3 gives 632.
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
	 * No targetEntity is given here, so the provider takes the type from the return type; like the
	 * other relations, this one is lazy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@ForeignKey(name = "FK_ITEM_GRADE_FORM_PROD_NAT_REQ")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR_SUBSTITUTO")
	@DinamycReportMethods(name = "Grade Cor Substituto")
	@ForeignKey(name = "FK_ITEM_GRADE_FORM_PROD_GC")
	public GradeCor getGradeCorSubstituto() {
		return gradeCorSubstituto;
	}

	public void setGradeCorSubstituto(GradeCor gradeCorSubstituto) {
		this.gradeCorSubstituto = gradeCorSubstituto;
	}

	@Column(name = "perc_adicional", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual adicional")
	public Double getPercAdicional() {
		return percAdicional;
	}

	public void setPercAdicional(Double percAdicional) {
		this.percAdicional = percAdicional;
	}

	/**
	 * The length of 60 applies to schema generation, and longer codes may be rejected by the
	 * database column; the same holds for observacao, whose limit is 500.
	 */
	@Column(name = "cod_referencia", length = 60)
	@DinamycReportMethods(name = "Codigo Referencia")
	public String getCodReferencia() {
		return codReferencia;
	}

	public void setCodReferencia(String codReferencia) {
		this.codReferencia = codReferencia;
	}

	@Column(name = "qtd_referencia", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Referencia")
	public Double getQtdReferencia() {
		return qtdReferencia;
	}

	public void setQtdReferencia(Double qtdReferencia) {
		this.qtdReferencia = qtdReferencia;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "COMPRIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Comprimento")
	public Double getComprimento() {
		return comprimento;
	}

	public void setComprimento(Double comprimento) {
		this.comprimento = comprimento;
	}

	@Column(name = "ALTURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Altura")
	public Double getAltura() {
		return altura;
	}

	public void setAltura(Double altura) {
		this.altura = altura;
	}

	@Column(name = "LARGURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Largura")
	public Double getLargura() {
		return largura;
	}

	public void setLargura(Double largura) {
		this.largura = largura;
	}

	@Column(name = "VOLUME", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

}
