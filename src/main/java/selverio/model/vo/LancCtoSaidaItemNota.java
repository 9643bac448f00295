/*
 * JPA entity for the LANC_CTO_SAIDA_ITEM_NOTA table that links an ItemNotaTerceiros to both a
 * LancamentoCentroCusto and a LancamentoCtbGerencial. As in LancCtoItemNota, the mappings sit on
 * the getters, so persistence goes through the accessors. Unlike LancCtoItemNota, it has no
 * requisition flag and no NaturezaRequisicao.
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

@DinamycReportClass(name = "Lancamento CTO Item Nota de Saida")
@Entity
@Table(name = "LANC_CTO_SAIDA_ITEM_NOTA")
public class LancCtoSaidaItemNota implements Serializable {

    private Long identificador;
    private LancamentoCentroCusto lancCtoCusto;
    private LancamentoCtbGerencial lancCtbGerencial;

    private ItemNotaTerceiros itemNotaTerceiros;

    /**
     * The identifier comes from the GEN_lanc_cto_saida_item_nota sequence on persist and is null
     * before that.
     */
    @Id
    @Column(name = "id_lanc_cto_saida_item_nota")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lanc_cto_saida_item_nota")
    @DinamycReportMethods(name = "Id. Lancamento CTO Item Nota de Saida")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * With this cascade, persisting, merging or deleting this row also acts on the linked
     * LancamentoCentroCusto.
     */
    @ManyToOne
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinColumn(name = "id_lanc_cto_custo")
    @DinamycReportMethods(name = "Custo")
    @ForeignKey(name = "FK_LANC_CTO_SAIDA_ITEM_NOTA_1")
    public LancamentoCentroCusto getLancCtoCusto() {
	return lancCtoCusto;
    }

    public void setLancCtoCusto(LancamentoCentroCusto lancCtoCusto) {
	this.lancCtoCusto = lancCtoCusto;
    }

    /**
     * The managerial entry has the same cascade. Setting a new LancamentoCtbGerencial here is
     * enough for it to be saved with this row, and deleting this row also deletes the entry it
     * points to.
     */
    @ManyToOne
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinColumn(name = "id_lanc_ctb_gerencial")
    @DinamycReportMethods(name = "Lancamento Gerencial")
    @ForeignKey(name = "FK_LANC_CTO_SAIDA_ITEM_NOTA_3")
    public LancamentoCtbGerencial getLancCtbGerencial() {
	return lancCtbGerencial;
    }

    public void setLancCtbGerencial(LancamentoCtbGerencial lancCtbGerencial) {
	this.lancCtbGerencial = lancCtbGerencial;
    }

    /**
     * Loaded lazily, so touching the item's properties requires an open session.
     */
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    @ManyToOne(targetEntity = ItemNotaTerceiros.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Item Nota Terceiros")
    @ForeignKey(name = "FK_LANC_CTO_SAIDA_ITEM_NOTA_NT")
    public ItemNotaTerceiros getItemNotaTerceiros() {
	return itemNotaTerceiros;
    }

    public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
	this.itemNotaTerceiros = itemNotaTerceiros;
    }

}
