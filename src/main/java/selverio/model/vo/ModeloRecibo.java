/*
 * Maps rows of MODELO_RECIBO to a JPA entity whose getters carry the mappings. Each record belongs
 * to one Empresa through a required foreign key, holds its title and body as raw byte arrays, and
 * needs a description that is unique across the table. Equality and hashing rest only on the
 * generated identifier.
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
@Table(name = "MODELO_RECIBO", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_MODELO_RECIBO_DESCRICAO", columnNames = {"DESCRICAO"})})
@QueryClassFinder(name = "Modelo Recibo")
@DinamycReportClass(name = "Modelo Recibo")
public class ModeloRecibo implements Serializable {

    private Long identificador;
    private String descricao;
    // Both title and content are stored as plain bytes with no encoding applied here, so code that
    // writes and reads them must agree on how text becomes bytes and back.
    private byte[] titulo;
    private byte[] conteudo;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private Empresa empresa;

    // Putting @Id on a getter makes the whole entity use property access, so any new mapping
    // annotation must also go on a getter for the provider to see it.
    @Id
    @Column(name = "ID_MODELO_RECIBO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOD_RECIBO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Modelo Recibo")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Titulo")
    @Column(name = "TITULO", length = 8)
    public byte[] getTitulo() {
        return titulo;
    }

    public void setTitulo(byte[] titulo) {
        this.titulo = titulo;
    }

    @DinamycReportMethods(name = "Conteudo")
    @Column(name = "CONTEUDO", length = 8)
    public byte[] getConteudo() {
        return conteudo;
    }

    public void setConteudo(byte[] conteudo) {
        this.conteudo = conteudo;
    }

    // The column is required and unique, matching the table-level constraint, so saving a second
    // record with an existing description fails at the database when flushed.
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
    @Column(name = "descricao", nullable = false, unique = true)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }

    // Used for optimistic locking: the provider sets this timestamp on insert and update and
    // rejects an update made against an outdated copy of the row.
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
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

    // Loaded lazily, so the Empresa may be a proxy that is filled only on first access inside an
    // open session; the join column is required, so persisting without an empresa fails.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_emp", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MODELO_RECIBO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Compares identifiers only through EqualsBuilder, so two instances that both lack an
    // identifier compare equal, while a saved and an unsaved one do not.
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ModeloRecibo)) {
            return false;
        }
        ModeloRecibo castOther = (ModeloRecibo) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    // Hashes the identifier alone so it agrees with equals; the value changes once an identifier
    // is assigned on persist.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
