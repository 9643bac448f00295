/*
 * Maps one row of the motivo_desistencia table to a JPA entity whose persistence annotations sit
 * on the getters, so the provider reads and writes its state through the getter and setter pairs.
 * The id is drawn from the GEN_Motivo_desistencia sequence on persist, dataAtualizacao acts as the
 * optimistic-lock version, and each row may point at one Empresa through id_empresa. Equality and
 * hashing rest on the id alone, so an instance's hash changes once it is saved and receives an id.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "motivo_desistencia")
@QueryClassFinder(name = "Motivo de Desistência")
@DinamycReportClass(name = "Motivo Desistencia")
public class MotivoDesistencia implements Serializable {

    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;

    @Id
    @Column(name = "id_motivo_desistencia")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Motivo_desistencia")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Motivo Desistencia")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * TemporalType.DATE stores only the day, so any time of day carried by the Date is dropped
     * when the row is written.
     */
    @Column(name = "data_cadastro")
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * Stored descriptions are bounded by the column length of 60.
     */
    @Column(name = "descricao", length = 60)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOTIVO_DESISTENCIA_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public String toString() {
        // Calls toString on the description, so it throws NullPointerException while descricao is
        // still null.
        return this.getDescricao().toString();
    }

    /**
     * Equality is by identificador alone; an unsaved instance with a null id equals only
     * itself.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MotivoDesistencia)) {
            return false;
        }
        MotivoDesistencia castOther = (MotivoDesistencia) other;
        if (castOther == null) {
            return false;
        }
        if (this.getIdentificador() == null) {
            return this == castOther;
        }
        // Reached only with a non-null own id; Long.equals returns false for a null argument, so a
        // saved instance is never equal to an unsaved one.
        return this.getIdentificador().equals(castOther.getIdentificador());
    }

    @Override
    public int hashCode() {
        // A null id is appended as null, so all unsaved instances share one hash; the value
        // changes once an id is set, so an instance placed in a hash-based collection before
        // saving may no longer be found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
