/*
 * Maps one stay of a collaborator in a cost centre, stored in movimento_colaborador_cc. Each row
 * holds the collaborator, the cost centre, the company, a start date and an end date, plus a link
 * to the previous movement, so a history forms a chain that can be walked backwards through
 * movimentoAnterior. Every association is a lazy many-to-one reference, and a registration date
 * and a timestamp version column complete the row. equals and hashCode rest only on the sequence
 * id, and toString joins the cost-centre code with the collaborator's text.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "movimento_colaborador_cc")
@QueryClassFinder(name = "Movimento Centro de Custo Colaborador")
@DinamycReportClass(name = "Movimento Centro de Custo Colaborador")
public class MovimentoColaboradorCentroCusto implements Serializable {

    private Long identificador;
    private Date dataInicio;
    private Date dataFinal;
    private Colaborador colaborador;
    private CentroCusto centroCusto;
    /**
     * A self-reference through id_mov_anterior, null when there is no earlier movement. Walking
     * the chain loads one earlier row per step.
     */
    private MovimentoColaboradorCentroCusto movimentoAnterior;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    /**
     * Ids come from the GEN_MOV_COLABORADOR_CC sequence and stay null until the row is persisted.
     */
    @Id
    @Column(name = "ID_MOV_COLABORADOR_CC", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOV_COLABORADOR_CC")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Stored as a date only. The class itself sets no order between dataInicio and dataFinal, and
     * either one may be null.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicio")
    @DinamycReportMethods(name = "Data de Inicio")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicio", name = "Data de Inicio")})
    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    /**
     * Lazy, so the Colaborador is fetched on first access inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador")
            , @QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Matricula")
            , @QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo")})
    @ForeignKey(name = "FK_MOV_COLABORADOR_CC_COLABORAD")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_MOV_COLABORADOR_CC_CEN_C")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Targets this same class, so the previous movement is itself lazy and loads only when read.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoColaboradorCentroCusto.class)
    @JoinColumn(name = "id_mov_anterior")
    @DinamycReportMethods(name = "Movimento Anterior")
    @ForeignKey(name = "FK_MOV_COLABORADOR_CC_MOV_ANTER")
    public MovimentoColaboradorCentroCusto getMovimentoAnterior() {
        return movimentoAnterior;
    }

    public void setMovimentoAnterior(MovimentoColaboradorCentroCusto movimentoAnterior) {
        this.movimentoAnterior = movimentoAnterior;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOV_COLABORADOR_CC_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The provider sets and advances this timestamp on each update. A write carrying an older
     * value fails with an optimistic-lock exception.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "data de atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public boolean equals(Object other) {

        // instanceof also returns false for null, so the cast below never sees null.
        if (!(other instanceof MovimentoColaboradorCentroCusto)) {
            return false;
        }

        MovimentoColaboradorCentroCusto castOther = (MovimentoColaboradorCentroCusto) other;

        // Compares ids only. Two unsaved instances, both with null ids, compare equal, because
        // EqualsBuilder treats a pair of nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, in step with equals. A null id gives 17 * 37 = 629, and an id of 12
        // gives 629 + 12 = 641.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Both centroCusto and colaborador must be set, and because they are lazy, this call can
        // trigger loading. For example, a code of 10 and a collaborator whose text is X produce
        // "10 - X".
        return this.centroCusto.getCodigo() + " - " + this.colaborador.toString();
    }
}
