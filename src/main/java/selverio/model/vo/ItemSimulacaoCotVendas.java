/*
 * Maps a row of item_sim_cot_vendas, which links a GradeItemCotVendas, a RoteiroProducao and a
 * FormulacaoFases and owns a list of ItemCelulaCotVendas. The child list is the inverse side of a
 * relation whose foreign key lives with each ItemCelulaCotVendas. Save, update and delete cascade
 * to the children, and children dropped from the list are deleted. Equality and hashing use only
 * the sequence key.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "item_sim_cot_vendas")
@DinamycReportClass(name = "Item Simulacao Cotacao Vendas")
public class ItemSimulacaoCotVendas implements Serializable {

    private Long identificador;
    private GradeItemCotVendas gradeItemCotVendas;
    private RoteiroProducao roteiroProducao;
    private FormulacaoFases formulacaoFases;
    /**
     * Starting with an empty list lets a new item take children at once without a null check; a
     * setter call can still replace it with null.
     */
    private List<ItemCelulaCotVendas> itemCelulaCotVendas = new ArrayList<ItemCelulaCotVendas>();

    @Id
    @Column(name = "ID_item_sim_cot_vendas")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_sim_cot_vendas")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_grade_item_cot_vendas")
    @DinamycReportMethods(name = "Grade item cotacao vendas")
    @ForeignKey(name = "FK_ITEM_SIM_COT_VENDAS_GR_IT")
    public GradeItemCotVendas getGradeItemCotVendas() {
        return gradeItemCotVendas;
    }

    public void setGradeItemCotVendas(GradeItemCotVendas gradeItemCotVendas) {
        this.gradeItemCotVendas = gradeItemCotVendas;
    }

    @ManyToOne
    @JoinColumn(name = "id_roteiro_producao")
    @DinamycReportMethods(name = "Roteiro Producao")
    @ForeignKey(name = "FK_ITEM_SIM_COT_VENDAS_ROT_PROD")
    public RoteiroProducao getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }

    @ManyToOne
    @JoinColumn(name = "id_formulacao_fases")
    @DinamycReportMethods(name = "Formulacao Fases")
    @ForeignKey(name = "FK_ITEM_SIM_COT_VENDAS_FORM_FAS")
    public FormulacaoFases getFormulacaoFases() {
        return formulacaoFases;
    }

    public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
        this.formulacaoFases = formulacaoFases;
    }

    /**
     * Because of mappedBy, the link is written from each child's itemSimulacaoCotVendas property:
     * adding a child to this list without setting that property back to this item leaves its
     * foreign key unset. With DELETE_ORPHAN, a child removed from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "itemSimulacaoCotVendas")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Celulas Cotacao de Vendas")
    public List<ItemCelulaCotVendas> getItemCelulaCotVendas() {
        return itemCelulaCotVendas;
    }

    /**
     * On a loaded item, change the list returned by the getter rather than passing in a new one:
     * Hibernate tracks orphans through the collection it loaded and rejects a delete-orphan
     * collection that is no longer referenced.
     */
    public void setItemCelulaCotVendas(List<ItemCelulaCotVendas> itemCelulaCotVendas) {
        this.itemCelulaCotVendas = itemCelulaCotVendas;
    }

    /**
     * Compares keys only, so two unsaved items, both with null keys, are equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemSimulacaoCotVendas)) {
            return false;
        }
        ItemSimulacaoCotVendas castOther = (ItemSimulacaoCotVendas) obj;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
