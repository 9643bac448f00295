/*
 * Maps a CATEGORIA_ST row with a generated identifier, a nome unique across the whole table, a
 * required Empresa, an insert date and a version timestamp. The getters carry the mapping, so JPA
 * uses property access, and the setters are how loaded values arrive. Equality and hashing use the
 * identifier alone, and toString shows nome.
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
@Table(name = "CATEGORIA_ST", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CATEGORIA_ST", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Categoria ST")
@DinamycReportClass(name = "Categoria ST")
public class CategoriaSt implements Serializable {

    private Long identificador;
    private String nome;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    // Identifiers are drawn from the database sequence named in the generator, so the schema must
    // define a sequence with exactly that name.
    @Id
    @Column(name = "ID_CATEGORIA_ST", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CATEGORIA_SUTR")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    // The name is unique across all rows regardless of Empresa, declared here and by
    // UNQ1_CATEGORIA_ST; it is never null and holds at most 40 characters.
    @Column(name = "NOME", length = 40, nullable = false, unique = true)
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descrição", field = "nome"))
    @DinamycReportMethods(name = "Nome")
    public String getNome() {
	return nome;
    }

    // Only the date part is persisted, and the value is required on insert.
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    // The Empresa is required and lazily loaded; the getter may return a proxy whose fields load
    // only while the session is open.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_categoria_st_empresa")
    public Empresa getEmpresa() {
	return empresa;
    }

    @Override
    public int hashCode() {
	// Uses the same field as equals, so a null identifier hashes to 629 (17*37) and identifier 10
	// hashes to 639.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    public void setEmpresa(final Empresa empresa) {
	this.empresa = empresa;
    }

    public void setIdentificador(final Long idCategoriaSutr) {
	this.identificador = idCategoriaSutr;
    }

    public void setNome(final String nome) {
	this.nome = nome;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
	// Returns nome unchanged, which is null before it is set.
	return nome;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof CategoriaSt)) {
	    return false;
	}
	final CategoriaSt castOther = (CategoriaSt) other;
	if (castOther == null) {
	    return false;
	}
	// Compares identifiers only, so two unsaved instances with null identifiers are equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public void setDataCadastro(final Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // @Transient keeps this alias of identificador out of the mapping, which property access would
    // otherwise try to persist.
    @Transient
    public Long getChavePrimaria() {
	return this.identificador;
    }

    // The provider maintains this as the optimistic-lock version; because the column is required,
    // it fills the value when the row is first inserted.
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

}
