/*
 * Maps one row of the motivo_devolucao table to a JPA entity with getter-based mappings, holding a
 * description, a registration date, an optimistic-lock timestamp and an optional link to one
 * Empresa. The id is drawn from the GEN_MOtivo_devolucao sequence when the row is persisted.
 * Equality and hashing depend on the id alone, so behaviour in hash-based collections shifts once
 * the instance is saved.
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
@Table(name = "motivo_devolucao")
@QueryClassFinder(name = "Motivo de Devolução")
@DinamycReportClass(name = "Motivo Devolucao")
public class MotivoDevolucao implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private String descricao;
    private Timestamp dataAtualizacao;

    @Id
    @Column(name = "ID_motivo_devolucao")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOtivo_devolucao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Motivo Devolucao")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOTIVO_DEVOLUCAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * TemporalType.DATE keeps only the day part, so a time of day set here is lost on save.
     */
    @Column(name = "data_cadastro")
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The DESCRICAO column bounds stored descriptions at 60 characters.
     */
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descrição")})
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public String toString() {
        // Returns descricao as is, yielding null rather than throwing while the description is
        // unset.
        return this.getDescricao();
    }

    /**
     * Compares by id alone; an unsaved instance, whose id is null, is equal only to itself.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof MotivoDevolucao) == false) {
            return false;
        }
        MotivoDevolucao castOther = (MotivoDevolucao) other;
        if (castOther == null) {
            return false;
        }
        if (this.getIdentificador() == null) {
            return this == castOther;
        }
        // Only reached with a non-null own id; Long.equals is false for a null argument, so a
        // saved instance never equals an unsaved one.
        return this.getIdentificador().equals(castOther.getIdentificador());
    }

    @Override
    public int hashCode() {
        // Unsaved instances all hash the same, since the builder receives null; once an id is set
        // the hash changes, so an instance put in a hash-based collection before saving may not be
        // found after it.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
