/*
 * Maps the Versao_Mentor table: each row is a version with a unique description, an owning
 * Empresa, a code, a date range, active and closed flags and a link to an earlier version. That
 * link points back into the same table, so versions form a chain that can be walked through
 * getVersaoAnterior. Ids come from the GEN_Versao_Mentor sequence, a @Version timestamp guards
 * against concurrent updates, and equals and hashCode rest on the id alone. VersaoMentorControle
 * refers to a row of this table as the version it releases.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Versao_Mentor")
@QueryClassFinder(name = "Versao Mentor")
@DinamycReportClass(name = "Versao Mentor")
public class VersaoMentor implements Serializable {

    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    /**
     * New objects start with 1; a loaded row's stored value replaces it.
     */
    private Short ativo = (short) 1;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    /**
     * New objects start at 0 rather than null.
     */
    private Integer codigo = 0;
    private VersaoMentor versaoAnterior;
    private Date dataInicial;
    private Date dataFinal;
    /**
     * New objects start at 0; a loaded row's value replaces it.
     */
    private Short versaoFechada = (short) 0;

    /**
     * Drawn from the GEN_Versao_Mentor sequence on persist; the id is null before that, and so are
     * the inputs to equals and hashCode.
     */
    @Id
    @Column(name = "ID_Versao_Mentor", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Versao_Mentor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * unique = true: the database rejects a second version with the same description on insert;
     * nothing in this class checks for it.
     */
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", size = 40, length = 40) })
    @Column(name = "descricao", nullable = false, unique = true)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_Versao_Mentor_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empreasa) {
	this.empresa = empreasa;
    }

    /**
     * Optimistic lock: Hibernate stamps this value on each update and fails the update if the
     * stored value has changed since this copy was read.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    public String toString() {
	return this.descricao;
    }

    /**
     * Compares ids only; two unsaved objects with null ids are equal to each other.
     */
    public boolean equals(Object other) {
	if (!(other instanceof VersaoMentor)) {
	    return false;
	}
	VersaoMentor castOther = (VersaoMentor) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @DinamycReportMethods(name = "Ativo (0-Não/1-Sim)")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "ativo") })
    @Column(name = "ATIVO")
    public Short getAtivo() {
	return ativo;
    }

    public void setAtivo(Short ativo) {
	this.ativo = ativo;
    }

    @Column(name = "codigo")
    @DinamycReportMethods(name = "Codigo")
    public Integer getCodigo() {
	return codigo;
    }

    public void setCodigo(Integer codigo) {
	this.codigo = codigo;
    }

    /**
     * Self-reference to an earlier row of this table. No fetch type is set, so JPA's eager default
     * applies: loading a version also loads its earlier version, and so on along the chain. No
     * cascade is declared either, so the earlier version must already be saved; it is not
     * persisted together with this one.
     */
    @ManyToOne
    @JoinColumn(name = "id_versao_anterior")
    @DinamycReportMethods(name = "Versao anterior")
    @ForeignKey(name = "FK_Versao_Mentor_VERSAO")
    public VersaoMentor getVersaoAnterior() {
	return versaoAnterior;
    }

    public void setVersaoAnterior(VersaoMentor versaoAnterior) {
	this.versaoAnterior = versaoAnterior;
    }

    /**
     * Date only; nothing here checks that dataInicial falls on or before dataFinal.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    @Column(name = "versao_fechada")
    @DinamycReportMethods(name = "Versao Fechada")
    public Short getVersaoFechada() {
        return versaoFechada;
    }

    public void setVersaoFechada(Short versaoFechada) {
        this.versaoFechada = versaoFechada;
    }

}
