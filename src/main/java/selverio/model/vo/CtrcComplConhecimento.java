/*
 * Maps table Ctrc_compl_conhecimento, a complement record attached to a Ctrc. It holds participant
 * codes, a freight type, origin and destination codes, a vehicle plate, a set of freight value
 * components and a UF code. Annotations on the getters make Hibernate use property access through
 * the getter/setter pairs. Many rows may reference the same Ctrc through the required ID_Ctrc
 * foreign key. The numeric fields start at zero, and the class only stores what callers set, with
 * no calculation between fields.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Ctrc_compl_conhecimento")
@DinamycReportClass(name="Compl. Conhecimento CTRC")
public class CtrcComplConhecimento implements Serializable {

    private Long identificador;
    private String codPartcipanteConsignatario;
    private String codPartcipanteRedespacho;
    /**
     * A new instance saves 0 for cod_tipo_frete unless the setter is called; passing null to the
     * setter stores NULL instead.
     */
    private Short tipoFrete= 0;
    private String codMunOrigem;
    private String codMunDestino;
    private String placaVeiculo;
    /**
     * Every value field starts at 0d, so unset amounts persist as zero. They are Double, so an
     * amount such as 0.1 is not exact in binary and sums of such values can drift slightly.
     */
    private Double vrLiqFrete= 0d;
    private Double vrSecSat= 0d;
    private Double vrDespacho= 0d;
    private Double vrPedagio= 0d;
    private Double vrOutros= 0d;
    /**
     * vrTotalFrete is stored exactly as given; nothing in this class sums vrLiqFrete, vrSecSat,
     * vrDespacho, vrPedagio and vrOutros into it. If it must equal their sum, whoever sets the
     * values computes it, for example 100.0 + 5.0 + 2.0 + 8.0 + 0.0 = 115.0.
     */
    private Double vrTotalFrete= 0d;
    private String uf;
    private Ctrc ctrc;

    /**
     * The identifier is drawn from sequence GEN_CTRC_COMPL_CONHECIMENTO when the entity is
     * persisted and is null before that.
     */
    @Id
    @Column(name = "ID_CTRC_COMPL_CONHECIMENTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CTRC_COMPL_CONHECIMENTO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Both participant code columns are 60 characters wide.
     */
    @Column(name = "cod_part_consignatario", length = 60)
    @DinamycReportMethods(name = "Cód. Participante Consignatário")
    public String getCodPartcipanteConsignatario() {
        return codPartcipanteConsignatario;
    }

    public void setCodPartcipanteConsignatario(String codPartcipanteConsignatario) {
        this.codPartcipanteConsignatario = codPartcipanteConsignatario;
    }

    @Column(name = "cod_part_redespacho", length = 60)
    @DinamycReportMethods(name = "Cód. Participane Redespacho")
    public String getCodPartcipanteRedespacho() {
        return codPartcipanteRedespacho;
    }

    public void setCodPartcipanteRedespacho(String codPartcipanteRedespacho) {
        this.codPartcipanteRedespacho = codPartcipanteRedespacho;
    }

    @Column(name = "cod_tipo_frete")
    @DinamycReportMethods(name = "Cód. Tipo Frete")
    public Short getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(Short tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    @Column(name = "cod_municipio_origem", length = 7)
    @DinamycReportMethods(name = "Cód. Municipio Origem")
    public String getCodMunOrigem() {
        return codMunOrigem;
    }

    public void setCodMunOrigem(String codMunOrigem) {
        this.codMunOrigem = codMunOrigem;
    }

    /**
     * Property codMunDestino is stored in column cod_part_destino and carries the report name Cód.
     * Participante Destino. SQL against this table must use that column name, not one derived from
     * the property name.
     */
    @Column(name = "cod_part_destino", length = 7)
    @DinamycReportMethods(name = "Cód. Participante Destino")
    public String getCodMunDestino() {
        return codMunDestino;
    }

    public void setCodMunDestino(String codMunDestino) {
        this.codMunDestino = codMunDestino;
    }

    @Column(name = "placa_veiculo", length = 7)
    @DinamycReportMethods(name = "Placa Veículo")
    public String getPlacaVeiculo() {
        return placaVeiculo;
    }

    public void setPlacaVeiculo(String placaVeic) {
        this.placaVeiculo = placaVeic;
    }

    @Column(name = "vr_liq_frete", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr Liq. Frete")
    public Double getVrLiqFrete() {
        return vrLiqFrete;
    }

    public void setVrLiqFrete(Double vrLiquidoFrete) {
        this.vrLiqFrete = vrLiquidoFrete;
    }

    @Column(name = "vr_sec_sat", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Sec. Sat.")
    public Double getVrSecSat() {
        return vrSecSat;
    }

    public void setVrSecSat(Double vrSecSat) {
        this.vrSecSat = vrSecSat;
    }

    @Column(name = "vr_despacho", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Despacho")
    public Double getVrDespacho() {
        return vrDespacho;
    }

    public void setVrDespacho(Double vrDespacho) {
        this.vrDespacho = vrDespacho;
    }

    @Column(name = "vr_pedagio", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Pedágio")
    public Double getVrPedagio() {
        return vrPedagio;
    }

    public void setVrPedagio(Double vrPedagio) {
        this.vrPedagio = vrPedagio;
    }

    @Column(name = "vr_outros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Outros")
    public Double getVrOutros() {
        return vrOutros;
    }

    public void setVrOutros(Double vrOutros) {
        this.vrOutros = vrOutros;
    }

    @Column(name = "vr_total_frete", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vr. Total Frete")
    public Double getVrTotalFrete() {
        return vrTotalFrete;
    }

    public void setVrTotalFrete(Double vrTotalFrete) {
        this.vrTotalFrete = vrTotalFrete;
    }

    /**
     * A two-character column.
     */
    @Column(name = "sigla_uf",length = 2)
    @DinamycReportMethods(name = "Sigla UF")
    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * The join column is NOT NULL, so a Ctrc must be set before persisting. With LAZY fetch the
     * getter returns a proxy whose state loads on first access inside an open session.
     */
    @ManyToOne(targetEntity = Ctrc.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_Ctrc", nullable = false)
    @DinamycReportMethods(name = "CTRC")
    @ForeignKey(name = "FK_ctrc_compl_conhecimento")
    public Ctrc getCtrc() {
        return ctrc;
    }

    public void setCtrc(Ctrc ctrc) {
        this.ctrc = ctrc;
    }

}
