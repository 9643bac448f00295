/*
 * Maps one row of GRADE_FORNECEDOR_ITEM_COTACAO, holding the quantity of one GradeCor within an
 * ItemFornecedorCotacao. The mapping sits on the getters, so Hibernate goes through the accessors.
 * Both constructors start quantity at 0 to fill the non-null column. equals, hashCode and toString
 * all rest on the sequence-generated identificador alone, so the grade and the quantity play no
 * part in identity.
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
@Table (name="GRADE_FORNECEDOR_ITEM_COTACAO")
@DinamycReportClass(name="Grade Forn. Item Cotação")
public class GradeItemFornecedorCotacao  implements Serializable{

	private Long identificador;
	private Double quantidade;
	private GradeCor gradeCor;
	private ItemFornecedorCotacao itemFornecedorCotacao;


	public GradeItemFornecedorCotacao() {
		this.quantidade = 0.0;
	}

	public GradeItemFornecedorCotacao(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
		this.quantidade = 0.0;
	}


	// The id comes from the GEN_GRADE_FORNECEDOR_ITEM_COTAC sequence and is null on a new instance
	// until the first flush.
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_FORNECEDOR_ITEM_COTAC")
	@Column (name = "ID_GRADE_FORNECEDOR_COTACAO")
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// No fetch type is given, so the JPA default for many-to-one applies and the grade loads
	// eagerly with the row; the parent item below is lazy.
	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods (name="Grade Cor")
	@ForeignKey(name = "FK_GRADE_FORNECEDOR_ITEM_GRADE")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}

	@Column (name = "quantidade",scale=15, precision=3, nullable = false)
	@DinamycReportMethods (name="Quantidade")
	public Double getQuantidade() {
		return this.quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_COTACAO")
	@DinamycReportMethods (name="Item Fornecedor Cotacao")
	@ForeignKey(name = "FK_GRADE_FORNECEDOR_ITEM_FOR")
	public ItemFornecedorCotacao getItemFornecedorCotacao() {
		return this.itemFornecedorCotacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setItemFornecedorCotacao(ItemFornecedorCotacao itemFornecedorCotacao) {
		this.itemFornecedorCotacao = itemFornecedorCotacao;
	}

	@Override
	public String toString() {
		// Prints the id once it is assigned, e.g. "37" for id 37; before that it falls back to
		// Object's class@hash text.
		return (identificador!=null) ? identificador.toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof GradeItemFornecedorCotacao) ) return false;
		GradeItemFornecedorCotacao castOther = (GradeItemFornecedorCotacao) other;
		// EqualsBuilder treats two nulls as equal, so any two unsaved instances compare equal here
		// whatever their grade or quantity.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Unsaved rows all hash to 629 (17 × 37 with a null value); id 8 gives 637, so the hash
		// changes when the sequence assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
