/*
 * Maps a row of grade_item_ticket_fiscal: the quantity and unit cost of one GradeCor within a
 * TicketFiscal. Each row is tied to a LoteFabricacao and carries two Short markers,
 * movimentacaoFisica and provisao. As in the sibling entities, the mapping sits on the getters for
 * property access, and the identifier comes from the gen_grade_item_ticket_fiscal sequence. A
 * SaldoEstoqueGeral can be attached through its setter but is never persisted. Equality and
 * hashing follow the identifier, and toString walks the lazy gradeCor association.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.model.impl.SaldoEstoqueGeral;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grade_item_ticket_fiscal")
@DinamycReportClass(name = "Grade Item Ticket Fiscal")
public class GradeItemTicketFiscal implements Serializable {

    private Long Identificador;
    private GradeCor gradeCor;
    private Double quantidade;
    private Double valorCusto;
    private LoteFabricacao loteFabricacao;
    private Short movimentacaoFisica;
    private TicketFiscal ticketFiscal;
    private Short provisao;

    /**
     * Set only through its setter and excluded from mapping, so its value is gone whenever the
     * entity is reloaded from the database.
     */
    private SaldoEstoqueGeral saldoEstoqueGradeTransient;

    /**
     * Zeroes quantity, cost and both Short markers so a plain insert fills valor_custo, which is
     * non-null, and the other numeric columns.
     */
    public GradeItemTicketFiscal() {
        this.setQuantidade(0.0);
        this.quantidade = 0.0;
        this.valorCusto = 0.0;
        this.movimentacaoFisica = 0;
        this.provisao = 0;
    }

    public GradeItemTicketFiscal(GradeCor grade) {
        // Runs the no-argument constructor first so the cost and marker defaults also apply here,
        // then binds the grade.
        this();
        this.gradeCor = grade;
        this.setQuantidade(0.0);
    }

    @Id
    @Column(name = "id_grade_item_ticket_fiscal")
    @DinamycReportMethods(name = "Identificador")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "gen_grade_item_ticket_fiscal")
    public Long getIdentificador() {
        return Identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_GRADE_ITEM_TICKET_FISCAL_0")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    @Column(name = "quantidade", precision = 6, scale = 15)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    @Column(name = "valor_custo", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "valor_custo")
    public Double getValorCusto() {
        return valorCusto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteFabricacao.class)
    @JoinColumn(name = "id_lote_fabricacao")
    @Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE })
    @DinamycReportMethods(name = "Lote de Fabricacao")
    @ForeignKey(name = "FK_1496068047746")
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    @Column(name = "movimentacao_fisica")
    @DinamycReportMethods(name = "Movimentacao Fisica")
    public Short getMovimentacaoFisica() {
        return movimentacaoFisica;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TicketFiscal.class)
    @JoinColumn(name = "id_ticket_fiscal")
    @DinamycReportMethods(name = "Ticket Fiscal")
    @ForeignKey(name = "FK_GRADE_ITEM_TICKET_FISCAL_2")
    public TicketFiscal getTicketFiscal() {
        return ticketFiscal;
    }

    @Column(name = "provisao")
    @DinamycReportMethods(name = "Provisao")
    public Short getProvisao() {
        return provisao;
    }

    @Transient
    public SaldoEstoqueGeral getSaldoEstoqueGradeTransient() {
        return saldoEstoqueGradeTransient;
    }

    public void setIdentificador(Long Identificador) {
        this.Identificador = Identificador;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    public void setMovimentacaoFisica(Short movimentacaoFisica) {
        this.movimentacaoFisica = movimentacaoFisica;
    }

    public void setTicketFiscal(TicketFiscal ticketFiscal) {
        this.ticketFiscal = ticketFiscal;
    }

    public void setProvisao(Short provisao) {
        this.provisao = provisao;
    }

    public void setSaldoEstoqueGradeTransient(SaldoEstoqueGeral saldoEstoqueGradeTransient) {
        this.saldoEstoqueGradeTransient = saldoEstoqueGradeTransient;
    }

    @Override
    public String toString() {
        // Requires gradeCor and its cor to be non-null. Because gradeCor is lazy, the proxy must
        // be initialized, or a session open, when this is called.
        return this.getGradeCor().getCor().toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GradeItemTicketFiscal))
            return false;
        GradeItemTicketFiscal castOther = (GradeItemTicketFiscal) other;
        // Compares identifiers only when both are set. Otherwise Object identity decides, so
        // distinct unsaved instances never compare equal.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(castOther);
        }
    }

    @Override
    public int hashCode() {
        // Keyed on the identifier only, so the hash of a new instance changes when the sequence
        // assigns its id on save.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
