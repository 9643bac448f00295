/*
 * Maps a row of ITEM_CONTROLE_EQUIPAMENTO: one equipment item, with an optional colour grade, that
 * belongs to an equipment delivery control and carries a due date and a quantity. A row can point
 * to an earlier row of the same table through itemAnterior, so rows can form a chain back through
 * prior entries. All references are lazy many-to-one joins. The getters carry the mapping, the
 * query-finder fields and the report labels. equals and hashCode rest on the generated id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONTROLE_EQUIPAMENTO")
@QueryClassFinder(name = "Item Controle Equipamento")
@DinamycReportClass(name = "Item Controle Equipamento")
public class ItemControleEquipamento implements Serializable {

    private Long identificador;
    private ItemEquipamento itemEquipamento;
    private GradeCor gradeCor;
    private ControleEntregaEquipamento controleEntregaEquipamento;
    private Date dataVencimento;
    /**
     * Self-reference to another row of this same table, stored in id_item_anterior; it stays null
     * unless an earlier item is set.
     */
    private ItemControleEquipamento itemAnterior;
    /**
     * Defaults to zero so that a new item starts with no quantity instead of null.
     */
    private Double quantidade = 0.0;
    
    @Id
    @Column(name = "ID_ITEM_CONTROLE_EQUIPAMENTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_EQUIPAMENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(targetEntity = ItemEquipamento.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_EQUIPAMENTO")
    @DinamycReportMethods(name = "Item equipamento")
    @ForeignKey(name = "FK_ITEM_CONTR_EQUIP_ITEM")
    public ItemEquipamento getItemEquipamento() {
        return itemEquipamento;
    }

    public void setItemEquipamento(ItemEquipamento itemEquipamento) {
        this.itemEquipamento = itemEquipamento;
    }

    @ManyToOne(targetEntity = ControleEntregaEquipamento.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_ENTREGA_EQUIPAMENTO")
    @DinamycReportMethods(name = "Controle de entrega de equipamento")
    @ForeignKey(name = "FK_ITEM_CONTR_EQUIP_CRT_ENT")
    public ControleEntregaEquipamento getControleEntregaEquipamento() {
        return controleEntregaEquipamento;
    }

    public void setControleEntregaEquipamento(ControleEntregaEquipamento controleEntregaEquipamento) {
        this.controleEntregaEquipamento = controleEntregaEquipamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_VENCIMENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data de Vencimento") })
    @DinamycReportMethods(name = "Data de Vencimento")
    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemControleEquipamento)) {
            // Boolean.FALSE is auto-unboxed to the primitive false here.
            return Boolean.FALSE;
        }

        ItemControleEquipamento cast = (ItemControleEquipamento) other;
        // EqualsBuilder treats two null ids as equal. Any two unsaved items therefore compare
        // equal to each other, while a saved item and an unsaved item do not.
        return new EqualsBuilder().append(getIdentificador(), cast.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals, so every unsaved item gets the same hash.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Requires itemEquipamento to be set, because toString is called on it directly; a null
        // due date prints as the text null. Example: if the equipment prints as Helmet and no due
        // date is set, the result is "Helmet - null".
        return getItemEquipamento().toString() + " - " + getDataVencimento();
    }
    
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemControleEquipamento.class)
    @JoinColumn(name = "id_item_anterior")
    @DinamycReportMethods(name = "Item Anterior")
    @ForeignKey(name = "FK_ITEM_CONTR_EQUIP_I_ANT")
    public ItemControleEquipamento getItemAnterior() {
		return itemAnterior;
	}

	public void setItemAnterior(ItemControleEquipamento itemAnterior) {
		this.itemAnterior = itemAnterior;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade de Cor")
	@ForeignKey(name = "FK_ITEM_CONTR_EQUIP_GRADE_C")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * The column has no not-null constraint, so a quantity set to null through the setter is
	 * stored as null despite the zero default.
	 */
	@Column(name = "quantidade")
	@DinamycReportMethods(name = "quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
