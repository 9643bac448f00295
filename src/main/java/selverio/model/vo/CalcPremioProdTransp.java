/*
 * Maps one transport production-bonus calculation to CALC_PREMIO_PROD_TRANS: a company, a date
 * range, an issue date, the calculation model used and the resulting total, with one child row per
 * driver. The driver rows are cascaded and orphan-deleted through this parent, and the timestamp
 * column doubles as an optimistic-lock version. Equality uses the id only once both sides have one
 * and otherwise falls back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CALC_PREMIO_PROD_TRANS")
@DinamycReportClass(name = "Calculo Premio Producao Transportes")
public class CalcPremioProdTransp implements Serializable {

    private Long identificador;
    private Date dataCadastro;

    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataInicial;
    private Date dataFinal;
    private Date dataEmissao;
    private Double valorTotalPremio;
    private ModCalcPremioProdTransp modCalcPremioProd;
    private List<MotoCalcPremioProdTransp> motoCalcProdTransp = new ArrayList<MotoCalcPremioProdTransp>();

    /**
     * Starts the total at zero because valor_total_premio is declared non-null; this class never
     * sums the driver rows into it, so callers must set it.
     */
    public CalcPremioProdTransp() {
	this.valorTotalPremio = 0.0;
    }

    /**
     * The id comes from GEN_calc_premioprod_trans on first persist and stays null before that,
     * which drives the equals fallback below.
     */
    @Id
    @Column(name = "ID_calc_premioprod_trans", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_calc_premioprod_trans")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate bumps this timestamp on each update and refuses one made from a stale copy.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * No fetch type is given, so JPA loads the Empresa eagerly; the same holds for the calculation
     * model below.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_calc_premio_prod_Transp_emp")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Stored as calendar days only, so any time of day set on the three dates is dropped when
     * saved.
     */
    @Column(name = "data_inicial")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
	return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
	this.dataInicial = dataInicial;
    }

    @Column(name = "data_final")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
	return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
	this.dataFinal = dataFinal;
    }

    @Column(name = "data_emissao")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Emissao")
    public Date getDataEmissao() {
	return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    /**
     * The driver rows own the link through their calcPremioProdTransp property and must point back
     * here; saving or deleting this calculation does the same to them, and a row removed from the
     * list is deleted on flush.
     */
    @OneToMany(mappedBy = "calcPremioProdTransp")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Motoristas")
    public List<MotoCalcPremioProdTransp> getMotoCalcProdTransp() {
	return motoCalcProdTransp;
    }

    public void setMotoCalcProdTransp(List<MotoCalcPremioProdTransp> motoCalcProdTransp) {
	this.motoCalcProdTransp = motoCalcProdTransp;
    }

    @ManyToOne
    @JoinColumn(name = "id_mod_calc_premio_prod_transp")
    @DinamycReportMethods(name = "Modelo de calculo premio producao")
    @ForeignKey(name = "FK_CALC_PREMIO_PROD_TRANS_MODEL")
    public ModCalcPremioProdTransp getModCalcPremioProd() {
	return modCalcPremioProd;
    }

    public void setModCalcPremioProd(ModCalcPremioProdTransp modCalcPremioProd) {
	this.modCalcPremioProd = modCalcPremioProd;
    }

    /**
     * Ids decide equality only when both are set: ids 5 and 5 are equal, two unsaved instances are
     * equal only if they are the same object, and a saved instance never equals an unsaved one.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof CalcPremioProdTransp))
	    return false;
	if (this.getIdentificador() != null) {
	    if (((CalcPremioProdTransp) other).getIdentificador() != null) {
		CalcPremioProdTransp castOther = (CalcPremioProdTransp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	    }
	}
	// Reached when either id is null, so only the very same instance compares equal.
	return super.equals(other);
    }

    /**
     * Hashes the id even when it is null, giving every unsaved instance the same hash, which still
     * agrees with equals; the hash changes once the id is assigned.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Declared non-null, which the constructor's 0.0 default satisfies for new records.
     */
    @Column(name = "valor_total_premio", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Total dos Premios")
    public Double getValorTotalPremio() {
        return valorTotalPremio;
    }

    public void setValorTotalPremio(Double valorTotalPremio) {
        this.valorTotalPremio = valorTotalPremio;
    }
}
