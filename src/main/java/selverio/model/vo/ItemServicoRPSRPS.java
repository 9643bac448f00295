/*
 * Maps a row of item_servico_rps_rps, which links an RPS to an ItemServicoRPS and records a value
 * plus its own set of seven Short flags, one per levy. Each flag defaults to 1 and the constructor
 * sets valor to 0.0, so a new line already satisfies the non-null columns for the value and the
 * flags. Both links load lazily, so their getters may return an uninitialised proxy that can only
 * be read while the session is open. Equality and hashing depend only on the sequence-generated
 * key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_servico_rps_rps")
@QueryClassFinder(name = "Item Servico RPS Rps")
@DinamycReportClass(name = "Item Servico RPS Rps")
public class ItemServicoRPSRPS implements Serializable {

    private Long identificador;
    private ItemServicoRPS itemServicoRPS;
    private Double valor;
    /**
     * These flags are separate columns on this table, and nothing shown here reads them from the
     * linked ItemServicoRPS, so each line keeps its own settings.
     */
    private Short incidirInss = 1;
    private Short incidirPis = 1;
    private Short incidirCofins = 1;
    private Short incidirIR = 1;
    private Short incidirCSLL = 1;
    private Short incidirISS = 1;
    private Short incidirOutros = 1;
    private Rps rps;

    /**
     * Starting valor at 0.0 rather than null means a line built and saved without a value is still
     * accepted by the non-null valor column.
     */
    public ItemServicoRPSRPS() {
        valor = 0.0;
    }

    @Id
    @Column(name = "ID_item_servico_rps_rps")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_servico_rps_rps")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * With LAZY fetch, loading a line does not load the service item; touching the returned object
     * outside an open Hibernate session raises LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_servico_rps")
    @DinamycReportMethods(name = "Item Servico RPS")
    @ForeignKey(name = "FK_item_servico_rps_it_serv_rps")
    public ItemServicoRPS getItemServicoRPS() {
        return itemServicoRPS;
    }

    public void setItemServicoRPS(ItemServicoRPS itemServicoRPS) {
        this.itemServicoRPS = itemServicoRPS;
    }

    /**
     * Valor is a Double, so amounts are held as binary floating point in memory whatever the
     * column declares; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Column(name = "valor", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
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
    @DinamycReportMethods(name = "Incidir Cofins")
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
     * The RPS link is also lazy, so code that walks from a line to its RPS after the session has
     * closed must fetch the RPS beforehand.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_rps")
    @DinamycReportMethods(name = "RPS")
    @ForeignKey(name = "FK_rps_item_servico_rps_rps")
    public Rps getRps() {
        return rps;
    }

    public void setRps(Rps rps) {
        this.rps = rps;
    }

    /**
     * Compares keys only: two lines with null keys are equal, since EqualsBuilder treats two nulls
     * as equal, and two copies of row 8 are equal even if one has a changed valor.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemServicoRPSRPS)) {
            return false;
        }
        ItemServicoRPSRPS castOther = (ItemServicoRPSRPS) obj;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from the same key, so equal lines give equal hashes.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "incidir_outros", nullable = false)
    @DinamycReportMethods(name = "Incidir Outros")
    public Short getIncidirOutros() {
        return incidirOutros;
    }

    public void setIncidirOutros(Short incidirOutros) {
        this.incidirOutros = incidirOutros;
    }
}
