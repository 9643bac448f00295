/*
 * Maps rows of the EXECUTANTE table through JPA. Each entry ties an Empresa and a Pessoa or
 * Colaborador to a FechamentoOrdemServico, with start and end timestamps, a tempo and hour, total
 * and additional values. All four associations are lazy many-to-one, so they stay proxies until
 * first touched inside an open session. Nothing here derives tempo or valorTotal from the other
 * fields; they hold whatever callers set. Equality uses identificador when both sides have one and
 * otherwise falls back to pessoa plus both timestamps, while hashCode uses identificador alone.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EXECUTANTE")
@QueryClassFinder(name = "Executante")
@DinamycReportClass(name = "Executante")
public class Executante implements Serializable {

    private Long identificador;
    /**
     * Its column is non-null and it has no default, so it must be set before persisting.
     */
    private Date dataCadastro;
    private Empresa empresa;
    private Pessoa pessoa;
    private Colaborador colaborador;
    private Timestamp dataHoraInicio;
    private Timestamp dataHoraFinal;
    /**
     * The constructor starts this at 0.0.
     */
    private Double tempo;
    private FechamentoOrdemServico fechamentoOrdemServico;
    /**
     * The zero defaults matter because VALOR_TOTAL and VALOR_ADICIONAL are non-null columns: a new
     * instance can be inserted without setting them, but explicitly setting null would break the
     * insert.
     */
    private Double valorHora = 0.0;
    private Double valorTotal = 0.0;
    private Double valorAdicional = 0.0;

    public Executante() {
        tempo = 0.0;
    }

    /**
     * Ids come from the GEN_EXECUTANTE sequence, and identificador stays null until persist, which
     * is what routes equals to its fallback branch.
     */
    @Id
    @Column(name = "ID_EXECUTANTE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EXECUTANTE")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The lazy join with nullable = false means an Empresa must be set before saving, and reading
     * its fields after the session closes cannot initialise the proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EXECUTANTE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * This column is optional, so an entry may reference only a colaborador, but the fallback in
     * equals still reads pessoa.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_EXECUTANTE_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_EXECUTANTE_COLAB")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @Column(name = "DATA_HORA_INICIO")
    @DinamycReportMethods(name = "Data/Hora Inicio Execução")
    public Timestamp getDataHoraInicio() {
        return dataHoraInicio;
    }

    public void setDataHoraInicio(Timestamp dataHoraInicio) {
        this.dataHoraInicio = dataHoraInicio;
    }

    @Column(name = "DATA_HORA_FIM")
    @DinamycReportMethods(name = "Data/Hora Fim Execução")
    public Timestamp getDataHoraFinal() {
        return dataHoraFinal;
    }

    public void setDataHoraFinal(Timestamp dataHoraFinal) {
        this.dataHoraFinal = dataHoraFinal;
    }

    @Column(name = "TEMPO", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Tempo")
    public Double getTempo() {
        return tempo;
    }

    public void setTempo(Double tempo) {
        this.tempo = tempo;
    }

    /**
     * This is the link to the FechamentoOrdemServico this entry belongs to, and it is optional at
     * the column level.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_ORDEM_SERVICO")
    @DinamycReportMethods(name = "Fechamento Ordem Servico")
    @ForeignKey(name = "FK_EXECUTANTE_FECH_OS")
    public FechamentoOrdemServico getFechamentoOrdemServico() {
        return fechamentoOrdemServico;
    }

    public void setFechamentoOrdemServico(FechamentoOrdemServico fechamentoOrdemServico) {
        this.fechamentoOrdemServico = fechamentoOrdemServico;
    }

    @Column(name = "VALOR_HORA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Tempo")
    public Double getValorHora() {
        return valorHora;
    }

    public void setValorHora(Double valorHora) {
        this.valorHora = valorHora;
    }

    @Column(name = "VALOR_TOTAL", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Tempo")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Delegates to pessoa, or to colaborador when no person is set, for example for an executor
     * recorded only by colaborador. Pessoa is lazy, so this may also touch an uninitialised proxy.
     */
    @Override
    public String toString() {
        // When both pessoa and colaborador are null, String.valueOf returns the text "null"
        // instead of throwing.
        return pessoa != null ? pessoa.toString() : String.valueOf(colaborador);
    }

    @Column(name = "VALOR_ADICIONAL", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "valor adicional")
    public Double getValorAdicional() {
        return valorAdicional;
    }

    public void setValorAdicional(Double valorAdicional) {
        this.valorAdicional = valorAdicional;
    }

    /**
     * When either identificador is missing, equality falls back to comparing pessoa,
     * dataHoraInicio and dataHoraFinal. Those three must then be non-null on this instance, since
     * equals is called on them. For example, two unsaved entries with the same Pessoa running
     * 08:00 to 10:00 compare equal, and a saved one with id 5 equals only another with id 5.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Executante)) {
            return false;
        }
        Executante castOther = (Executante) other;

        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else if (this.getPessoa().equals(castOther.getPessoa())
                && this.getDataHoraInicio().equals(castOther.getDataHoraInicio())
                && this.getDataHoraFinal().equals(castOther.getDataHoraFinal())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Every instance without an id gets the same hash, which keeps fallback-equal unsaved entries
     * in the same bucket and consistent with equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
