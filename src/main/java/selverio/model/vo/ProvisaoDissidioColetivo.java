/*
 * Maps one provision record for table provisao_dissidio_coletivo: an indice, a period range, the
 * rates aliquotaInss, aliquotaRat, aliquotaTerceiros, aliquotaFgts and indiceFap,
 * payroll-exemption settings, and its ItemProvisaoDissidio rows. The constructor zeroes every
 * numeric field so a fresh instance can be saved and printed before any of them is set.
 * Annotations on the getters make JPA use property access, so getters and setters are the
 * persistence path. Items cascade with the record and are deleted when orphaned; equality and
 * hashing follow the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "provisao_dissidio_coletivo")
@QueryClassFinder(name = "Provisao Dissidio Coletivo")
@DinamycReportClass(name = "Provisao Dissidio Coletivo")
public class ProvisaoDissidioColetivo implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Double indice;
    private Date periodoInicial;
    private Date periodoFinal;
    /**
     * Short flag that the constructor sets to 0; percDesoneracao is stored on its own and nothing
     * in this class ties the two values together.
     */
    private Short possuiDesoneracao;
    private Double percDesoneracao;
    /**
     * Starts empty so items can be added before the first save.
     */
    private List<ItemProvisaoDissidio> provisoes = new ArrayList<ItemProvisaoDissidio>();
    private Double aliquotaInss;
    private Double aliquotaRat;
    private Double aliquotaTerceiros;
    private Double aliquotaFgts;
    private Double indiceFap;

    /**
     * Sets every Double field to 0 and the flag to 0. aliquotaTerceiros and indiceFap map to
     * not-null columns, so without these defaults an insert that never set them would fail, and
     * toString would throw on a null indice. The dates, empresa, the version and the identifier
     * stay null.
     */
    public ProvisaoDissidioColetivo() {
        this.indice = 0D;
        this.aliquotaInss = 0D;
        this.aliquotaRat = 0D;
        this.aliquotaTerceiros = 0D;
        this.aliquotaFgts = 0D;
        this.indiceFap = 0D;

        this.possuiDesoneracao = 0;
        this.percDesoneracao = 0D;

    }

    /**
     * Filled from the GEN_PROVISAO_DISSIDIO sequence on first persist and null until then, which
     * equals and hashCode depend on.
     */
    @Id
    @Column(name = "ID_PROVISAO_DISSIDIO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PROVISAO_DISSIDIO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PROV_DISSIDIO_COLET_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Timestamp version for optimistic locking: Hibernate advances it on each update and rejects a
     * flush whose version no longer matches the stored row.
     */
    @Version
    @Column(name = "data_Atualizacao")
    @DinamycReportMethods(name = "data_atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Printed by toString, so setting null here makes toString throw a NullPointerException.
     */
    @Column(name = "indice", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Indice")
    public Double getIndice() {
        return indice;
    }

    public void setIndice(Double indice) {
        this.indice = indice;
    }

    /**
     * The finder labels on this property and on periodoFinal both describe the value as the first
     * day of a competence month.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "periodo_inicial")
    @DinamycReportMethods(name = "Periodo Inicial")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "periodoInicial", name = "Periodo Inicial  ( Primeiro dia da Competencia)")})
    public Date getPeriodoInicial() {
        return periodoInicial;
    }

    public void setPeriodoInicial(Date periodoInicial) {
        this.periodoInicial = periodoInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "periodo_final")
    @DinamycReportMethods(name = "Periodo Final")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "periodoFinal", name = "Periodo Final ( Primeiro dia da Competencia)")})
    public Date getPeriodoFinal() {
        return periodoFinal;
    }

    public void setPeriodoFinal(Date periodoFinal) {
        this.periodoFinal = periodoFinal;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ProvisaoDissidioColetivo)) {
            return false;
        }
        ProvisaoDissidioColetivo castOther = (ProvisaoDissidioColetivo) other;
        if (castOther == null) {
            return false;
        }
        // Compares identifiers only: saved rows match by id, and two unsaved instances with null
        // ids compare equal, since EqualsBuilder treats two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, so the hash changes once the sequence assigns an id; an
        // instance stored in a hash-based collection before saving is no longer found there
        // afterwards.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Joins the indice, a dash padded with spaces and periodoInicial formatted as dd/MM/yyyy
        // by DateUtil; for example, an indice of 5.5 gives "5.5 -  " followed by the formatted
        // start date.
        return indice.toString() + " -  " + DateUtil.dateToStr(periodoInicial, "dd/MM/yyyy");
    }

    @Column(name = "possui_desoneracao")
    @DinamycReportMethods(name = "Possui Desoneracao")
    public Short getPossuiDesoneracao() {
        return possuiDesoneracao;
    }

    public void setPossuiDesoneracao(Short possuiDesoneracao) {
        this.possuiDesoneracao = possuiDesoneracao;
    }

    /**
     * Unlike the other mapped getters, this one carries no DinamycReportMethods label.
     */
    @Column(name = "perc_desoneracao", scale = 15, precision = 4)
    public Double getPercDesoneracao() {
        return percDesoneracao;
    }

    public void setPercDesoneracao(Double percDesoneracao) {
        this.percDesoneracao = percDesoneracao;
    }

    /**
     * Inverse side: the provisaoDissidio property on each ItemProvisaoDissidio owns the foreign
     * key, so an item must have it set to this record to be linked on save. DELETE_ORPHAN deletes
     * items removed from the list, and Hibernate tracks this list instance for that, so on a
     * loaded entity its contents are changed rather than the list being replaced through the
     * setter.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "provisaoDissidio", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
        org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Provisoes Dissidio")
    public List<ItemProvisaoDissidio> getProvisoes() {
        return provisoes;
    }

    public void setProvisoes(List<ItemProvisaoDissidio> provisoes) {
        this.provisoes = provisoes;
    }

    @Column(name = "aliquota_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Inss")
    public Double getAliquotaInss() {
        return aliquotaInss;
    }

    public void setAliquotaInss(Double aliquotaInss) {
        this.aliquotaInss = aliquotaInss;
    }

    @Column(name = "aliquota_rat", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Rat")
    public Double getAliquotaRat() {
        return aliquotaRat;
    }

    public void setAliquotaRat(Double aliquotaRat) {
        this.aliquotaRat = aliquotaRat;
    }

    /**
     * Mapped as not null, like indice_fap, so the constructor's zero keeps a new instance valid
     * for insert until a real rate is set.
     */
    @Column(name = "aliquota_terceiros", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Aliquota Terceiros")
    public Double getAliquotaTerceiros() {
        return aliquotaTerceiros;
    }

    public void setAliquotaTerceiros(Double aliquotaTerceiros) {
        this.aliquotaTerceiros = aliquotaTerceiros;
    }

    @Column(name = "aliquota_fgts", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota FGTS")
    public Double getAliquotaFgts() {
        return aliquotaFgts;
    }

    public void setAliquotaFgts(Double aliquotaFgts) {
        this.aliquotaFgts = aliquotaFgts;
    }

    @Column(name = "indice_fap", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "indice fap")
    public Double getIndiceFap() {
        return indiceFap;
    }

    public void setIndiceFap(Double indiceFap) {
        this.indiceFap = indiceFap;
    }
}
