/*
 * Maps one row of secf_dem_result_impostos_pag to a JPA entity that holds result and tax amounts
 * linked to one SecfParticipacaoExterior row. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessors rather than through the
 * fields. The class computes nothing: each amount, including each ...Real variant, is stored and
 * returned exactly as set, with no link between paired columns. Identity comes from a
 * sequence-generated id, and equals, hashCode and toString all key on it, so their results change
 * once the entity is first saved.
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
@Table(name = "secf_dem_result_impostos_pag")
@QueryClassFinder(name = "Secf Participacoes Exterior Resultado")
@DinamycReportClass(name = "Secf Participacoes Exterior Resultado")
public class SecfDemonstrativoResultadoImpostosPagos implements Serializable {

	/**
	 * Stays null until persisting draws a value from the sequence; equals and hashCode read it
	 * through its getter.
	 */
	private Long identificador;
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * The amount fields start at 0.0, so a new instance can be saved without setting every amount;
	 * this matters most for the columns declared nullable = false.
	 */
	private Double valorResultadoInvProprio = 0.0;
	private Double valorResultadoInvProprioReal = 0.0;
	private Double valorIsencaoPetroleo = 0.0;
	private Double valorIsencaoPetroleoReal = 0.0;
	private Double valorResultadoNegativoAcumulado = 0.0;
	private Double valorResultadoPositivoTributado = 0.0;
	/**
	 * This is the only amount without a field initializer; the constructor gives it its starting
	 * 0.0.
	 */
	private Double valorResultadoPostivoTributadoReal;
	private Double valorImpostoPago = 0.0;
	private Double valorImpostoPagoReal = 0.0;
	private Double valorImpostoPagoRendimento = 0.0;
	private Double valorImpostoPagoRendimentoReal = 0.0;
	private Double valorImpostoRetidoExterior = 0.0;
	private Double valorImpostoRetidoExteriorReal = 0.0;
	private Double valorImpostoRetidoBrasil = 0.0;
	
	/**
	 * JPA needs this no-argument constructor to build the instances it loads. Loaded column values
	 * then replace the 0.0 set here.
	 */
	public SecfDemonstrativoResultadoImpostosPagos() {
		this.valorResultadoPostivoTributadoReal = 0.0;
	}
	
	@Id
	@Column(name = "id_secf_dem_result_impostos_pag", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_dem_result_imposto_pag")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * The sequence normally sets this. Changing it on a persisted instance changes its equals and
	 * hashCode results.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Object.toString prints the class name plus this class's hashCode in hex, so the text depends
	 * on the id: 275 (629) when the id is null, 27a (634) for id 5.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also rejects null. It accepts subclasses, so a persistence proxy of
		// this class can still compare equal.
		if (!(other instanceof SecfDemonstrativoResultadoImpostosPagos)) {
			return false;
		}

		// If either side has no id yet, this falls back to Object.equals, which is reference
		// identity. Two unsaved instances with identical amounts are therefore not equal.
		if (this.getIdentificador() == null || ((SecfDemonstrativoResultadoImpostosPagos) other).getIdentificador() == null) {
			return super.equals(other);
		}

		// Both ids are non-null here, and the result depends on the id alone, never on any amount.
		SecfDemonstrativoResultadoImpostosPagos castOther = (SecfDemonstrativoResultadoImpostosPagos) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the id is hashed, using HashCodeBuilder's defaults of 17 and 37: a null id gives 17 *
	 * 37 = 629, and id 5 gives 629 + 5 = 634. The value shifts when persisting assigns the id, so
	 * an unsaved instance used as a HashSet element or HashMap key can't be found there after the
	 * save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(targetEntity = SecfParticipacaoExterior.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_part_exterior")
	@DinamycReportMethods(name = "Secf Participacao Exterior")
	@ForeignKey(name = "FK_secf_dem_result_imp_pag_PAR")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}

	/**
	 * Passing null leaves id_secf_part_exterior empty, since the join column is not declared
	 * non-nullable.
	 */
	public void setSecfParticipacaoExterior(SecfParticipacaoExterior secfParticipacaoExterior) {
		this.secfParticipacaoExterior = secfParticipacaoExterior;
	}
	
	
	@Column(name = "vr_result_inv_proprio", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Resultado Investida Proprio")
	public Double getValorResultadoInvProprio() {
		return valorResultadoInvProprio;
	}

	/**
	 * This column allows null, so a null passed here replaces the 0.0 default in the stored row.
	 */
	public void setValorResultadoInvProprio(Double valorResultadoInvProprio) {
		this.valorResultadoInvProprio = valorResultadoInvProprio;
	}
	
	@Column(name = "vr_result_inv_proprio_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Resultado Investida Proprio Real")
	public Double getValorResultadoInvProprioReal() {
		return valorResultadoInvProprioReal;
	}

	public void setValorResultadoInvProprioReal(Double valorResultadoInvProprioReal) {
		this.valorResultadoInvProprioReal = valorResultadoInvProprioReal;
	}
	
	@Column(name = "vr_isencao_petroleo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Isencao Petroleo")
	public Double getValorIsencaoPetroleo() {
		return valorIsencaoPetroleo;
	}

	public void setValorIsencaoPetroleo(Double valorIsencaoPetroleo) {
		this.valorIsencaoPetroleo = valorIsencaoPetroleo;
	}
	
	@Column(name = "vr_isencao_petroleo_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Isencao Petroleo Real")
	public Double getValorIsencaoPetroleoReal() {
		return valorIsencaoPetroleoReal;
	}

	public void setValorIsencaoPetroleoReal(Double valorIsencaoPetroleoReal) {
		this.valorIsencaoPetroleoReal = valorIsencaoPetroleoReal;
	}
	
	/**
	 * This amount has no ...Real companion column. Like the other amounts, it is stored as given,
	 * with no check on its sign.
	 */
	@Column(name = "vr_result_neg_acumul", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Resultado Negativo Acumulado")
	public Double getValorResultadoNegativoAcumulado() {
		return valorResultadoNegativoAcumulado;
	}

	public void setValorResultadoNegativoAcumulado(Double valorResultadoNegativoAcumulado) {
		this.valorResultadoNegativoAcumulado = valorResultadoNegativoAcumulado;
	}
	
	@Column(name = "vr_result_pos_trib", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Resultado Postivo Tributado")
	public Double getValorResultadoPositivoTributado() {
		return valorResultadoPositivoTributado;
	}

	public void setValorResultadoPositivoTributado(Double valorResultadoPositivoTributado) {
		this.valorResultadoPositivoTributado = valorResultadoPositivoTributado;
	}
	
	@Column(name = "vr_result_pos_trib_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Resultado Postivo Tributado Real")
	public Double getValorResultadoPostivoTributadoReal() {
		return valorResultadoPostivoTributadoReal;
	}

	public void setValorResultadoPostivoTributadoReal(Double valorResultadoPostivoTributadoReal) {
		this.valorResultadoPostivoTributadoReal = valorResultadoPostivoTributadoReal;
	}
	
	/**
	 * This column is declared nullable = false. The 0.0 default keeps new instances storable, but
	 * a null passed to the setter can't be saved.
	 */
	@Column(name = "vr_imposto_pago", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr Imposto Pago")
	public Double getValorImpostoPago() {
		return valorImpostoPago;
	}

	public void setValorImpostoPago(Double valorImpostoPago) {
		this.valorImpostoPago = valorImpostoPago;
	}
	
	@Column(name = "vr_imposto_pago_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Imposto Pago Real")
	public Double getValorImpostoPagoReal() {
		return valorImpostoPagoReal;
	}

	public void setValorImpostoPagoReal(Double valorImpostoPagoReal) {
		this.valorImpostoPagoReal = valorImpostoPagoReal;
	}
	
	/**
	 * This column is also nullable = false, so the same null rule applies as for
	 * getValorImpostoPago.
	 */
	@Column(name = "vr_imposto_pago_rend", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr Imposto Pago Rendimento")
	public Double getValorImpostoPagoRendimento() {
		return valorImpostoPagoRendimento;
	}

	public void setValorImpostoPagoRendimento(Double valorImpostoPagoRendimento) {
		this.valorImpostoPagoRendimento = valorImpostoPagoRendimento;
	}
	
	@Column(name = "vr_imposto_pago_rend_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Imposto Pago Rendimento Real")
	public Double getValorImpostoPagoRendimentoReal() {
		return valorImpostoPagoRendimentoReal;
	}

	public void setValorImpostoPagoRendimentoReal(Double valorImpostoPagoRendimentoReal) {
		this.valorImpostoPagoRendimentoReal = valorImpostoPagoRendimentoReal;
	}
	
	@Column(name = "vr_imposto_retido_ext", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Imposto Retido Ext")
	public Double getValorImpostoRetidoExterior() {
		return valorImpostoRetidoExterior;
	}

	public void setValorImpostoRetidoExterior(Double valorImpostoRetidoExterior) {
		this.valorImpostoRetidoExterior = valorImpostoRetidoExterior;
	}
	
	@Column(name = "vr_imposto_retido_ext_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Imposto Retido Exterior Real")
	public Double getValorImpostoRetidoExteriorReal() {
		return valorImpostoRetidoExteriorReal;
	}

	public void setValorImpostoRetidoExteriorReal(Double valorImpostoRetidoExteriorReal) {
		this.valorImpostoRetidoExteriorReal = valorImpostoRetidoExteriorReal;
	}
		
	/**
	 * This column is nullable = false as well, and it has no ...Real counterpart.
	 */
	@Column(name = "vr_imposto_retido_brasil", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr Imposto Retido Brasil")
	public Double getValorImpostoRetidoBrasil() {
		return valorImpostoRetidoBrasil;
	}

	public void setValorImpostoRetidoBrasil(Double valorImpostoRetidoBrasil) {
		this.valorImpostoRetidoBrasil = valorImpostoRetidoBrasil;
	}
	
}
