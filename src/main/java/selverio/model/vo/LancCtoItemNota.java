/*
 * JPA entity for the LANC_CTO_ITEM_NOTA table that links an ItemNotaTerceiros to a
 * LancamentoCentroCusto and a NaturezaRequisicao, and holds a gerarRequisicao flag. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors, not the fields. Each getter also carries a DinamycReportMethods label.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@DinamycReportClass(name = "Lancamento CTO Item Nota")
@Entity
@Table(name = "LANC_CTO_ITEM_NOTA")
public class LancCtoItemNota implements Serializable {

    private Long identificador;
    /**
     * New instances start at 0. A row loaded from the table gets the column value through the
     * setter, which is null if the column is null.
     */
    private Short gerarRequisicao = 0;

    private LancamentoCentroCusto lancCtoCusto;
    private ItemNotaTerceiros itemNotaTerceiros;

    private NaturezaRequisicao naturezaRequisicao;

    /**
     * The id is drawn from the GEN_lanc_cto_item_nota sequence on persist, so identificador stays
     * null until then.
     */
    @Id
    @Column(name = "id_lanc_cto_item_nota")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lanc_cto_item_nota")
    @DinamycReportMethods(name = "Id. Lancamento CTO Item Nota")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "gerar_requisicao")
    @DinamycReportMethods(name = "Gerar Requisicao")
    public Short getGerarRequisicao() {
        return gerarRequisicao;
    }

    public void setGerarRequisicao(Short gerarRequisicao) {
        this.gerarRequisicao = gerarRequisicao;
    }

    /**
     * Cascade ALL applies saving, merging and deleting of this row to the linked
     * LancamentoCentroCusto as well.
     */
    @ManyToOne
    @Cascade(CascadeType.ALL)
    @JoinColumn(name = "id_lanc_cto_custo")
    @DinamycReportMethods(name = "Custo")
    @ForeignKey(name = "FK_LANC_CTO_ITEM_NOTA_LANC_CTO")
    public LancamentoCentroCusto getLancCtoCusto() {
        return lancCtoCusto;
    }

    public void setLancCtoCusto(LancamentoCentroCusto lancCtoCusto) {
        this.lancCtoCusto = lancCtoCusto;
    }

    /**
     * Lazy: the getter may return an uninitialized proxy, so reading its properties needs an open
     * session.
     */
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    @ManyToOne(targetEntity = ItemNotaTerceiros.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Item Nota Terceiros")
    @ForeignKey(name = "FK_LANC_CTO_ITEM_NOTA_NT")
    public ItemNotaTerceiros getItemNotaTerceiros() {
	return itemNotaTerceiros;
    }

    public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
	this.itemNotaTerceiros = itemNotaTerceiros;
    }

    /**
     * The default eager fetch loads the NaturezaRequisicao along with this row. There is no
     * cascade, so the referenced row must already be persisted when this one is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    @DinamycReportMethods(name = "Natureza Requisicao")
    @ForeignKey(name = "FK_LANC_CTO_ITEM_NOTA_NAT_REQ")
    public NaturezaRequisicao getNaturezaRequisicao() {
	return naturezaRequisicao;
    }

    public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
	this.naturezaRequisicao = naturezaRequisicao;
    }

}
