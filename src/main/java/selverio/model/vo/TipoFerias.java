/*
 * Maps rows of TIPO_FERIAS to a JPA entity whose state is read and written through its getters and
 * setters, because @Id sits on a getter. The constructor seeds both day counts with 0 and
 * abonoInicio with 1, so a new instance can be saved without setting them. Identity for equals and
 * hashCode rests only on the generated id. The description doubles as display text, the company
 * link loads lazily, and DATA_ATUALIZACAO serves as the optimistic-lock version.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_FERIAS", uniqueConstraints = @UniqueConstraint(name = "UNQ1_TIPO_FERIAS", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "Tipo de Ferias")
@DinamycReportClass(name = "Tipo Ferias")
public class TipoFerias implements Serializable {

    private Long identificador;

    private String descricao;

    private Integer nrDiasGozoFerias;

    private Integer nrDiasAbonoPecuniario;

    private Empresa empresa;

    private Timestamp dataAtualizacao;

    private Date dataCadastro;

    // Short value in column abono_inicio; unlike the other numeric fields it starts at 1, not 0.
    private Short abonoInicio;

    /** Default constructor. */
    public TipoFerias() {
	// These defaults only last on instances built with new: when Hibernate loads a row it calls
	// this constructor and then overwrites each field through its setter with the stored value,
	// null included.
	abonoInicio = 1;
	nrDiasAbonoPecuniario = 0;
	nrDiasGozoFerias = 0;
    }

    // The id stays null until persist draws it from the GEN_TIPO_FERIAS sequence.
    @Id
    @Column(name = "ID_TIPO_FERIAS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_FERIAS")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Tipo Ferias")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    // DESCRICAO holds up to 50 characters and is unique (UNQ1_TIPO_FERIAS), so saving a second row
    // with the same text fails at the database.
    @Column(name = "DESCRICAO", length = 50)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Column(name = "NR_DIAS_ABONO_PECUNIARIO")
    @DinamycReportMethods(name = "Nr. Dias Abono Pecuniario")
    public Integer getNrDiasAbonoPecuniario() {
	return nrDiasAbonoPecuniario;
    }

    public void setNrDiasAbonoPecuniario(Integer nrDiasAbonoPecuniario) {
	this.nrDiasAbonoPecuniario = nrDiasAbonoPecuniario;
    }

    @Column(name = "NR_DIAS_GOZO_FERIAS")
    @DinamycReportMethods(name = "Nr. Dias Gozo Ferias")
    public Integer getNrDiasGozoFerias() {
	return nrDiasGozoFerias;
    }

    public void setNrDiasGozoFerias(Integer nrDiasGozoFerias) {
	this.nrDiasGozoFerias = nrDiasGozoFerias;
    }

    // Only the ids are compared, read through getters so a lazy proxy answers with its id; two
    // instances whose ids are both null compare equal.
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof TipoFerias)) {
	    return false;
	}
	TipoFerias castOther = (TipoFerias) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    // Hashes the id alone to stay consistent with equals, so every unsaved instance shares one
    // hash and the value changes once an id is assigned.
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    public String toString() {
	return descricao;
    }

    // @Version makes the provider check and advance this timestamp on each update, rejecting a
    // write based on a stale copy.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    // TemporalType.DATE keeps only the calendar date, so any time of day set here is dropped on
    // save.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // Lazy fetch means getEmpresa on a loaded instance may return an uninitialised proxy that
    // needs an open session to read its fields.
    @JoinColumn(name = "ID_EMPRESA")
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TIPO_FERIAS_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @Column(name = "abono_inicio")
    @DinamycReportMethods(name = "Abono no Inicio")
    public Short getAbonoInicio() {
	return abonoInicio;
    }

    public void setAbonoInicio(Short abonoInicio) {
	this.abonoInicio = abonoInicio;
    }
}
