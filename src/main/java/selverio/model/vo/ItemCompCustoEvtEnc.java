/*
 * Maps one row of item_comp_custo_evt_enc, holding an initial and a real value, a reference
 * quantity and date, a manual flag and a description. It links to an EventoOsProdSobEnc and
 * optionally to a FaseProdutiva, a GradeCor and a Colaborador. Hibernate maps the state through
 * the getters and assigns the identifier from GEN_item_comp_custo_evt_enc on first save. Equality
 * compares identifiers when both are present and otherwise falls back to object identity, while
 * the hash uses the identifier alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "item_comp_custo_evt_enc")
@DinamycReportClass(name = "Item Comp. Custo. Evt. Enc.")
public class ItemCompCustoEvtEnc implements Serializable {

    private Long identificador;
    private FaseProdutiva faseProdutiva;
    private GradeCor gradeCor;
    private EventoOsProdSobEnc evtOsSobEncomenda;
    private Colaborador colaborador;
    /**
     * The numeric fields start at zero, so a fresh item carries no null amounts. quantidadeRef
     * depends on this because its column is non-null.
     */
    private Double valorInicial = 0.;
    private Double valorReal = 0.;
    private Date dataReferencia;
    private Double quantidadeRef = 0.;
    /**
     * Kept as a Short flag starting at 0. Nothing in this class restricts it to particular values.
     */
    private Short informadoManual = 0;
    private String descricao;

    public ItemCompCustoEvtEnc() {
        super();
    }

    @Id
    @Column(name = "ID_item_comp_custo_evt_enc")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_comp_custo_evt_enc")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Every many-to-one link in this class uses the default eager fetch, so loading an item also
     * loads its grade, phase, colaborador and event.
     */
    @ManyToOne()
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_item_comp_custo_gc")
    public GradeCor getGradeCor() {
        return this.gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Column(name = "valor_inicial", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Inicial")
    public Double getValorInicial() {
        return valorInicial;
    }

    public void setValorInicial(Double valorInicial) {
        this.valorInicial = valorInicial;
    }

    @Column(name = "valor_real", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Real")
    public Double getValorReal() {
        return valorReal;
    }

    public void setValorReal(Double valorReal) {
        this.valorReal = valorReal;
    }

    @ManyToOne()
    @JoinColumn(name = "id_fase_produtiva")
    @DinamycReportMethods(name = "Fase Produtiva")
    @ForeignKey(name = "FK_item_comp_custo_fase_p")
    public FaseProdutiva getFaseProdutiva() {
        return faseProdutiva;
    }

    public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
        this.faseProdutiva = faseProdutiva;
    }

    @ManyToOne()
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_item_comp_custo_cola")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    /**
     * Only the date part is stored, and the time of day in the Date is dropped on write. The
     * column is non-null and the field has no default, so a date must be set before the item is
     * saved.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_referencia", nullable = false)
    @DinamycReportMethods(name = "Data Referencia")
    public Date getDataReferencia() {
        return dataReferencia;
    }

    public void setDataReferencia(Date dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    @Column(name = "quantidade_ref", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Quantidade Ref.")
    public Double getQuantidadeRef() {
        return quantidadeRef;
    }

    public void setQuantidadeRef(Double quantidadeRef) {
        this.quantidadeRef = quantidadeRef;
    }

    @ManyToOne
    @JoinColumn(name = "id_evento_os_sob_enc")
    @DinamycReportMethods(name = "Evento OS Sob. Enc.")
    @ForeignKey(name = "FK_item_comp_custo_evento")
    public EventoOsProdSobEnc getEvtOsSobEncomenda() {
        return evtOsSobEncomenda;
    }

    public void setEvtOsSobEncomenda(EventoOsProdSobEnc evtOsSobEncomenda) {
        this.evtOsSobEncomenda = evtOsSobEncomenda;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemCompCustoEvtEnc)) {
            return false;
        }
        ItemCompCustoEvtEnc castOther = (ItemCompCustoEvtEnc) other;
        // Items are compared by identifier only when both are saved. Otherwise Object.equals
        // applies, so an unsaved item equals nothing but itself.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal identifiers give equal hashes, and identity-equal
        // objects share an identifier anyway. The hash changes when the identifier is first
        // assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "informado_manual")
    @DinamycReportMethods(name = "Informar manual")
    public Short getInformadoManual() {
        return informadoManual;
    }

    public void setInformadoManual(Short informadoManual) {
        this.informadoManual = informadoManual;
    }

    /**
     * The column holds at most 300 characters, and the setter does not check length.
     */
    @Column(name = "descricao", length = 300)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
