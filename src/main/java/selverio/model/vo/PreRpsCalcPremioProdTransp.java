/*
 * Maps one row of prerps_CALC_PREMIO_PROD_TRAN, which joins a pre-RPS transport record to a driver
 * premium-calculation record, as a JPA entity. This side owns the one-to-one link whose inverse is
 * PreRpsTransporte.preRpsCalcPremioProdTransp, so the link column is written from here. Equality
 * uses generated ids once both sides have one and falls back to object identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prerps_CALC_PREMIO_PROD_TRAN")
@DinamycReportClass(name = "Modelo de Calculo Premio Producao Transportes")
public class PreRpsCalcPremioProdTransp implements Serializable {
	
	private Long identificador;
	private MotoCalcPremioProdTransp motoCalcPremio;
	private PreRpsTransporte preRpsTransporte;
	
	/**
	 * Sequence GEN_prerps_calc_premioprod_tran fills the id on persist, and until then equals
	 * treats the instance as equal only to itself.
	 */
	@Id
	@Column(name = "ID_prerps_calc_premioprod_tran", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prerps_calc_premioprod_tran")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Without a fetch attribute, this many-to-one loads eagerly, so the driver record comes with
	 * every load of this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_moto_calc_premio")
	@DinamycReportMethods(name = "Motorista")
	@ForeignKey(name = "FK_PRERPS_CALC_PREMIO_TRAN_MOTO")
	public MotoCalcPremioProdTransp getMotoCalcPremio() {
		return motoCalcPremio;
	}

	public void setMotoCalcPremio(MotoCalcPremioProdTransp motoCalcPremio) {
		this.motoCalcPremio = motoCalcPremio;
	}

	/**
	 * Owning side of the one-to-one: id_pre_rps_transporte is written only from this field,
	 * because the transport's matching property is mappedBy this one.
	 */
	@OneToOne
	@JoinColumn(name = "id_pre_rps_transporte")
	@DinamycReportMethods(name = "PreRps")
	@ForeignKey(name = "FK_PRERPS_CALC_PREMIO_TRAN_PRE")	
	public PreRpsTransporte getPreRpsTransporte() {
		return preRpsTransporte;
	}

	public void setPreRpsTransporte(PreRpsTransporte preRpsTransporte) {
		this.preRpsTransporte = preRpsTransporte;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreRpsCalcPremioProdTransp)) {
			return false;
		}
		// The superclass is Object, so super.equals is identity. If this instance has id 3 and the
		// other has none, the result is false unless they are the same object.
		if (this.getIdentificador() == null || ((PreRpsCalcPremioProdTransp) other).getIdentificador() == null) {
			return super.equals(other);
		}
		PreRpsCalcPremioProdTransp castOther = (PreRpsCalcPremioProdTransp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing the id alone keeps this consistent with equals, because id-less instances share one
	 * hash but are equal only to themselves.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
}
