/*
 * Maps one row of ITEM_INTEGRACAO_BD_HORAS, which links ItemMovimentoFolha and
 * ItemMovimentoRescisao rows to an ApuracaoQuantidadeBancoHoras. Each constructor fills a
 * different subset of these lazy many-to-one links, and none declares a cascade, so linked rows
 * are not saved through this entity. The class overrides neither equals nor hashCode, so two
 * instances are equal only when they are the same object.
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

import org.hibernate.annotations.ForeignKey;

/**
 * Tabela de integração Mov Folha X Integração e Banco Horas
 */
@Entity
@Table(name = "ITEM_INTEGRACAO_BD_HORAS ")
@DinamycReportClass(name = "Item Integracao Bd Horas")
public class ItemIntegracaoBdHoras implements Serializable {

    private Long identificador;
    private ItemMovimentoFolha itemFolha;
    private ItemMovimentoRescisao itemRecisao;
    private ApuracaoQuantidadeBancoHoras apuracaoHoras;

    /**
     * Leaves every link null; JPA needs a no-argument constructor to build instances from rows.
     */
    public ItemIntegracaoBdHoras() {
    }

    /**
     * Sets only itemFolha; itemRecisao and apuracaoHoras stay null.
     */
    public ItemIntegracaoBdHoras(ItemMovimentoFolha itemFolha) {
        super();
        this.itemFolha = itemFolha;
    }

    /**
     * Sets only itemRecisao, leaving itemFolha and apuracaoHoras null.
     */
    public ItemIntegracaoBdHoras(ItemMovimentoRescisao itemRecisao) {
        super();
        this.itemRecisao = itemRecisao;
    }

    /**
     * Sets itemFolha and apuracaoHoras; no constructor pairs an ItemMovimentoRescisao with
     * apuracaoHoras, so that combination is built through the setters.
     */
    public ItemIntegracaoBdHoras(ItemMovimentoFolha itemFolha, ApuracaoQuantidadeBancoHoras apuracaoHoras) {
        super();
        this.itemFolha = itemFolha;
        this.apuracaoHoras = apuracaoHoras;
    }

    /**
     * Null until persisted; then the provider fills it from sequence GEN_INTEGRACAO_BD_HORAS.
     */
    @Id
    @Column(name = "ID_INTEGRACAO_BD_HORAS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_BD_HORAS")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoFolha.class)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    @DinamycReportMethods(name = "Item Movimento Folha")
    @ForeignKey(name = "FK_BD_HORAS_MOV_FOLHA")
    public ItemMovimentoFolha getItemFolha() {
        return itemFolha;
    }

    public void setItemFolha(ItemMovimentoFolha itemFolha) {
        this.itemFolha = itemFolha;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoRescisao.class)
    @JoinColumn(name = "ITEM_MOVIMENTO_RESCISAO")
    @DinamycReportMethods(name = "Item Movimento Rescisão")
    @ForeignKey(name = "FK_BD_HORAS_MOV_RESCISAO")
    public ItemMovimentoRescisao getItemRecisao() {
        return itemRecisao;
    }

    public void setItemRecisao(ItemMovimentoRescisao itemRecisao) {
        this.itemRecisao = itemRecisao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoQuantidadeBancoHoras.class)
    @JoinColumn(name = "ID_APURACAO_QUANTIDADE_HORAS")
    @DinamycReportMethods(name = "Apuração Quantidades Horas")
    @ForeignKey(name = "FK_BD_HORAS_AP_QTD_BANCO_HORAS")
    public ApuracaoQuantidadeBancoHoras getApuracaoHoras() {
        return apuracaoHoras;
    }

    public void setApuracaoHoras(ApuracaoQuantidadeBancoHoras apuracaoHoras) {
        this.apuracaoHoras = apuracaoHoras;
    }

}
