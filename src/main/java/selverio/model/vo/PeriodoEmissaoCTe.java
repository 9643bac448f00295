/*
 * Maps one row of PERIODO_EMISSAO_CTE to an object that ties a company to a CTe emission type from
 * a given start date and time, with a required description and a registration date. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than through the fields. The id comes from a database sequence on first save,
 * DATA_ATUALIZACAO acts as the optimistic-lock version, and equality and hashing depend on the id
 * alone. Both associations load lazily, and their join columns are required.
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Only one row may exist per company and DATA_INICIAL value.
 */
@Entity
@Table(name = "PERIODO_EMISSAO_CTE", uniqueConstraints = {@UniqueConstraint(name = "UNQ_PERIODO_EMISSAO_CTE", columnNames = {"DATA_INICIAL", "ID_EMPRESA"})})
@QueryClassFinder(name = "Período Emissão CTe")
@DinamycReportClass(name = "Periodo Emissao CTe")
public class PeriodoEmissaoCTe implements Serializable {


    // Null until the entity is first persisted; equals and hashCode read only this value.
    private Long identificador;
    private Empresa empresa;
    private Date dataInicial;
    private TipoEmissaoCTe tipoEmissaoCTe;
    private String descricao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    
    public PeriodoEmissaoCTe() {
    }

    // Ids are drawn from sequence GEN_PERIODO_EMISSAO_CTE through the generator named sequence,
    // and placing @Id on this getter makes property access the mode for every mapped member.
    @Id
    @Column(name = "ID_PERIODO_EMISSAO_CTE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PERIODO_EMISSAO_CTE")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador"),
    })
    @DinamycReportMethods(name = "Id. Periodo Emissao CTe")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // As the version property, the provider sets this timestamp on insert and compares it on each
    // update, so saving a copy whose value no longer matches the row fails instead of overwriting
    // newer data.
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // The value is stored with its time of day, so in the unique pair with ID_EMPRESA a period at
    // 08:00 and one at 14:00 on the same date count as different, while dataCadastro keeps only
    // the date.
    @Column(name = "DATA_INICIAL", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "dataInicial", name = "Data/Hora Inicial"),
    })
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Column(name = "DESCRICAO", length = 250, nullable = false)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descrição"),
    })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    
    // With lazy fetching, this can return an uninitialized proxy, and reading its fields after the
    // session has closed fails in Hibernate.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PERIODO_EMIS_CTE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    
    // The finder field is a path through this association to the related type's descricao; the
    // join column is required, so a period cannot be saved without a type.
    @ManyToOne(targetEntity = TipoEmissaoCTe.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EMISSAO_CTE", nullable = false)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "tipoEmissaoCTe.descricao", name = "Tipo Emissão CTe"),
    })
    @DinamycReportMethods(name = "Tipo Emissao CTe")
    @ForeignKey(name = "FK_PERIODO_EMIS_CTE_TIPO_EMIS")
    public TipoEmissaoCTe getTipoEmissaoCTe() {
        return tipoEmissaoCTe;
    }

    public void setTipoEmissaoCTe(TipoEmissaoCTe tipoEmissaoCTe) {
        this.tipoEmissaoCTe = tipoEmissaoCTe;
    }

    // Joins the description and the start date with " - ". A null description prints as the text
    // null, and the date text comes from DateUtil.dateToStr.
    @Override
    public String toString() {
        return getDescricao() + " - " + DateUtil.dateToStr(getDataInicial());
    }

    // Two instances match only when their ids match. Two unsaved instances, both with null ids,
    // compare equal because EqualsBuilder treats null against null as equal, and a null or
    // other-typed argument fails the instanceof test.
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof PeriodoEmissaoCTe)) {
            return false;
        }
        PeriodoEmissaoCTe castOther = (PeriodoEmissaoCTe) other;

        return new EqualsBuilder().append(getIdentificador(),
                castOther.getIdentificador()).isEquals();
    }

    // The hash follows the id, so it changes when the generated id is assigned on persist; an
    // instance put in a hash set before saving stays filed under its old hash.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
