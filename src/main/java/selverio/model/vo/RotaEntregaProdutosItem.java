/*
 * Maps one product line of a delivery run to ROTA_ENTREGA_PRODUTOS_ITEM: a GradeCor product
 * variant, a quantity, the owning RotaEntregaProdutos and the LeituraProdutosAtivosItemSaida
 * readings attached to the line. This class holds the foreign key to the run, so the run's item
 * list and each item's rotaEntregaProdutos must be kept in step for the link to be stored.
 * Equality and hashing follow the same identifier-first rule as the run.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "ROTA_ENTREGA_PRODUTOS_ITEM")
@QueryClassFinder(name = "Rota Entrega Produtos Item")
@DinamycReportClass(name = "Rota Entrega Produtos Item")
public class RotaEntregaProdutosItem implements Serializable{
	
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0 so a new line already satisfies the not-null QUANTIDADE column before a
	 * quantity is set.
	 */
	private Double quantidade = 0.0;
	private RotaEntregaProdutos rotaEntregaProdutos;
	private List<LeituraProdutosAtivosItemSaida> itensLeitura;
		
	/**
	 * The reading list starts empty so readings can be attached before the line is first saved.
	 */
	public RotaEntregaProdutosItem(){
		itensLeitura = new ArrayList<>();
	}
	
	@Id
	@Column(name = "ID_ROTA_ENTREGA_PRODUTOS_ITEM",  nullable=false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name="sequence",sequenceName="GEN_ROTA_ENTREGA_PRODUTOS_ITEM")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	@DinamycReportMethods(name="Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_ROTA_ENTREGA_PROD_ITEM_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}
	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "QUANTIDADE", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * This is the owning side of the run's item list; setting it is what writes the run's id into
	 * ID_ROTA_ENTEGRA_PRODUTO.
	 */
	@ManyToOne(targetEntity = RotaEntregaProdutos.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_ENTEGRA_PRODUTO")
	@DinamycReportMethods(name = "Rota Entegra Produtos")
	@ForeignKey(name="FK_ROTA_ENTREGA_PROD_ITEM_RT")
	public RotaEntregaProdutos getRotaEntregaProdutos() {
		return rotaEntregaProdutos;
	}
	public void setRotaEntregaProdutos(RotaEntregaProdutos rotaEntregaProdutos) {
		this.rotaEntregaProdutos = rotaEntregaProdutos;
	}
	
	/**
	 * Walks from gradeCor through produtoGrade to the product name, so that whole chain must be
	 * set, and since gradeCor is lazy it must be loaded or in an open session.
	 */
	@Override
	public String toString() {
		return gradeCor.getProdutoGrade().getProduto().getNome();
	}
	
	/**
	 * With both ids set they are compared by value, so two copies of item 7 are equal; otherwise
	 * Object identity applies, so an unsaved item equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RotaEntregaProdutosItem))
			return false;
		RotaEntregaProdutosItem castOther = (RotaEntregaProdutosItem) other;

		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}
	
	/**
	 * Same identifier-only hash as the run: item 7 hashes to 17*37+7 = 636 and a null id to 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * The cascade covers persist, save-update and merge but not delete, so readings are not
	 * deleted with the line; the readings' rotaEntregaProdutosItem property owns the link and must
	 * be set on each one.
	 */
	@OneToMany(mappedBy = "rotaEntregaProdutosItem")
	@Cascade({CascadeType.PERSIST,CascadeType.SAVE_UPDATE,CascadeType.MERGE})
	@DinamycReportMethods(name = "Itens Leitura")
	public List<LeituraProdutosAtivosItemSaida> getItensLeitura() {
		return itensLeitura;
	}
	public void setItensLeitura(List<LeituraProdutosAtivosItemSaida> itensLeitura) {
		this.itensLeitura = itensLeitura;
	}	
}
