/*
 * Maps table Ctrc_doc_fiscais to one fiscal document entry: model code, series, number, issue
 * date, totals, quantity and weights. Each entry belongs to a CtrcCargaTransportada. Annotations
 * on the getters give Hibernate property access. Several rows can point at the same
 * CtrcCargaTransportada through a required foreign key, unlike CtrcColetaEntrega, which maps a
 * one-to-one link to that same entity.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Ctrc_doc_fiscais")
@DinamycReportClass(name = "Doc Fiscal CTRC")
public class CtrcDocumentosFiscais implements Serializable {

    private Long identificador;
    /**
     * Numeric fields default to zero, so unset values persist as 0. numeroDoc and dataEmissao have
     * no default and stay null until set.
     */
    private Short codModeloDocFiscal=0;
    private String serie;
    private Long numeroDoc;
    private Date dataEmissao;
    private Double vrTotal=0d;
    private Double vrMercadorias=0d;
    private Double quantidade=0d;
    private Double pesoBruto=0d;
    private Double pesoLiquido=0d;
    private CtrcCargaTransportada ctrcCargaTransportada;

    /**
     * The identifier comes from sequence GEN_CTRC_doc_fiscais on persist.
     */
    @Id
    @Column(name = "ID_CTRC_doc_fiscais")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CTRC_doc_fiscais")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "cod_modelo_doc_fiscal")
    @DinamycReportMethods(name = "Cód. Modelo Doc. Fiscal")
    public Short getCodModeloDocFiscal() {
        return codModeloDocFiscal;
    }

    public void setCodModeloDocFiscal(Short codModeloDocFiscal) {
        this.codModeloDocFiscal = codModeloDocFiscal;
    }

    /**
     * The series column is 4 characters wide.
     */
    @Column(name = "serie", length = 4)
    @DinamycReportMethods(name = "Série")
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * This column is not marked nullable=false, so a document without a number can be saved with
     * NULL here.
     */
    @Column(name = "numero_doc")
    @DinamycReportMethods(name = "Núm. Doc")
    public Long getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    /**
     * TemporalType.DATE keeps only the calendar date. Any time of day in the Date is dropped when
     * saved, so a value read back will not equal one that was set with a time.
     */
    @Column(name = "data_emissao")
    @DinamycReportMethods(name = "Data Emissão")
    @Temporal(TemporalType.DATE)
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @Column(name = "vr_total", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Total")
    public Double getVrTotal() {
        return vrTotal;
    }

    public void setVrTotal(Double vrTotal) {
        this.vrTotal = vrTotal;
    }

    @Column(name = "vr_mercadorias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Mercadorias")
    public Double getVrMercadorias() {
        return vrMercadorias;
    }

    public void setVrMercadorias(Double vrMercadorias) {
        this.vrMercadorias = vrMercadorias;
    }

    /**
     * Quantity and both weights are independent values; nothing in this class checks pesoLiquido
     * against pesoBruto.
     */
    @Column(name = "quantidade", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @Column(name = "peso_bruto", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Peso Bruto")
    public Double getPesoBruto() {
        return pesoBruto;
    }

    public void setPesoBruto(Double pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    @Column(name = "peso_liquido", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Peso Líquido")
    public Double getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(Double pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }

    /**
     * The foreign key column is NOT NULL, so a CtrcCargaTransportada must be set before saving.
     * The link is fetched lazily, so the getter may return a proxy that needs an open session to
     * load.
     */
    @ManyToOne(targetEntity = CtrcCargaTransportada.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_Ctrc_carga_Transportada", nullable = false)
    @DinamycReportMethods(name = "Carga Transportada CTRC")
    @ForeignKey(name = "FK_ctrc_doc_fiscais_carg_tr")
    public CtrcCargaTransportada getCtrcCargaTransportada() {
        return ctrcCargaTransportada;
    }

    public void setCtrcCargaTransportada(CtrcCargaTransportada ctrcCargaTransportada) {
        this.ctrcCargaTransportada = ctrcCargaTransportada;
    }
}
