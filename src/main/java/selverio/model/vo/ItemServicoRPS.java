/*
 * Maps a row of item_servico_rps: a description plus seven Short flags, one per levy (INSS, PIS,
 * COFINS, IR, CSLL, ISS and others). Each flag starts at 1 on a new instance, and its column is
 * declared non-null, so no flag may be null when the row is saved. Mapping annotations are on the
 * getters, so the provider goes through the accessors. The key is drawn from the
 * GEN_item_servico_rps sequence on first save, and equality and hashing use only that key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "item_servico_rps")
@QueryClassFinder(name = "Item Servico Rps")
@DinamycReportClass(name = "Item Servico RPS")
public class ItemServicoRPS implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * The defaults of 1 are what a freshly constructed item persists unless a caller changes them;
     * nothing here gives any other value a meaning, so any Short fits the column.
     */
    private Short incidirInss = 1;
    private Short incidirPis = 1;
    private Short incidirCofins = 1;
    private Short incidirIR = 1;
    private Short incidirCSLL = 1;
    private Short incidirISS = 1;
    private Short incidirOutros = 1;

    @Id
    @Column(name = "ID_item_servico_rps")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_servico_rps")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "Descricao", length = 255)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "incidir_inss", nullable = false)
    @DinamycReportMethods(name = "Incidir INSS")
    public Short getIncidirInss() {
        return incidirInss;
    }

    public void setIncidirInss(Short incidirInss) {
        this.incidirInss = incidirInss;
    }

    @Column(name = "incidir_pis", nullable = false)
    @DinamycReportMethods(name = "Incidir Pis")
    public Short getIncidirPis() {
        return incidirPis;
    }

    public void setIncidirPis(Short incidirPis) {
        this.incidirPis = incidirPis;
    }

    @Column(name = "incidir_cofins", nullable = false)
    @DinamycReportMethods(name = "Incidir cofins")
    public Short getIncidirCofins() {
        return incidirCofins;
    }

    public void setIncidirCofins(Short incidirCofins) {
        this.incidirCofins = incidirCofins;
    }

    @Column(name = "incidir_ir", nullable = false)
    @DinamycReportMethods(name = "Incidir IR")
    public Short getIncidirIR() {
        return incidirIR;
    }

    public void setIncidirIR(Short incidirIR) {
        this.incidirIR = incidirIR;
    }

    @Column(name = "incidir_csll", nullable = false)
    @DinamycReportMethods(name = "Incidir CSLL")
    public Short getIncidirCSLL() {
        return incidirCSLL;
    }

    public void setIncidirCSLL(Short incidirCSLL) {
        this.incidirCSLL = incidirCSLL;
    }

    @Column(name = "incidir_iss", nullable = false)
    @DinamycReportMethods(name = "Incidir ISS")
    public Short getIncidirISS() {
        return incidirISS;
    }

    public void setIncidirISS(Short incidirISS) {
        this.incidirISS = incidirISS;
    }

    /**
     * Returns the description as is, so an item with no description yields null rather than a
     * string; callers that concatenate or display it must allow for that.
     */
    public String toString() {
        return getDescricao();
    }

    /**
     * Compares keys only, using EqualsBuilder, which treats two nulls as equal: two unsaved items
     * are equal to each other whatever their descriptions and flags, while an unsaved item and one
     * with key 3 are not.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemServicoRPS)) {
            return false;
        }
        ItemServicoRPS castOther = (ItemServicoRPS) obj;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the same single key, so equal items share a hash, including all unsaved ones.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * incidirOutros follows the same rules as the other flags: it defaults to 1 and its column is
     * non-null.
     */
    @Column(name = "incidir_outros", nullable = false)
    @DinamycReportMethods(name = "Incidir Outros")
    public Short getIncidirOutros() {
        return incidirOutros;
    }

    public void setIncidirOutros(Short incidirOutros) {
        this.incidirOutros = incidirOutros;
    }
}
