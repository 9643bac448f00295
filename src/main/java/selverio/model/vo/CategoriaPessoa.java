/*
 * Maps a CATEGORIA_PESSOA row as a JPA entity. The annotations sit on the getters, so the provider
 * uses property access and reads and writes state through these accessors. Each row needs an
 * Empresa and a description unique across the table, and it carries an insert date and a version
 * timestamp. Equality and hashing use only the generated identifier.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CATEGORIA_PESSOA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CATEGORIA_PESSOA", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Categoria Pessoa")
@DinamycReportClass(name = "Categoria Pessoa")
public class CategoriaPessoa implements Serializable {

    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    // New instances start with ativo set to 1 before any setter runs; the report label on getAtivo
    // states what 0 and 1 mean.
    private Short ativo = 1;

    @Id
    @Column(name = "ID_CATEGORIA_PESSOA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CATEGORIA_PESSOA")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }

    // Uniqueness is declared both here and by UNQ1_CATEGORIA_PESSOA, and it holds across all rows,
    // not per Empresa; the column holds at most 40 characters.
    @Column(name = "DESCRICAO", nullable = false, length = 40, unique = true)
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descrição", field = "descricao"))
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(final String descricao) {
	this.descricao = descricao;
    }

    // TemporalType.DATE stores only the date part, so any time of day on the given Date is
    // dropped.
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(final Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // @Version makes this timestamp the optimistic-lock value, which the provider sets and checks
    // on update; an update made from a stale copy fails instead of overwriting a newer row.
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(final Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    // Lazy fetch lets the getter return a proxy that loads on first access, and in Hibernate that
    // access can fail once the session is closed; the join column is not nullable, so a category
    // cannot be saved without an Empresa.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_categoria_pessoa_empresa")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(final Empresa empresa) {
	this.empresa = empresa;
    }

    @Column(name = "ATIVO")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Ativo", field = "ativo"))
    @DinamycReportMethods(name = "Ativo(0-Sim/1-Não)")
    public Short getAtivo() {
	return ativo;
    }

    public void setAtivo(Short ativo) {
	this.ativo = ativo;
    }

    /**
     * {@inheritDoc}
     */
    @DinamycReportMethods(name = "Descrição")
    @Override
    public String toString() {
	// Returns null while no description is set.
	return getDescricao();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof CategoriaPessoa)) {
	    return false;
	}
	final CategoriaPessoa castOther = (CategoriaPessoa) other;
	if (castOther == null) {
	    return false;
	}
	// Compares identifiers only, so two unsaved instances whose identifiers are both null are
	// equal, and a saved instance never equals an unsaved one.
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
	// Hashes the same single field as equals; with HashCodeBuilder's seed 17 and multiplier 37, a
	// null identifier gives 17*37 = 629 and identifier 5 gives 634.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // @Transient keeps this alias of the identifier out of the mapping, which property access
    // would otherwise take as a persistent property.
    @Transient
    public Long getChavePrimaria() {
	return this.getIdentificador();
    }

}
