/*
 * Maps one row of ITEM_PREV_GRUPO_SIT, which ties a GrupoDeSituacoes and a date range to a parent
 * PrevisaoGrupoSituacao and stores a forecast value, a real value and an average-days figure. The
 * class holds state only; callers set the fields and the two links before persisting. The mapping
 * annotations sit on the getters, so the provider works through the accessor pairs. Equality and
 * hashing use the generated identificador, with an unsaved item matching only itself.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_PREV_GRUPO_SIT")
@QueryClassFinder(name = "ItemPrevisaoGrupoSituacao")
@DinamycReportClass(name = "Item Previsao Grupo Situacao")
public class ItemPrevisaoGrupoSituacao implements Serializable {

    private Long identificador;
    /**
     * Required by the mapping: the join column ID_PREV_GRUPO_SIT is declared non-null, so the item
     * needs a previsao before it is flushed.
     */
    private PrevisaoGrupoSituacao previsao;
    private Date dataInicial;
    private Date dataFinal;
    /**
     * Starts at 0 rather than null. The setter can still store null.
     */
    private Integer tipoData = 0;
    private GrupoDeSituacoes grupoDeSituacoes;
    /**
     * Both value fields start at 0.0, which fills their non-null columns unless a setter stores
     * null.
     */
    private Double valorPrevisao = 0.0;
    private Double valorReal = 0.0;
    private Double diasMediosVencimento = 0.0;


    @Id
    @Column(name = "ID_ITEM_PREV_GRUPO_SIT")
    @GeneratedValue ( generator = "sequence" ,
                     strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence" , sequenceName = "GEN_ITEM_PREV_GRUPO_SIT")
    @QueryFieldsFinder(fields={
        @QueryFieldFinder(field ="identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE stores only the calendar date. Any time of day on the Date passed in is
     * not saved, so a reloaded value can differ from the original object.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    @QueryFieldsFinder(fields={
        @QueryFieldFinder(field ="dataFinal", name = "Data Final")
    })
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(final Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    /**
     * Same date-only storage as DATA_FINAL. Nothing here checks that dataInicial comes before
     * dataFinal.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    @QueryFieldsFinder(fields={
        @QueryFieldFinder(field ="dataInicial", name = "Data Inicial")
    })
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(final Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Column(name = "DIAS_MEDIOS_VENCIMENTO", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Medios Vencimentos")
    public Double getDiasMediosVencimento() {
        return diasMediosVencimento;
    }

    public void setDiasMediosVencimento(final Double diasMediosVencimento) {
        this.diasMediosVencimento = diasMediosVencimento;
    }

    /**
     * Lazy, and not declared non-null, so an item can be saved without a group. The getter may
     * return a proxy that is loaded on first access.
     */
    @JoinColumn(name = "ID_GRUPO_DE_SIT")
    @ManyToOne(targetEntity = GrupoDeSituacoes.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Grupo de Situacoes")
    @ForeignKey(name = "FK_ITEM_PREV_GRUPO_SIT_GR")
    public GrupoDeSituacoes getGrupoDeSituacoes() {
        return grupoDeSituacoes;
    }

    public void setGrupoDeSituacoes(final GrupoDeSituacoes grupoDeSituacoes) {
        this.grupoDeSituacoes = grupoDeSituacoes;
    }

    /**
     * Lazy like the group link. Reading fields of the returned object outside an open session can
     * fail if it is still an unloaded proxy.
     */
    @ManyToOne(targetEntity = PrevisaoGrupoSituacao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PREV_GRUPO_SIT", nullable = false)
    @DinamycReportMethods(name = "Previsao")
    @ForeignKey(name = "FK_ITEM_PREV_GRUPO_SIT_PR")
    public PrevisaoGrupoSituacao getPrevisao() {
        return previsao;
    }

    public void setPrevisao(PrevisaoGrupoSituacao prevGruposituacao) {
        this.previsao = prevGruposituacao;
    }

    @Column(name = "TIPO_DATA")
    @DinamycReportMethods(name = "Tipo Data")
    public Integer getTipoData() {
        return tipoData;
    }

    public void setTipoData(Integer tipoData) {
        this.tipoData = tipoData;
    }

    /**
     * Declared non-null with two decimal places. A value with more decimals is rounded or rejected
     * by the database, depending on the database.
     */
    @Column(name = "VALOR_PREVISAO", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Previsao")
    public Double getValorPrevisao() {
        return valorPrevisao;
    }

    public void setValorPrevisao(Double valorPrevisao) {
        this.valorPrevisao = valorPrevisao;
    }

    @Column(name = "VALOR_REAL", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Real")
    public Double getValorReal() {
        return valorReal;
    }

    public void setValorReal(Double valorReal) {
        this.valorReal = valorReal;
    }

    @Override
    public boolean equals(final Object other) {
        // A null argument fails instanceof and returns false without dereferencing it. Subclass
        // proxies of this entity pass the check.
        if (!(other instanceof ItemPrevisaoGrupoSituacao)) {
            return false;
        }
        ItemPrevisaoGrupoSituacao castOther = (ItemPrevisaoGrupoSituacao) other;

        // Only the argument's id is checked. If this item's id is null and the other's is not,
        // EqualsBuilder still returns false. An item whose id is null is equal only to itself.
        if (castOther.getIdentificador() == null) {
            return this == other;
        }
        // Trace: ids 4 and 4 give true. This id null and other id 4 gives false, because
        // EqualsBuilder treats null and 4 as different.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, so equal ids hash alike. Every unsaved item shares one hash
        // code, and assigning an id changes the hash of an item already stored in a hash-based
        // collection.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
