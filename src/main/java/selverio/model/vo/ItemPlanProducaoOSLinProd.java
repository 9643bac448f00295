/*
 * JPA entity for one production planning line of an ItemPlanejamentoProdLinProd. It ties a
 * production route, a formula grade, a quantity, a start date and a note to the service order
 * (OrdemServicoProdLinhaProd) created for that line. The service order is held through a cascading
 * one-to-one, so saving or deleting this row carries the order along with it. Equality and hashing
 * rest on the database identifier, which exists only after persisting, so an instance behaves
 * differently in sets and maps once it is saved.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_plan_prod_os_lin_p")
@DinamycReportClass(name = "Item Plan Prod. OS Linha Prod.")
public class ItemPlanProducaoOSLinProd implements Serializable {

    private Long identificador;
    private RoteiroProducao roteiroProducao;
    private GradeFormulaProduto gradeFormulaProduto;
    /**
     * Defaults to 0.0, so the not-null quantidade column is filled even when no amount was set.
     */
    private Double quantidade = 0.0;
    private ItemPlanejamentoProdLinProd itemPlanejamentoProducao;
    private OrdemServicoProdLinhaProd ordemServicoProdLinProd;
    private Date dataInicioProd;
    /**
     * Defaults to an empty string rather than null. The Observacao column holds up to 5000
     * characters.
     */
    private String observacao = "";
	

    @Id
    @Column(name = "ID_item_plan_prod_os_lin_p", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_plan_prod_os_lin_p")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }
    
    /**
     * None of the three many-to-one links declares a fetch type, so each uses the JPA default of
     * eager loading and is read together with this row. Their join columns accept null.
     */
    @ManyToOne
    @JoinColumn (name = "id_roteiro_producao")
    @DinamycReportMethods(name = "Roteiro Producao")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_LIN_P_RP")
    public RoteiroProducao getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }    
    
    
    @ManyToOne
    @JoinColumn (name = "id_grade_formula_produto")
    @DinamycReportMethods(name = "Grade Formula Produto")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_LIN_P_GF")
    public GradeFormulaProduto getGradeFormulaProduto() {
	return gradeFormulaProduto;
    }

    public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
	this.gradeFormulaProduto = gradeFormulaProduto;
    }

    @Column(name = "quantidade", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
	return quantidade;
    }

    public void setQuantidade(Double quantidade) {
	this.quantidade = quantidade;
    }

    @ManyToOne
    @JoinColumn (name = "id_item_planejamento_prod")
    @DinamycReportMethods(name = "Item Planej. Prod.")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_LIN_P_ITEM")
    public ItemPlanejamentoProdLinProd getItemPlanejamentoProducao() {
	return itemPlanejamentoProducao;
    }

    public void setItemPlanejamentoProducao(ItemPlanejamentoProdLinProd itemPlanejamentoProducao) {
	this.itemPlanejamentoProducao = itemPlanejamentoProducao;
    }

    /**
     * The JPA CascadeType.ALL makes persist, merge, refresh and remove on this item apply to its
     * service order as well. The Hibernate cascade list repeats ALL and adds DELETE_ORPHAN for the
     * same link.
     */
    @OneToOne(cascade = { CascadeType.ALL })
    @JoinColumn (name = "id_os_prod_lin_prod")
    @Cascade({
	org.hibernate.annotations.CascadeType.ALL,
	org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Ordem Servico Prod. Linha Prod.")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_LIN_P_OS")
    public OrdemServicoProdLinhaProd getOrdemServicoProdLinProd() {
	return ordemServicoProdLinProd;
    }

    public void setOrdemServicoProdLinProd(OrdemServicoProdLinhaProd ordemServicoProducao) {
	this.ordemServicoProdLinProd = ordemServicoProducao;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost after a
     * save and reload.
     */
    @Column(name = "data_inicio_prod")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicio Prod.")
    public Date getDataInicioProd() {
	return dataInicioProd;
    }

    public void setDataInicioProd(Date dataInicioProd) {
	this.dataInicioProd = dataInicioProd;
    }

    @Override
    public boolean equals(Object other) {
	// The instanceof test also rejects null and objects of any other class by returning false.
	if (!(other instanceof ItemPlanProducaoOSLinProd))
	    return false;
	ItemPlanProducaoOSLinProd castOther = (ItemPlanProducaoOSLinProd) other;
	// Until both sides have an identifier, this falls back to Object identity. Two unsaved
	// instances are equal only if they are the same object.
	if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
	    return super.equals(other);
	} else {
	    // Once both are persisted, rows with the same identifier are equal even as distinct Java
	    // objects, for example two copies loaded in separate sessions.
	    return new EqualsBuilder()
		    .append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
    }

    @Override
    public int hashCode() {
	// Hashes the identifier alone. With a null id, HashCodeBuilder's defaults give 17 * 37 = 629
	// for every unsaved instance. The value changes when the id is assigned, so an instance added
	// to a HashSet before saving may not be found there afterwards.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    @Column(name="Observacao",length=5000)
    @DinamycReportMethods(name = "Observação")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
    
}
