/*
 * Maps a product line in item_prod_nf_cte, holding a code, a name and an owning Pessoa, with a
 * sequence-generated identifier that drives equality and hashing. The annotations are on the
 * getters, so JPA reads and writes state through these accessors rather than the fields.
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
@Table(name = "item_prod_nf_cte")
@DinamycReportClass(name = "Item NF CTe")
public class ItemProdNFCTe implements Serializable {
	
	private Long identificador;
	private String codProduto;
	private String nomeProduto;
	private Pessoa pessoa;
	
	/**
	 * The column is declared non-null and unique; the value is null only before the provider draws
	 * it from GEN_item_prod_nf_cte on persist.
	 */
	@Id
	@Column(name = "ID_item_prod_nf_cte", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_prod_nf_cte")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Stored in a column limited to 60 characters.
	 */
	@Column(name = "cod_produto", length = 60)
	@DinamycReportMethods(name = "Codigo do Produto")
	public String getCodProduto() {
		return codProduto;
	}
	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ITEM_PROD_NF_CTE_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemProdNFCTe))
			return false;
		ItemProdNFCTe castOther = (ItemProdNFCTe) other;
		
		// If either side has no identifier, the comparison falls back to Object identity, so two
		// new instances with equal code, name and pessoa are still different.
		if(this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash depends only on the identifier, which matches equals for saved rows; all
		// unsaved instances share the null-key hash of 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * The name column allows up to 400 characters, and unlike the code this property carries no
	 * report annotation.
	 */
	@Column(name = "nome_produto", length = 400)
	public String getNomeProduto() {
		return nomeProduto;
	}
	public void setNomeProduto(String nomeProduto) {
		this.nomeProduto = nomeProduto;
	}
	
	
	
}
