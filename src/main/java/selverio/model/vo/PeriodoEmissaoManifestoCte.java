/*
 * Maps rows of PERIODO_EMISSAO_MAN_CTE, each linking a company to a manifesto emission type from a
 * start date and time onward, together with a required description and a registration date. As in
 * the CTe period entity, state is accessed through the annotated getters, ids are generated from a
 * sequence, a timestamp column serves as the optimistic-lock version, and equality uses only the
 * id. Both many-to-one links are fetched lazily, and both join columns are required.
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
@Table(name = "PERIODO_EMISSAO_MAN_CTE", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_PERIODO_EMISSAO_MAN_CTE", columnNames = {"DATA_INICIAL", "ID_EMPRESA"})})
@QueryClassFinder(name = "Período Emissão Manifesto CTe")
@DinamycReportClass(name = "Periodo Emissao Manifesto CTe")
public class PeriodoEmissaoManifestoCte implements Serializable {


    // Assigned from sequence GEN_PERIODO_EMISSAO_MAN_CTE when the row is first saved; it stays
    // null before that, and equality depends on it.
    private Long identificador;
    private Empresa empresa;
    private Date dataInicial;
    // The mapped property takes its name from the getter, tipoEmissaoManifestoCTe with a capital
    // TE, so queries must use that spelling rather than this field's name.
    private TipoEmissaoManifestoCte tipoEmissaoManifestoCte;
    private String descricao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    
    public PeriodoEmissaoManifestoCte() {
    }

    @Id
    @Column(name = "ID_PERIODO_EMISSAO_MAN_CTE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PERIODO_EMISSAO_MAN_CTE")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador"),
    })
    @DinamycReportMethods(name = "Id. Periodo Emissao Manifesto CTe")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // The provider writes a new timestamp here on each update and checks the old one in the same
    // statement, so two sessions editing the same period cannot both commit; the second one gets
    // an optimistic-lock failure.
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // TemporalType.DATE keeps only the calendar date, so any time part set here is lost once the
    // row is stored and reloaded.
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Kept with its time. Together with ID_EMPRESA it must be unique, so a second period for the
    // same company needs a different instant, even if it is only one second later.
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

    // Required, and capped at 250 characters by the column definition.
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

    
    // Lazily fetched: outside an open session this may be a proxy that cannot load the company's
    // fields.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PER_EMISSAO_MAN_CTE_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    
    // Required and lazily loaded like the company link; unlike the CTe period, no finder path into
    // the type is declared here.
    @ManyToOne(targetEntity = TipoEmissaoManifestoCte.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EMISSAO_MANIFESTO_CTE", nullable = false)
    @DinamycReportMethods(name = "Tipo Emissao Manifesto CTe")
    @ForeignKey(name = "FK_PER_EMISSAO_MAN_CTE_TIPO")
    public TipoEmissaoManifestoCte getTipoEmissaoManifestoCTe() {
        return tipoEmissaoManifestoCte;
    }

    public void setTipoEmissaoManifestoCTe(TipoEmissaoManifestoCte tipoEmissaoManifestoCte) {
        this.tipoEmissaoManifestoCte = tipoEmissaoManifestoCte;
    }

    // For the description Contingencia this yields "Contingencia - " followed by
    // DateUtil.dateToStr of the start date. The id is not included.
    @Override
    public String toString() {
        return getDescricao() + " - " + DateUtil.dateToStr(getDataInicial());
    }

    // Identity rests on the id alone, so two unsaved periods, both with null ids, are equal to
    // each other, and null or another class returns false.
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof PeriodoEmissaoManifestoCte)) {
            return false;
        }
        PeriodoEmissaoManifestoCte castOther = (PeriodoEmissaoManifestoCte) other;

        return new EqualsBuilder().append(getIdentificador(),
                castOther.getIdentificador()).isEquals();
    }

    // Built from the id only, so the value before persist, with a null id, differs from the value
    // after the sequence assigns one.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
