/*
 * Persists one EventoCobrancaLocacao entry under an ApuracaoLocacaoContratoBem row. It stores the
 * event applied, a reference figure, a value, a discount, a total and a net total, plus a short
 * note. No arithmetic happens here: whatever fills the amounts sets each one through its setter,
 * and the entity only stores them. This side holds the ID_APUR_LOCAC_CONTR_BEM foreign key. So
 * setApuracaoLocacaoContratoBem is what ties an entry to its parent when saved; adding it to the
 * parent's list alone does not.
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
@Table(name = "APUR_LOCAC_CONTR_BEM_EVENTO")
@QueryClassFinder(name = "Apuracao Locacao Contrato Bem Evento")
@DinamycReportClass(name = "Apuracao Locacao Contrato Bem Evento")
public class ApuracaoLocacaoContratoBemEvento implements Serializable {

    private Long identificador;
    private EventoCobrancaLocacao eventoCobrancaLocacao;
    private Double referencia;
    private Double valor;
    private Double valorDesconto;
    private Double valorTotal;
    private Double valorTotalLiquido;
    private ApuracaoLocacaoContratoBem apuracaoLocacaoContratoBem;
    private String observacao;

    /**
     * Every amount starts at 0.0, so all five nullable=false numeric columns can be written for a
     * freshly built entry. observacao starts as an empty string rather than null.
     */
    public ApuracaoLocacaoContratoBemEvento() {
        referencia = 0.0;
        valor = 0.0;
        valorDesconto = 0.0;
        valorTotal = 0.0;
        valorTotalLiquido = 0.0;
        observacao = "";
    }

    /**
     * Assigned from sequence GEN_APUR_LOCAC_CONTR_BEM when Hibernate persists the entry. It is
     * null before that, which sends equals to its fallback branch.
     */
    @Id
    @Column(name = "ID_APUR_LOCAC_CONTR_BEM_EVENTO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_LOCAC_CONTR_BEM_EVENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazily loaded event. toString and the id-less branch of equals read this field directly
     * rather than through the getter.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_COBRANCA_LOCACAO")
    @DinamycReportMethods(name = "Evento Cobranca Locacao")
    @ForeignKey(name = "FK_APU_LOC_CONTR_BEM_EV_EV_LOC")
    public EventoCobrancaLocacao getEventoCobrancaLocacao() {
        return eventoCobrancaLocacao;
    }

    public void setEventoCobrancaLocacao(EventoCobrancaLocacao eventoCobrancaLocacao) {
        this.eventoCobrancaLocacao = eventoCobrancaLocacao;
    }

    @Column(name = "REFERENCIA", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Referencia")
    public Double getReferencia() {
        return referencia;
    }

    public void setReferencia(Double referencia) {
        this.referencia = referencia;
    }

    @Column(name = "VALOR", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    @Column(name = "VALOR_TOTAL", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Owning side of the parent link: this property, not the parent's entry list, decides the
     * stored ID_APUR_LOCAC_CONTR_BEM value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APUR_LOCAC_CONTR_BEM")
    @DinamycReportMethods(name = "Apuracao Locacao Contrato Bem")
    @ForeignKey(name = "FK_APU_LOC_CONTR_BEM_EV_AP_LOC")
    public ApuracaoLocacaoContratoBem getApuracaoLocacaoContratoBem() {
        return apuracaoLocacaoContratoBem;
    }

    public void setApuracaoLocacaoContratoBem(ApuracaoLocacaoContratoBem apuracaoLocacaoContratoBem) {
        this.apuracaoLocacaoContratoBem = apuracaoLocacaoContratoBem;
    }

    @Column(name = "VALOR_DESCONTO", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor de desconto")
    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    /**
     * Kept as its own column. Nothing in this class derives valorTotalLiquido from valorTotal and
     * valorDesconto, so callers must set each amount themselves.
     */
    @Column(name = "VALOR_TOTAL_LIQUIDO", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Total Liquido")
    public Double getValorTotalLiquido() {
        return valorTotalLiquido;
    }

    public void setValorTotalLiquido(Double valorTotalLiquido) {
        this.valorTotalLiquido = valorTotalLiquido;
    }

    /**
     * Holds up to 100 characters in the OBSERVACAO column, which, unlike the amount columns, is
     * not declared non-null.
     */
    @Column(name = "OBSERVACAO", length = 100)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * With no event linked it returns Object's default class-and-hash text; otherwise it shows the
     * event's own text.
     */
    @Override
    public String toString() {
        if (eventoCobrancaLocacao == null)
            return super.toString();
        return eventoCobrancaLocacao.toString();
    }

    /**
     * Saved entries compare by identifier. When either lacks one, they compare by linked event,
     * reading this side's field and the other side's getter. Example: two new entries pointing at
     * equal events are equal even though neither has been stored.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoLocacaoContratoBemEvento))
            return false;
        ApuracaoLocacaoContratoBemEvento castOther = (ApuracaoLocacaoContratoBemEvento) other;
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return this.eventoCobrancaLocacao.equals(castOther.getEventoCobrancaLocacao());
        }
    }

    /**
     * Uses only the identifier, so all unsaved entries share one hash value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
