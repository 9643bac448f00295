/*
 * Persists one ContratoLocacaoBem line of an ApuracaoLocacaoContrato. Each line links a contract
 * asset and a PlanoContaGerencial account to its parent, keeps a total, and owns a list of
 * ApuracaoLocacaoContratoBemEvento entries. Hibernate reads the mapping from the annotations on
 * the getters, so each getter/setter pair is one persistent property. The entry list is the
 * inverse side, so each entry must point back here through its own setter for the link to be
 * stored. Saving or deleting this row cascades to its entries.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APUR_LOCAC_CONTR_BEM")
@QueryClassFinder(name = "Apuracao Locacao Contrato Bem")
@DinamycReportClass(name = "Apuracao Locacao Contrato Bem")
public class ApuracaoLocacaoContratoBem implements Serializable {

    private Long identificador;
    private ContratoLocacaoBem contratoLocacaoBem;
    private PlanoContaGerencial contaGerencial;
    private Double valorTotal;
    private List<ApuracaoLocacaoContratoBemEvento> apuracaoLocacaoContratoBemEvento;
    private ApuracaoLocacaoContrato apuracaoLocacaoContrato;

    /**
     * Starts valorTotal at 0.0 and the entry list empty, so the non-null VALOR_TOTAL column has a
     * value and callers can add entries before any setter runs.
     */
    public ApuracaoLocacaoContratoBem() {
        valorTotal = 0.0;
        apuracaoLocacaoContratoBemEvento = new ArrayList<ApuracaoLocacaoContratoBemEvento>();
    }

    /**
     * Null until Hibernate assigns a value from the GEN_APUR_LOCAC_CONTR_BEM sequence on persist;
     * equals switches its comparison on whether this is set.
     */
    @Id
    @Column(name = "ID_APUR_LOCAC_CONTR_BEM", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_LOCAC_CONTR_BEM")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy: Hibernate hands back a proxy that loads on first access, which needs an open session.
     * Both toString and the id-less branch of equals use this link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTRATO_LOCACAO_BEM")
    @DinamycReportMethods(name = "Evento Cobranca Locacao")
    @ForeignKey(name = "FK_APU_LOCACAO_CONTR_BEM_CONTR")
    public ContratoLocacaoBem getContratoLocacaoBem() {
        return contratoLocacaoBem;
    }

    public void setContratoLocacaoBem(ContratoLocacaoBem contratoLocacaoBem) {
        this.contratoLocacaoBem = contratoLocacaoBem;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
    @JoinColumn(name = "ID_CONTA_GERENCIAL")
    @DinamycReportMethods(name = "Conta Gerencial")
    @ForeignKey(name = "FK_APU_LOCACAO_CONTR_BEM_PC_GER")
    public PlanoContaGerencial getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(PlanoContaGerencial contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    @Column(name = "VALOR_TOTAL", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Totla")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Inverse side: rows are linked through each entry's apuracaoLocacaoContratoBem property, not
     * through this list. With ALL plus DELETE_ORPHAN, saving or deleting this row reaches its
     * entries, and an entry removed from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "apuracaoLocacaoContratoBem", fetch = FetchType.LAZY)
    @Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @DinamycReportMethods(name = "Apuracao Locacao Contrato Bem Evento")
    public List<ApuracaoLocacaoContratoBemEvento> getApuracaoLocacaoContratoBemEvento() {
        return apuracaoLocacaoContratoBemEvento;
    }

    public void setApuracaoLocacaoContratoBemEvento(List<ApuracaoLocacaoContratoBemEvento> apuracaoLocacaoContratoBemEvento) {
        this.apuracaoLocacaoContratoBemEvento = apuracaoLocacaoContratoBemEvento;
    }

    /**
     * Parent record. ApuracaoLocacaoContratoFuncao maps the same ID_APUR_LOCAC_CONTRATO column, so
     * both kinds of line can hang off one ApuracaoLocacaoContrato.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APUR_LOCAC_CONTRATO")
    @DinamycReportMethods(name = "Apuracao Locacao Contrato")
    @ForeignKey(name = "FK_APU_LOCACAO_CONTR_BEM_AP_LOC")
    public ApuracaoLocacaoContrato getApuracaoLocacaoContrato() {
        return apuracaoLocacaoContrato;
    }

    public void setApuracaoLocacaoContrato(ApuracaoLocacaoContrato apuracaoLocacaoContrato) {
        this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
    }

    /**
     * Delegates to the linked contract asset, so this row displays with that asset's text.
     */
    @Override
    public String toString() {
        return contratoLocacaoBem.toString();
    }

    /**
     * Two saved rows compare by identifier only. If either side has no identifier yet, they
     * compare by the linked ContratoLocacaoBem instead. Example: ids 5 and 5 are equal whatever
     * their contracts, while a new row and a row with id 5 are equal when both point at equal
     * contract assets.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoLocacaoContratoBem))
            return false;
        ApuracaoLocacaoContratoBem castOther = (ApuracaoLocacaoContratoBem) other;
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return this.contratoLocacaoBem.equals(castOther.getContratoLocacaoBem());
        }
    }

    /**
     * Built from the identifier alone, so every row without an identifier yields the same hash
     * until it is persisted.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
