/*
 * Holds one collaborator's monthly cost breakdown as a JPA entity. It stores a base monthly cost,
 * FGTS, company and third-party INSS, the termination fine, the indemnified notice, vacation and
 * 13th provisions and a total, and links them to an ApuracaoCustoProvisao, a Colaborador and a
 * CentroCusto. Because the mapping uses property access, the persistence provider reads and writes
 * state through the getter and setter pairs. The class does no arithmetic, so whatever code fills
 * the amounts must also set the total. Equality and hashing rest only on the generated identifier.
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

@Entity()
@Table(name = "item_custo_mensal_colaborador")
@QueryClassFinder(name = "Item Custo Mensal Colaborador ")
@DinamycReportClass(name = "Item Custo Mensal Colaborador ")
public class ItemCustoMensalColaborador implements Serializable {

    /**
     * Null until the provider assigns it from the GEN_ITEM_CUSTO_MENSAL_COLAB sequence on persist;
     * equals and hashCode read only this value.
     */
    private Long identificador;
    /**
     * Neither constructor sets this link, so it stays null until setApuracaoCusto is called.
     */
    private ApuracaoCustoProvisao apuracaoCusto;
    private Colaborador colaborador;
    private Double vlrCustoMensal;
    private Double vlrFgts;
    private Double inssEmpresa;
    private Double vlrMultaRecisao;
    private Double vlrAvisoIndenizado;
    private Double vlrInssTerceiros;
    private Double provisaoFerias;
    private Double provisaoDec;
    /**
     * Stored as supplied and never summed from the other amounts here, so changing one amount
     * through its setter leaves this total as it was unless the caller updates it too.
     */
    private Double totalCustoColaborador;
    private CentroCusto centroCusto;

    /**
     * Starts every amount at 0 so that columns declared non-null, such as vlr_aviso_indenizado and
     * total_custo_colaborador, have a value on a fresh item; the identifier and all three
     * associations stay null.
     */
    public ItemCustoMensalColaborador() {
        vlrCustoMensal = 0d;
        vlrFgts = 0d;
        inssEmpresa = 0d;
        vlrMultaRecisao = 0d;
        vlrAvisoIndenizado = 0d;
        vlrInssTerceiros = 0d;
        provisaoDec = 0d;
        provisaoFerias = 0d;
        totalCustoColaborador = 0d;
    }
    
    /**
     * Argument order differs from field order: inssEmpresa comes eighth, after provisaoDec and
     * then provisaoFerias, so new ItemCustoMensalColaborador(1000d, 80d, 0d, 0d, 58d, 83.33d,
     * 111.11d, 200d, c, 1532.44d, cc) stores 200 as inssEmpresa and 83.33 as provisaoDec. Nulls
     * are copied as given, and apuracaoCusto and identificador are left unset.
     */
    public ItemCustoMensalColaborador(Double vlrCustoMensal, Double vlrFgts, Double vlrMulta, Double vlrAviso, Double vlrInssTerceiro, Double provisaoDec, Double provisaoFerias, Double inssEmpresa, Colaborador colaborador, Double totalCustoColaborador,CentroCusto centroCusto) {
        this.vlrCustoMensal = vlrCustoMensal;
        this.vlrFgts = vlrFgts;
        this.inssEmpresa = inssEmpresa;
        this.vlrMultaRecisao = vlrMulta;
        this.vlrAvisoIndenizado = vlrAviso;
        this.vlrInssTerceiros = vlrInssTerceiro;
        this.provisaoDec = provisaoDec;
        this.provisaoFerias = provisaoFerias;
        this.colaborador = colaborador;
        this.totalCustoColaborador = totalCustoColaborador;
        this.centroCusto = centroCusto;
    }

    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CUSTO_MENSAL_COLAB")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    @Column(name = "ID_ITEM_CUSTO_MENSAL_COLAB", nullable = false, unique = true)
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * With lazy fetch the collaborator may be a proxy that loads on first access, and that access
     * needs the persistence session still open.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_ITEM_CUSTO_MENSAL_COL_COLAB")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @Column(name = "vlr_custo_mensal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Custo Mensal")
    public Double getVlrCustoMensal() {
        return vlrCustoMensal;
    }

    public void setVlrCustoMensal(Double vlrCustoMensal) {
        this.vlrCustoMensal = vlrCustoMensal;
    }

    @Column(name = "vlr_fgts", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr FGTS")
    public Double getVlrFgts() {
        return vlrFgts;
    }

    public void setVlrFgts(Double vlrFgts) {
        this.vlrFgts = vlrFgts;
    }

    @Column(name = "inss_empresa", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Inss Empresa")
    public Double getInssEmpresa() {
        return inssEmpresa;
    }

    public void setInssEmpresa(Double inssEmpresa) {
        this.inssEmpresa = inssEmpresa;
    }

    @Column(name = "vlr_multa_recisao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Multa Recisão")
    public Double getVlrMultaRecisao() {
        return vlrMultaRecisao;
    }

    public void setVlrMultaRecisao(Double vlrMultaRecisao) {
        this.vlrMultaRecisao = vlrMultaRecisao;
    }

    /**
     * This column is declared non-null, so a null passed through the eleven-argument constructor
     * or this setter must be replaced before the item is saved; vlr_inss_terceiros and
     * total_custo_colaborador carry the same flag.
     */
    @Column(name = "vlr_aviso_indenizado", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Vlr Aviso Indenizado")
    public Double getVlrAvisoIndenizado() {
        return vlrAvisoIndenizado;
    }

    public void setVlrAvisoIndenizado(Double vlrAvisoIndenizado) {
        this.vlrAvisoIndenizado = vlrAvisoIndenizado;
    }

    @Column(name = "vlr_inss_terceiros", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Vlr Inss Terceiros")
    public Double getVlrInssTerceiros() {
        return vlrInssTerceiros;
    }

    public void setVlrInssTerceiros(Double vlrInssTerceiros) {
        this.vlrInssTerceiros = vlrInssTerceiros;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemCustoMensalColaborador)) {
            return false;
        }
        ItemCustoMensalColaborador castOther = (ItemCustoMensalColaborador) other;
        // Only identifiers are compared, so two saved rows with the same id are equal whatever
        // their amounts, and two unsaved items with null ids are also equal because EqualsBuilder
        // treats two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier to stay consistent with equals, so the hash changes when
        // persist assigns the id; an item put in a hash-based collection before that may not be
        // found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "provisao_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Provisao de Ferias")
    public Double getProvisaoFerias() {
        return provisaoFerias;
    }

    public void setProvisaoFerias(Double provisaoFerias) {
        this.provisaoFerias = provisaoFerias;
    }

    @Column(name = "provisao_dec", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Provisão de Dec. 13º")
    public Double getProvisaoDec() {
        return provisaoDec;
    }

    public void setProvisaoDec(Double provisaoDec) {
        this.provisaoDec = provisaoDec;
    }

    @Column(name = "total_custo_colaborador", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Total Custo Colaborador")
    public Double getTotalCustoColaborador() {
        return totalCustoColaborador;
    }

    public void setTotalCustoColaborador(Double totalCustoColaborador) {
        this.totalCustoColaborador = totalCustoColaborador;
    }

    /**
     * A lazy link to the owning cost appraisal, held in id_apuracao_custo.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCustoProvisao.class)
    @JoinColumn(name = "id_apuracao_custo")
    @DinamycReportMethods(name = "Apuração de Custo")
    @ForeignKey(name = "FK_ITEM_CUSTO_MENSAL")
    public ApuracaoCustoProvisao getApuracaoCusto() {
        return apuracaoCusto;
    }

    public void setApuracaoCusto(ApuracaoCustoProvisao apuracaoCusto) {
        this.apuracaoCusto = apuracaoCusto;
    }

    /**
     * A lazy link to the cost center; the eleven-argument constructor can set it directly.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_ITEM_CUSTO_RADOR_CC")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }
    
    
}
