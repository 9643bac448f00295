/*
 * Stores one priced line of an ApuracaoLeituraProdutosAtivos result: a GradeCor with quantity,
 * unit value and total, kept in APURACAO_LEIT_PRD_ATV_ITEM. The row owns the foreign key to its
 * parent, and the parent's item list cascades all operations down to it. It is also the inverse
 * side of a list of LeituraProdutosAtivosItemSaida readings, linked through their
 * apuracaoLeiturasItem property. Equality and hashing follow the same identifier rule as the
 * parent.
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
@Table(name = "APURACAO_LEIT_PRD_ATV_ITEM")
@QueryClassFinder(name = "Apuracao Leitura Produtos Ativos Item")
@DinamycReportClass(name = "Apuracao Leitura Produtos Ativos Item")
public class ApuracaoLeituraProdutosAtivosItem implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * The three numbers start at zero so a new line fills its not-null columns even if they are
	 * never set. valorTotal is stored as given; nothing in this class derives it from quantity
	 * times unit value.
	 */
	private Double quantidade = 0D;
	private Double valorUnitario = 0D;
	private Double valorTotal = 0D;
	private ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos;
	private List<LeituraProdutosAtivosItemSaida> itensLeitura = new  ArrayList<LeituraProdutosAtivosItemSaida>();

	public ApuracaoLeituraProdutosAtivosItem() {
	}

	@Id
	@Column(name="ID_APR_LEIT_PRD_ATV_ITEM", unique=false, nullable = false, insertable = true, updatable=true ) 
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APR_LEIT_PRD_ATV_ITEM")
	@QueryFieldsFinder (fields={ 
			@QueryFieldFinder(field="identificador", name="Identificador") } )	
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	@ManyToOne(fetch = javax.persistence.FetchType.LAZY,targetEntity=GradeCor.class)
	@JoinColumn(name="ID_GRADE_COR" )
	@DinamycReportMethods(name="Grade Cor") 
	@ForeignKey(name="FK_AP_LEI_PROD_AT_IT_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

 	@Column(name = "QUANTIDADE", unique = false, nullable = false, insertable = true, updatable = true, precision = 2, scale = 15)
	@DinamycReportMethods(name="Quantidade") 
	public Double getQuantidade() {
		return this.quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "VALOR_UNITARIO", unique = false, nullable = false, insertable = true, updatable = true, precision = 2, scale = 15)
	@DinamycReportMethods(name="Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@Column(name = "VALOR_TOTAL", unique = false, nullable = false, insertable = true, updatable = true, precision = 2, scale = 15)
	@DinamycReportMethods(name="Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Owning side of the parent link: this property fills ID_APURACAO_LEITURA_PROD_ATV, which the
	 * parent's mappedBy list reads, so it must be set for the item to appear there. No fetch type
	 * is given, so the JPA many-to-one default, eager, applies.
	 */
	@ManyToOne
	@JoinColumn(name="ID_APURACAO_LEITURA_PROD_ATV")
	@DinamycReportMethods(name="Apuracao Leitura Produtos Ativos")
	@ForeignKey(name = "FK_AP_LEI_PROD_AT_IT_AP")				
	public ApuracaoLeituraProdutosAtivos getApuracaoLeituraProdutosAtivos() {
		return apuracaoLeituraProdutosAtivos;
	}

	public void setApuracaoLeituraProdutosAtivos(ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos) {
		this.apuracaoLeituraProdutosAtivos = apuracaoLeituraProdutosAtivos;
	}

	public String toString() {
	    return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
	
	/**
	 * Compares identifiers when both are set and otherwise falls back to object identity, as in
	 * the parent.
	 */
	public boolean equals(Object other) {
	    if(!( other instanceof ApuracaoLeituraProdutosAtivosItem )) return false;
	    ApuracaoLeituraProdutosAtivosItem castOther = (ApuracaoLeituraProdutosAtivosItem)other;
	    if ((this.getIdentificador() == null) 
	    		|| (castOther.getIdentificador() == null))
	    	return super.equals(other);
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	  }
	  
	 /**
	  * The hash comes from the identifier alone and changes once it is assigned.
	  */
	 public int hashCode() {
	    return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	 }

	 /**
	  * Cascade covers persist, save-update and merge but not delete, so deleting an item is not
	  * propagated to its readings. The link column lives on the reading side and is set through
	  * its apuracaoLeiturasItem property.
	  */
	 @OneToMany( mappedBy="apuracaoLeiturasItem")
	 @Cascade({CascadeType.PERSIST, CascadeType.SAVE_UPDATE, CascadeType.MERGE})
	@DinamycReportMethods(name = "Itens Leitura")
	public List<LeituraProdutosAtivosItemSaida> getItensLeitura() {
		return itensLeitura;
	}

	public void setItensLeitura(List<LeituraProdutosAtivosItemSaida> itensLeitura) {
		this.itensLeitura = itensLeitura;
	}
	 
}
