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

/**
 * JPA entity mapped to estoque_escriturado_sped, linking a product, a person and a SpedFiscal with
 * a quantity.
 */
@Entity
@Table(name = "estoque_escriturado_sped")
@DinamycReportClass(name = "Estoque Escriturado Sped")
public class EstoqueEscrituradoSped implements Serializable {

	private Long identificador;
	private Short indicadorPropriedade;
	private Double quantidade = 0.;
	private Pessoa pessoa;
	private Produto produto;
	private SpedFiscal spedFiscal;

	/**
	 * indicadorPropriedade starts at 0 rather than null.
	 */
	public EstoqueEscrituradoSped() {
		this.indicadorPropriedade = 0;
	}

	@Id
	@Column(name = "ID_estoque_escriturado_sped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_estoque_escriturado_sped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "indicador_propriedade")
	@DinamycReportMethods(name = "Indicador Prop.")
	public Short getIndicadorPropriedade() {
		return indicadorPropriedade;
	}

	public void setIndicadorPropriedade(Short indicadorPropriedade) {
		this.indicadorPropriedade = indicadorPropriedade;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Declared not null; quantity defaults to 0 so a new row can be inserted without setting it.
	 */
	@Column(name = "quantidade", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Persisted rows compare by id; when either id is null, only the same instance is equal. The
	 * null check after instanceof can never be true, since instanceof already rejects null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EstoqueEscrituradoSped))
			return false;
		EstoqueEscrituradoSped castOther = (EstoqueEscrituradoSped) other;
		if (castOther == null)
			return false;
		if (getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	/**
	 * Hash is built from the id alone, so it changes when a new instance is first saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_sped_fiscal")
	@DinamycReportMethods(name = "Sped Fiscal")
	@ForeignKey(name = "FK_ESTOQUE_ESCRIT_SPED_FISCAL")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	/**
	 * Throws NullPointerException when produto or its identificador is null, so do not log or
	 * display an instance before produto is set.
	 */
	@Override
	public String toString() {
		return this.getProduto().getIdentificador().toString();
	}
}
