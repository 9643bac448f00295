/*
 * Maps INF_ADICIONAL_PROD_IMG, one image of an InfAdicionalProduto stored as raw bytes, plus a
 * separate Long kept in ID_IMAGEM_E_COMMERCE. Rows are created and deleted through the parent's
 * cascading infAdicionalProdImg list, while the link itself is written from this side.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "INF_ADICIONAL_PROD_IMG")
@QueryClassFinder(name = "Informações Adicionais Produto Imagem")
@DinamycReportClass(name = "Informações Adicionais Produto Imagem")
public class InfAdicionalProdImg implements java.io.Serializable{
	
	private Long identificador;
	/**
	 * No generator or constraint applies to this value; it stays null until code sets it.
	 */
	private Long identificadorImagemECommerce;
	private byte[] imagem;
	private InfAdicionalProduto infAdicionalProduto;
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PROD_IMG")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PROD_IMG")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "ID_IMAGEM_E_COMMERCE")
	@DinamycReportMethods(name = "Identificador Imagem E-Commerce")
	public Long getIdentificadorImagemECommerce() {
		return identificadorImagemECommerce;
	}
	public void setIdentificadorImagemECommerce(Long identificadorImagemECommerce) {
		this.identificadorImagemECommerce = identificadorImagemECommerce;
	}
	
	/**
	 * The getter and setter hand over the array itself without copying, so changing its contents
	 * after reading changes the entity's state.
	 */
	@Column(name = "IMAGEM")
	@DinamycReportMethods(name = "Imagem")
	public byte[] getImagem() {
		return imagem;
	}	
	public void setImagem(byte[] imagem) {
		this.imagem = imagem;
	}
	
	/**
	 * This side owns ID_INF_ADICIONAL_PRODUTO, which the parent's infAdicionalProdImg list is
	 * mapped by; setting it here is what links the rows.
	 */
	@ManyToOne(targetEntity = InfAdicionalProduto.class ,fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_INF_ADICIONAL_PRODUTO")
	@DinamycReportMethods(name = "Informações Adicionais Produto")	
	@ForeignKey(name = "FK_INF_ADICIONAL_PROD_IMG_PRO")
	public InfAdicionalProduto getInfAdicionalProduto() {
		return infAdicionalProduto;
	}
	public void setInfAdicionalProduto(InfAdicionalProduto infAdicionalProduto) {
		this.infAdicionalProduto = infAdicionalProduto;
	}
	
	/**
	 * Identifier equality applies only when both identifiers are set; otherwise only the same
	 * object is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalProdImg))
			return false;
		InfAdicionalProdImg castOther = (InfAdicionalProdImg) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	/**
	 * A null identifier hashes to 629 (17*37) and identifier 12 to 641, so the hash moves once the
	 * sequence assigns the identifier.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
