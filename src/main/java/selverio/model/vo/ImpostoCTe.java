/*
 * Holds one row of imposto_CTE with the tax figures attached to a Cte. The ICMS amounts include
 * retained ST fields and a separate OutraUF set, and the PIS and COFINS bases, rates and values
 * are each tied to an IncidenciaPisCofins row. Every numeric property and the tributadoSimples
 * flag start at 0, so a freshly built instance persists zeros rather than nulls. Nothing here
 * derives one figure from another: any relation between base, rate and value is left to the code
 * that fills them. The class is not Serializable and overrides neither equals nor hashCode, so
 * instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "imposto_CTE")
@DinamycReportClass(name = " imposto CTE")
public class ImpostoCTe{
	
    /**
     * Assigned from GEN_imposto_CTE on persist and null before that. It is the only identity this
     * class has, since equality is by reference.
     */
    private Long identificador;
    /**
     * Stored as a Short in TRIBUTADOSIMPLES with 0 as its default. The class gives no meaning to
     * other values.
     */
    private Short tributadoSimples = 0 ;
    /**
     * Unlike the PIS and COFINS links below, neither this field's getter nor getCte carries a
     * mapping annotation.
     */
    private IncidenciaIcms incidenciaIcms;    
    /**
     * The three vrIcms fields split ICMS amounts into tributado, isento and outros. Only
     * vrIcmsOutros is declared non-nullable, and its 0d default satisfies that.
     */
    private Double vrIcmsTributado = 0d;
    private Double vrIcmsIsento = 0d;
    private Double vrIcmsOutros = 0d;
    private Double aliquotaIcms = 0d;
    private Double valorIcms = 0d; 
    /**
     * Kept apart from percRedBCOutraUF, which belongs to the separate OutraUF set of reduction,
     * base, rate and value further down.
     */
    private Double percRedBCIcms = 0d;
    /**
     * The retained ST trio of base, value and rate is stored independently, with no derivation
     * between the three.
     */
    private Double valorBCSTRet = 0d;
    private Double valorSTRet = 0d;
    private Double aliquotaSTRet = 0d;
    /**
     * A standalone amount with no related rate or base field in this class.
     */
    private Double valorCredOutPres = 0d;
    /**
     * The OutraUF group is four figures (reduction, base, rate, value) that mirror the main ICMS
     * ones but sit in their own columns.
     */
    private Double percRedBCOutraUF = 0d;
    private Double valorBCIcmsOutraUF = 0d;
    private Double aliquotaIcmsOutraUF = 0d;
    private Double valorIcmsOutraUF  = 0d;

    /**
     * PIS and COFINS both point at the IncidenciaPisCofins entity type but through distinct join
     * columns, so they may reference different rows.
     */
    private IncidenciaPisCofins incidenciaPis;
    private IncidenciaPisCofins incidenciaCofins;
    /**
     * Bases and rates for PIS and COFINS sit alongside their results, vrPis and vrCofins. Each
     * stores 0 when nothing else is set.
     */
    private Double baseCalcPis = 0d;
    private Double baseCalcCofins = 0d;
    private Double aliqPis = 0d;
    private Double aliqCofins = 0d;    
    private Double vrPis = 0d;
    private Double vrCofins = 0d;
    
    /**
     * The owning Cte, held as a plain reference set through setCte.
     */
    private Cte cte;
    
    @Id
    @Column(name = "ID_imposto_CTE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_imposto_CTE")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @Column(name = "TRIBUTADOSIMPLES")
    public Short getTributadoSimples() {
        return tributadoSimples;
    }

    public void setTributadoSimples(Short tributadoSimples) {
        this.tributadoSimples = tributadoSimples;
    }
    
    public IncidenciaIcms getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }
    
    @Column(name = "ALIQUOTAICMS", scale = 15, precision = 2)
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }
    
    @Column(name = "VALORICMS", scale = 15, precision = 2)
    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    @Column(name = "PERCREDBCICMS", scale = 15, precision = 2)
    public Double getPercRedBCIcms() {
        return percRedBCIcms;
    }

    public void setPercRedBCIcms(Double percRedBCIcms) {
        this.percRedBCIcms = percRedBCIcms;
    }

    @Column(name = "VALORBCSTRET", scale = 15, precision = 2)
    public Double getValorBCSTRet() {
        return valorBCSTRet;
    }

    public void setValorBCSTRet(Double valorBCSTRet) {
        this.valorBCSTRet = valorBCSTRet;
    }

    @Column(name = "VALORSTRET", scale = 15, precision = 2)
    public Double getValorSTRet() {
        return valorSTRet;
    }

    public void setValorSTRet(Double valorSTRet) {
        this.valorSTRet = valorSTRet;
    }

    @Column(name = "ALIQUOTASTRET", scale = 15, precision = 2)
    public Double getAliquotaSTRet() {
        return aliquotaSTRet;
    }

    public void setAliquotaSTRet(Double aliquotaSTRet) {
        this.aliquotaSTRet = aliquotaSTRet;
    }

    @Column(name = "VALORCREDOUTPRES", scale = 15, precision = 2)
    public Double getValorCredOutPres() {
        return valorCredOutPres;
    }

    public void setValorCredOutPres(Double valorCredOutPres) {
        this.valorCredOutPres = valorCredOutPres;
    }

    @Column(name = "PERCREDBCOUTRAUF", scale = 15, precision = 2)
    public Double getPercRedBCOutraUF() {
        return percRedBCOutraUF;
    }

    public void setPercRedBCOutraUF(Double percRedBCOutraUF) {
        this.percRedBCOutraUF = percRedBCOutraUF;
    }

    @Column(name = "VALORBCICMSOUTRAUF", scale = 15, precision = 2)
    public Double getValorBCIcmsOutraUF() {
        return valorBCIcmsOutraUF;
    }

    public void setValorBCIcmsOutraUF(Double valorBCIcmsOutraUF) {
        this.valorBCIcmsOutraUF = valorBCIcmsOutraUF;
    }

    @Column(name = "ALIQUOTAICMSOUTRAUF", scale = 15, precision = 2)
    public Double getAliquotaIcmsOutraUF() {
        return aliquotaIcmsOutraUF;
    }

    public void setAliquotaIcmsOutraUF(Double aliquotaIcmsOutraUF) {
        this.aliquotaIcmsOutraUF = aliquotaIcmsOutraUF;
    }

    @Column(name = "VALORICMSOUTRAUF", scale = 15, precision = 2)
    public Double getValorIcmsOutraUF() {
        return valorIcmsOutraUF;
    }

    public void setValorIcmsOutraUF(Double valorIcmsOutraUF) {
        this.valorIcmsOutraUF = valorIcmsOutraUF;
    }   
    
    public Cte getCte() {
        return cte;
    }

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    /**
     * Lazy association: the IncidenciaPisCofins row is fetched on first access, not together with
     * the tax row.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
    @JoinColumn(name = "ID_INCIDENCIA_PIS")
    @ForeignKey(name="FK_IMPOSTO_CTE_INCID_PIS")
    public IncidenciaPisCofins getIncidenciaPis() {
        return incidenciaPis;
    }

    public void setIncidenciaPis(IncidenciaPisCofins incidenciaPis) {
        this.incidenciaPis = incidenciaPis;
    }

    /**
     * Same pattern as getIncidenciaPis but joined through ID_INCIDENCIA_COFINS with its own
     * foreign key name.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = IncidenciaPisCofins.class)
    @JoinColumn(name = "ID_INCIDENCIA_COFINS")
    @ForeignKey(name="FK_IMPOSTO_CTE_INCID_COFINS")
    public IncidenciaPisCofins getIncidenciaCofins() {
        return incidenciaCofins;
    }

    public void setIncidenciaCofins(IncidenciaPisCofins incidenciaCofins) {
        this.incidenciaCofins = incidenciaCofins;
    }    

    @Column(name = "BASE_CALC_PIS", scale = 15, precision = 2)
    public Double getBaseCalcPis() {
        return baseCalcPis;
    }

    public void setBaseCalcPis(Double baseCalcPis) {
        this.baseCalcPis = baseCalcPis;
    }

    @Column(name = "BASE_CALC_COFINS", scale = 15, precision = 2)
    public Double getBaseCalcCofins() {
        return baseCalcCofins;
    }

    public void setBaseCalcCofins(Double baseCalcCofins) {
        this.baseCalcCofins = baseCalcCofins;
    }

    @Column(name = "ALIQ_PIS", scale = 15, precision = 2)
    public Double getAliqPis() {
        return aliqPis;
    }

    public void setAliqPis(Double aliqPis) {
        this.aliqPis = aliqPis;
    }
    
    @Column(name = "ALIQ_COFINS", scale = 15, precision = 2)
    public Double getAliqCofins() {
        return aliqCofins;
    }

    public void setAliqCofins(Double aliqCofins) {
        this.aliqCofins = aliqCofins;
    }
    
    @Column(name = "VR_PIS", scale = 15, precision = 2)
    public Double getVrPis() {
        return vrPis;
    }

    public void setVrPis(Double vrPis) {
        this.vrPis = vrPis;
    }

    @Column(name = "VR_COFINS", scale = 15, precision = 2)
    public Double getVrCofins() {
        return vrCofins;
    }

    public void setVrCofins(Double vrCofins) {
        this.vrCofins = vrCofins;
    }

    @Column(name = "VRICMSTRIBUTADO", scale = 15, precision = 2)
    public Double getVrIcmsTributado() {
        return vrIcmsTributado;
    }

    public void setVrIcmsTributado(Double vrIcmsTributado) {
        this.vrIcmsTributado = vrIcmsTributado;
    }

    @Column(name = "VRICMSISENTO", scale = 15, precision = 2)
    public Double getVrIcmsIsento() {
        return vrIcmsIsento;
    }

    public void setVrIcmsIsento(Double vrIcmsIsento) {
        this.vrIcmsIsento = vrIcmsIsento;
    }

    /**
     * Mapped as a not-null column, so this must not be set to null before saving, even though the
     * setter accepts it.
     */
    @Column(name = "VRICMSOUTROS", scale = 15, precision = 2, nullable = false)
    public Double getVrIcmsOutros() {
        return vrIcmsOutros;
    }

    public void setVrIcmsOutros(Double vrIcmsOutros) {
        this.vrIcmsOutros = vrIcmsOutros;
    }

	

}
