/*
 * Maps a row of CONTA_FGTS as a JPA entity. It ties a required Colaborador to an optional
 * ContaValores and a CONTA_FGTS string of at most 12 characters, and it adds an ativo flag, a
 * registration date and a timestamp version. The mapping sits on the getters, so the provider
 * works through these accessors, and both associations load lazily on first access. Equality and
 * hashing rest on the generated identificador alone.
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
@Table(name = "CONTA_FGTS")
@QueryClassFinder(name = "Conta FGTS")
@DinamycReportClass(name = "Conta FGTS")
public class ContaFGTSColaborador implements Serializable {

    private Long identificador;
    private Colaborador colaborador;
    private ContaValores contaValor;
    private String contaFGTS;
    /**
     * New instances start with ativo set to 1, so the column holds a value even when the setter is
     * never called.
     */
    private Short ativo = 1;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    /**
     * Ids come from the GEN_CONTA_FGTS sequence and stay null until the record is persisted.
     */
    @Id
    @Column(name = "ID_CONTA_FGTS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTA_FGTS")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Conta FGTS") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * The join column is NOT NULL, so a Colaborador must be set before the insert is flushed; as
     * with every lazy association, reading it needs an open session.
     */
    @ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR", nullable = false)
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_conta_fgts_colab_colab")
    public Colaborador getColaborador() {
	return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
	this.colaborador = colaborador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
    @JoinColumn(name = "ID_CONTA_VALOR")
    @DinamycReportMethods(name = "Conta Valor")
    @ForeignKey(name = "FK_conta_fgts_colab_conta_valor")
    public ContaValores getContaValor() {
	return contaValor;
    }

    public void setContaValor(ContaValores contaValor) {
	this.contaValor = contaValor;
    }

    @Column(name = "CONTA_FGTS", length = 12)
    @DinamycReportMethods(name = "Conta FGTS")
    public String getContaFGTS() {
	return contaFGTS;
    }

    public void setContaFGTS(String contaFGTS) {
	this.contaFGTS = contaFGTS;
    }

    @Column(name = "ATIVO")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
	return ativo;
    }

    public void setAtivo(Short ativo) {
	this.ativo = ativo;
    }

    /**
     * Only the calendar day is stored; the time part of the Date is dropped on save.
     */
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
     * The provider sets and compares this timestamp on each update for optimistic locking, so
     * writing it by hand can make a later update fail as stale.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public boolean equals(Object other) {
	// The instanceof test already yields false for null, so a null argument stops here.
	if (!(other instanceof ContaFGTSColaborador)) {
	    return false;
	}
	ContaFGTSColaborador castOther = (ContaFGTSColaborador) other;
	if (castOther == null) {
	    return false;
	}
	// Two unsaved instances with null ids compare equal, since EqualsBuilder counts two nulls as
	// equal; ids are read through getters so lazy proxies still compare by id.
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Id 12 gives 17*37+12 = 641, and an unsaved instance gives 629. The value changes once the id
	// is assigned, so an entity kept in a hash set across its first save is no longer found there.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
