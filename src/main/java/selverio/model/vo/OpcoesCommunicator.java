/*
 * Maps one row of OPCOES_COMMUNICATOR, which holds an active flag, an initial message, and
 * registration and update dates. The persistence provider reaches them through the annotated
 * getters, and the same getters register the class and its identifier with the query finder and
 * dynamic report frameworks. Equality and hashing rest only on the sequence-generated identifier.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "OPCOES_COMMUNICATOR")
@QueryClassFinder(name = "Opções Comunicador")
@DinamycReportClass(name = "Opcoes Comunicador")
public class OpcoesCommunicator implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    /**
     * New instances start with ativo at 1, so an insert that never calls setAtivo stores 1 rather
     * than NULL.
     */
    private Short ativo = 1;
    private String mensagemInicial;

    /**
     * When the entity is persisted, the identifier is drawn from the GEN_OPCOES_COMMUNICATOR
     * sequence through the generator named "sequence". The query finder lists it as Identificador.
     */
    @Id
    @Column(name = "ID_OPCOES_COMMUNICATOR", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_COMMUNICATOR")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * The column is mapped as a DATE, so any time of day on the value is not stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * As the version property, this timestamp is set by the provider on each update and compared
     * with the stored row. An update made from a stale copy fails with an optimistic lock error.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Column(name = "ATIVO")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    @Column(name = "MENSAGEM_INICIAL", length = 500)
    @DinamycReportMethods(name = "Mensagem Inicial")
    public String getMensagemInicial() {
        return mensagemInicial;
    }

    public void setIdentificador(Long _identificador) {
        this.identificador = _identificador;
    }

    public void setDataCadastro(Date _dataCadastro) {
        this.dataCadastro = _dataCadastro;
    }

    /**
     * A value set here becomes the version that the next update is checked against.
     */
    public void setDataAtualizacao(Timestamp _dataAtualizacao) {
        this.dataAtualizacao = _dataAtualizacao;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public void setMensagemInicial(String mensagemInicial) {
        this.mensagemInicial = mensagemInicial;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesCommunicator))
            return false;
        OpcoesCommunicator castOther = (OpcoesCommunicator) other;
        // Only the identifiers are compared, and EqualsBuilder treats two nulls as equal, so two
        // unsaved instances compare equal. hashCode likewise uses only the identifier, so the two
        // stay consistent.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
