/*
 * Maps one line of a sales return to DEVOL_VENDAS_ITENS: a quantity to give back plus lazy
 * references to an ItemNotaFiscalPropria and its grade and to an ItemNotaTerceiros and its grade.
 * None of these references is required by the mapping, and nothing here checks which of them are
 * set. The row owns the foreign key to its DevolucaoVendas, whose devolucaoItens list is the
 * inverse side. Equality and hashing follow the same identifier rule as the parent.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

@Table (name = "DEVOL_VENDAS_ITENS")

@QueryClassFinder (name = "Devolucao Vendas Itens")
@DinamycReportClass (name = "Devolucao Vendas Itens")

public class DevolucaoVendasItens implements Serializable {

	// Null until persisted, then filled from sequence GEN_DEVOL_VENDAS_ITENS.
	private Long identificador;
	private ItemNotaFiscalPropria itemNotaPropria;
	// Starts at 0.0 because the column is declared not null; setting null makes the insert fail.
	private Double qtdeDevolver = 0.0;
	private DevolucaoVendas devolucaoVendas;	
	private GradeItemNotaFiscalPropria gradeItemNotaPropria;
	private ItemNotaTerceiros itemNotaTerceiros;
	private GradeItemNotaTerceiros gradeItemNotaTerceiros;

	@Id
	@Column  (name = "ID_DEVOL_VENDAS_ITENS", nullable = false)
	@GeneratedValue  (generator="sequence", strategy = GenerationType.AUTO) 
	@SequenceGenerator  (name = "sequence", sequenceName = "GEN_DEVOL_VENDAS_ITENS")

	@QueryFieldsFinder  (fields = {@QueryFieldFinder  (field="identificador", name = "Identificador")})

	@DinamycReportMethods (name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Owning side of DevolucaoVendas.devolucaoItens: this reference, not the parent's list, writes
	// id_devolucao_vendas, so set it whenever the item is added to that list. There is no cascade,
	// so the parent must be persisted on its own.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_devolucao_vendas")
	
	@DinamycReportMethods (name = "Devolucao Vendas")
	
	@ForeignKey  (name = "FK_dev_vendas_item_dev_vendas")
	public DevolucaoVendas getDevolucaoVendas() {
		return devolucaoVendas;
	}
	
	public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}
	
	// Prints the class name and the hex of the id-based hashCode, so an unsaved item shows @275.
	@Override
	public String toString() {
		return super.toString();
	}
	
    // Equal only by matching non-null identifiers; with a null on either side, only the same
    // instance is equal.
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof DevolucaoVendasItens) ) return false;
        if ((this.getIdentificador() == null) || (((DevolucaoVendasItens) other).getIdentificador() == null)){
        	return super.equals(other);
        }
        DevolucaoVendasItens castOther = (DevolucaoVendasItens) other;        
        return new EqualsBuilder()
            .append(this.getIdentificador(), castOther.getIdentificador())
            .isEquals();
    }

    // 629 for every unsaved item; the value changes when the identifier is assigned, so add items
    // to hash-based collections after saving.
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.getIdentificador())
            .toHashCode();
    }


	// No cascade on any of the four invoice references, so each referenced item or grade must
	// already exist when this row is flushed.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_item_nota_propria")

	@DinamycReportMethods (name = "Item Nota Propria")
	
	@ForeignKey  (name = "FK_dev_vendas_item_it_nf_pr")
	public ItemNotaFiscalPropria getItemNotaPropria() {
		return itemNotaPropria;
	}	
	
	public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaPropria) {
		this.itemNotaPropria = itemNotaPropria;
	}


	@Column  (name = "qtde_devolver", scale = 15, precision = 6, nullable = false)

	@DinamycReportMethods (name = "Qtde Devolver")
	public Double getQtdeDevolver() {
		return qtdeDevolver;
	}
	
	public void setQtdeDevolver(Double qtdeDevolver) {
		this.qtdeDevolver = qtdeDevolver;
	}

	// Grade for the own-invoice item, held separately from itemNotaPropria; the mapping does not
	// require the two to match.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_grade_item_nota_propria")

	@DinamycReportMethods (name = "Grade Item Nota Propria")
	
	@ForeignKey  (name = "FK_DEVOL_VENDAS_ITENS_GRADE")
	public GradeItemNotaFiscalPropria getGradeItemNotaPropria() {
		return gradeItemNotaPropria;
	}	
	
	public void setGradeItemNotaPropria(GradeItemNotaFiscalPropria gradeItemNotaPropria) {
		this.gradeItemNotaPropria = gradeItemNotaPropria;
	}

	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_item_nota_terceiros")

	@DinamycReportMethods (name = "Item Nota Terceiros")
	
	@ForeignKey  (name = "FK_DEVOL_VENDAS_ITENS_ITEM_TERC")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}
	
	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}


	// Third-party counterpart of gradeItemNotaPropria, also optional.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_grade_item_nota_terc")

	@DinamycReportMethods (name = "Grade Item Nota Terceiros")
	
	@ForeignKey  (name = "FK_DEVOL_VENDAS_ITENS_GR_TERC")
	public GradeItemNotaTerceiros getGradeItemNotaTerceiros() {
		return gradeItemNotaTerceiros;
	}
	
	public void setGradeItemNotaTerceiros(GradeItemNotaTerceiros gradeItemNotaTerceiros) {
		this.gradeItemNotaTerceiros = gradeItemNotaTerceiros;
	}


}
